/*
 * Builds the announcement request for the current app and device and starts it through
 * PublicTaskCodeSdk on the shared executor. It shows a toast instead when no network is available.
 */
package com.game.sdk.domain;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;

public class SdkNetCodeData {
    public static void getNoticeData(Context context, String appId, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ParamJson paramBuilder = new ParamJson();
            paramBuilder.setAppid(appId);
            // The device id is the stored IMEI, or myUUID when the IMEI is empty. With no
            // deviceMsg at all, no IMEI is set.
            if (YTAppService.deviceMsg != null && !TextUtils.isEmpty(YTAppService.deviceMsg.imeil)) {
                paramBuilder.setImei(YTAppService.deviceMsg.imeil);
            } else if (YTAppService.deviceMsg != null) {
                paramBuilder.setImei(YTAppService.deviceMsg.myUUID);
            }
            ParamsObjUtil.setPublicParams(paramBuilder,"announcement");
            // The parameters are sent as one serialized string, followed by four true flags after
            // the endpoint.
            String params = paramBuilder.buildParams().toString();
            PublicTaskCodeSdk task = new PublicTaskCodeSdk(context, "announcement", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/sdk/game/announcement.php", params, true, true, true, true);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assembles the same fields as getNoticeData but returns the built object itself rather than
     * its string form.
     */
    private static Object buildAnnouncementParams(String appid) {
        ParamJson paramBuilder = new ParamJson();
        paramBuilder.setAppid(appid);
        if (YTAppService.deviceMsg != null && !TextUtils.isEmpty(YTAppService.deviceMsg.imeil)) {
            paramBuilder.setImei(YTAppService.deviceMsg.imeil);
        } else if (YTAppService.deviceMsg != null) {
            paramBuilder.setImei(YTAppService.deviceMsg.myUUID);
        }
        ParamsObjUtil.setPublicParams(paramBuilder,"announcement");
        return paramBuilder.buildParams();
    }
}
