/*
 * The platform init that SdkController.initSdk starts: sets AppUtils' context, asks the platform
 * (path wy/init) with the app id and secret and the device and sdk sections, stores what the answer
 * says (package id, H5 game URL, whether the float ball is hidden, the environment; "test" turns
 * on SdkController.testMode), finishes and hands the answer's text to SdkController.initCallback.
 */
package com.lorlenix.wygamesdk.init;

import android.app.Activity;
import android.os.Bundle;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.RequestUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkLog;

import org.json.JSONObject;

public class InitActivity extends Activity {
    /** True from this activity's creation until it is destroyed. */
    public static boolean isRunning = false;
    /** False while the SDK's login or pay dialog shows. */
    public static boolean sdkDialogClosed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        AppUtils.setContext(this);
        SdkLog.log("InitActivity: init appId " + SdkConfig.appId);
        RetrofitUtils.getInstance().post("wy/init", RequestUtils.getInstance().createInitRequest(), new ICallBack<JSONObject>() {
            @Override
            public void onFail(String msg) {
                finish();
                SdkController.initCallback.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                SdkConfig.packageId = data.optString("package_id");
                SdkConfig.h5GameUrl = data.optString("h5_game_url");
                SdkConfig.ballHidden = data.optBoolean("ball_hidden");
                SdkConfig.environment = data.optString("environment");
                SdkController.testMode = "test".equals(SdkConfig.environment);
                finish();
                SdkController.initCallback.onSuccess(answer.optString("msg"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
