/*
 * Static helpers that each send one SDK request. Each checks connectivity, builds an ordered list
 * of NameValue pairs and starts a new PublicTaskSDK on the shared YTAppService.executor with the
 * context, the endpoint and the list. Without a network a short toast is shown and the callback is
 * never called, so callers must not wait on a reply. The request type given to PublicTaskSDK
 * decides how the reply is read: "addlog" gets the raw body, and every other type is parsed as
 * JSON with a status code.
 */
package com.game.sdk.domain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.utils.DataSafeUtil;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.RomUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SdkNetData {

    /**
     * Sends the periodic state report with the app, server and version fields, the online time and
     * the cached device identifiers.
     */
    public static void heart(Context context, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            String imei = "";
            String deviceInfo = "";
            String userUa = "";
            String myuuid = "";
            String oaid = "";
            // If deviceMsg has not been populated yet, RomUtils.initDeviceMsg is asked to fill it.
            // If it is still null afterwards, every device field is sent as "".
            if (YTAppService.deviceMsg == null) {
                RomUtils.initDeviceMsg(context);
            }
            if (YTAppService.deviceMsg != null) {
                imei = YTAppService.deviceMsg.imeil;
                deviceInfo = YTAppService.deviceMsg.deviceinfo;
                userUa = YTAppService.deviceMsg.userua;
                myuuid = YTAppService.deviceMsg.myUUID;
                oaid = YTAppService.deviceMsg.oaid;
            }

            // The keys are sent in this fixed order, and the "y" and "az" entries always carry
            // empty strings.
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("a", YTAppService.appId));//游戏id
            params.add(new NameValue("c", imei));
            params.add(new NameValue("e", YTAppService.serverId));
            params.add(new NameValue("d", "1"));
            params.add(new NameValue("f", deviceInfo));
            params.add(new NameValue("g", userUa));//系统Ua
            params.add(new NameValue("w", DataSafeUtil.code + ""));
            params.add(new NameValue("x", YTAppService.onlineTime + ""));
            params.add(new NameValue("y", ""));
            params.add(new NameValue("ab", YTAppService.version));//本地游戏版本号
            params.add(new NameValue("ad", YTAppService.sdkVersion));//本地SDK版本号
            params.add(new NameValue("az", ""));
            params.add(new NameValue("c4", myuuid));
            params.add(new NameValue("c5", oaid));

            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/sdk/heartbeat.php", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the name, the pid_num value, the user name and authkey exactly as given; nothing here
     * validates them.
     */
    public static void checkid(Context context, String realname, String pid_num, String username, String authkey, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("a", realname));
            params.add(new NameValue("b", pid_num));
            params.add(new NameValue("c", username));
            params.add(new NameValue("d", authkey));
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example//sdk/user/identity.php?noencrypt=1", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The mobile number is sent as mobile, the new password fills both newpwd and newpwd2, and the
     * SMS code is sent as code.
     */
    public static void getsdkPassword(Context context, String mobile, String password, String code, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("mobile", mobile));
            params.add(new NameValue("newpwd", password));
            params.add(new NameValue("newpwd2", password));
            params.add(new NameValue("code", code));
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/index.php/Web/Api/resetPwdByMobile", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the given mobile and the smstemp value unchanged.
     */
    public static void getsdkMsgCode(Context context, String mobile, String smstemp, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("mobile", mobile));
            params.add(new NameValue("smstemp", smstemp));
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/index.php/Web/Api/sendSmsCode", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends only the local game version, the SDK version and the game id.
     */
    public static void indexBottomTab(Context context, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("game_version", YTAppService.version));
            params.add(new NameValue("sdk_version", YTAppService.sdkVersion));
            params.add(new NameValue("game_id", YTAppService.appId));
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/float.php/Api/Index", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void checkImageCode(Context context, String usercode, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("code", usercode));
            // Uses its own request type rather than "sdk". PublicTaskSDK still parses the reply as
            // JSON, and this type is what gets passed on if the reply carries code -240.
            PublicTaskSDK task = new PublicTaskSDK(context, "checkImageCode", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/index.php/Web/Api/checkVerify", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sdkUserInfoNet(Context context, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            // The list is left empty, so the request carries no fields built here.
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, callBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/index.php/Web/Api/getUserInfo", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setNoticeRead(Context context, String noticeid, NetCallBack netCallBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            // The device id follows the same rule as the announcement request: the IMEI if it is
            // not empty, else myUUID, else "" when deviceMsg is missing.
            String deviceid = "";
            if (YTAppService.deviceMsg != null && !TextUtils.isEmpty(YTAppService.deviceMsg.imeil)) {
                deviceid = YTAppService.deviceMsg.imeil;
            } else if (YTAppService.deviceMsg != null) {
                deviceid = YTAppService.deviceMsg.myUUID;
            }
            params.add(new NameValue("device_id", deviceid));
            params.add(new NameValue("id", noticeid));
            PublicTaskSDK task = new PublicTaskSDK(context, "sdk", false, netCallBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/index.php/Api/Announce/markRead", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void addclientlog(Context context, String msg, NetCallBack netCallBack) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            // The stored value is read before the save on the next line, so the request carries
            // the earlier stored value as mem_id.
            String addlog_memid = PreferencesUtil.readaddlog_memid(context);
            PreferencesUtil.saveaddlog_memid(context, YTAppService.userInfo == null ? addlog_memid : YTAppService.userInfo.mem_id);
            String msg_str = "";
            if (!TextUtils.isEmpty(msg)) {
                // The message is Base64 encoded from the platform default charset with
                // Base64.DEFAULT, which wraps lines and ends with a newline, then URL-encoded.
                // Example: "hi" becomes "aGk=\n" and then "aGk%3D%0A". An empty or null msg stays
                // "".
                msg_str = Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
            }
            try {
                msg_str = URLEncoder.encode(msg_str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.add(new NameValue("app_id", YTAppService.appId));
            params.add(new NameValue("mem_id", addlog_memid));//用户id
            params.add(new NameValue("from", "1"));
            params.add(new NameValue("msg", msg_str));
            // The "addlog" type makes PublicTaskSDK hand back the raw body as data without
            // checking any status, so onNetSuccess runs for any non-empty reply.
            PublicTaskSDK task = new PublicTaskSDK(context, "addlog", false, netCallBack);
            task.executeOnExecutor(YTAppService.executor, context, "https://api.gamesdk.example/sdk/addclientlog.php?noencrypt=1", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
