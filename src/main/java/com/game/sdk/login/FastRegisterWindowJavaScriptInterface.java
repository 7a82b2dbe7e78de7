package com.game.sdk.login;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.callback.FastRegisterCallBack;

/**
 * The object the register page sees as "qfsdk". The page calls
 * qfsdk.jsCallBack(callName, username, password, errorMsg) with callName "fastRegister",
 * "imgCodeVendor", "goBack" or "codeError"; the call is handed to the register view on the UI
 * thread (the page calls in on its own thread).
 */
public class FastRegisterWindowJavaScriptInterface {
    private final Activity activity;
    private final FastRegisterCallBack callBack;

    public FastRegisterWindowJavaScriptInterface(Activity activity, FastRegisterCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void jsCallBack(final String callName, final String username, final String password, final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.jsCallBack(callName, username, password, errorMsg);
            }
        });
    }
}
