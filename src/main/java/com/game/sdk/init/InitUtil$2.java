package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.BaseSdkConstants;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class InitUtil$2 implements NetCallBack {
    final Context context;
    final InitCallback callback;
    final Handler handler;

    InitUtil$2(Context context, InitCallback callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void onNetFail(NetResponse resp) {
        PreferencesUtil.saveInitedStatus(false, context);
        if(resp == null && BaseSdkConstants.lastError != null) {//无响应时直接失败，不重试
            InitUtil.retryCount = 0;
            if(LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }

            NameValue.showError(context, "", null);
            if(callback != null) {
                callback.onInitFail("");
            }
        } else {
            InitUtil.retryCount++;
            if(InitUtil.retryCount >= 2) {// 初始化接口自动重试的最大次数
                InitUtil.retryCount = 0;
                if(LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }

                if(callback != null) {
                    if(resp != null && !TextUtils.isEmpty(resp.msg)) {
                        callback.onInitFail(resp.msg);
                    } else {
                        callback.onInitFail("");
                    }
                }

                NameValue.showError(context, "", resp);
            } else {
                if(handler != null) {
                    handler.postDelayed( new InitUtil$2$1(this), 1000L);
                }
            }
        }
    }

    @Override
    public final void onNetSuccess(NetResponse resp) {
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(resp.data);
        } catch (JSONException e) {
            Log.e("", "", e);
            onNetFail(null);
        }

        if(resultObj != null) {
            InitUtil.retryCount = 0;
            InitUtil.initTouTiao(context, resultObj);
            InitUtil.saveHeartbeatCycle(context, resultObj);
            InitUtil.saveRegisterOne(resultObj);
            InitUtil.savePicCaptcha(context, resultObj);
            boolean mustupdate = InitUtil.checkVersion(callback, context, resultObj);
            if(LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
            InitUtil.saveDevModeAndAntiCheat(resultObj);
            if(!mustupdate && callback != null) {
                if(resp.msg != null && !resp.msg.equals("")) {
                    callback.onInitSuccess(resp.msg);
                } else {
                    callback.onInitSuccess("");
                }
            }
        }
    }
}
