/*
 * Connects JavaScript running in a WebView to the native game SDK. Each @JavascriptInterface
 * method is called from page script, moves onto the Activity's UI thread, gets the shared
 * YTSDKManager on first use, and forwards the request. Init and login answer by loading a
 * "javascript:" URL that calls the function whose name the page passed in, with an object holding
 * msg, data and code ('1' success, '0' failure). Pay and role take a JSON string, read its fields
 * with optString and pass them on. Their outcomes are only shown as toasts or ignored, and are not
 * returned to script.
 */
package com.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.init.InitCallback;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToJs {

    /**
     * Used to post work to the UI thread, show toasts and pass to the SDK; while it is null every
     * bridge method returns without doing anything.
     */
    public Activity mActivity;

    /**
     * Receives every result sent back to script, through loadUrl with a "javascript:" URL.
     */
    WebView webView;

    /**
     * Starts null and is filled from YTSDKManager.getInstance by whichever bridge method runs
     * first. It is only read and written inside the runOnUiThread runnables, so all access stays
     * on one thread.
     */
    YTSDKManager sdkManager;

    public AndroidToJs(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }


    /**
     * 初始化SDK
     *
     * @param callback
     */
    @JavascriptInterface
    public void initSDKOfAndriod(final String callback) {
        // JavascriptInterface methods run on a WebView background thread, and WebView methods such
        // as loadUrl must be called on the UI thread, so all the work is posted with
        // runOnUiThread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sdkManager == null) {
                        sdkManager = YTSDKManager.getInstance(mActivity);
                    }
                    // The msg passed to either callback is ignored and the payload is fixed. For a
                    // callback named "onInit", success loads javascript:onInit(
                    // {'msg':'初始化成功','data':{},'code':'1'}).
                    sdkManager.initSDK(new InitCallback() {
                        @Override
                        public void onInitSuccess(String msg) {
                            Log.i("初始化结果", "初始化成功");
                            //调用js回调通知初始化成功
                            webView.loadUrl("javascript:" + callback + "( {'msg':'初始化成功','data':{},'code':'1'})");
                        }

                        @Override
                        public void onInitFail(String msg) {
                            Log.i("初始化结果", " {'msg':'初始化失败','data':{},'code':'0'}");
                            webView.loadUrl("javascript:" + callback + "( {'msg':'初始化失败','data':{},'code':'0'})");
                        }
                    });
                }
            });
        }
    }


    /**
     * Sends the login result to the JS function named by callback. Each call replaces the SDK's
     * login listener, so only the latest callback name receives results.
     */
    @JavascriptInterface
    public void loginSDKOfAndriod(final String callback) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sdkManager == null) {
                        sdkManager = YTSDKManager.getInstance(mActivity);
                    }
                    // The listener is registered before showLogin so that a result produced by the
                    // login UI has a receiver.
                    sdkManager.setOnLoginListener(new OnLoginListener() {
                        @Override
                        public void loginSuccess(LogincallBack loginInfo) {
                            String result;
                            if (null != loginInfo) {
                                // For mem_id 123 and user_token abc, script receives
                                // {'msg':'登录成功','data':{'userId':'123','userToken':
                                // 'abc'},'code':'1'}. A null loginInfo is reported as a failure
                                // even though loginSuccess was called.
                                result = " {'msg':'登录成功','data':{'userId':'" + loginInfo.mem_id + "','userToken': '" + loginInfo.user_token + "'},'code':'1'}";
                            } else {
                                result = " {'msg':'登录失败','data':{},'code':'0'}";
                            }
                            Log.i("登录结果", result);
                            //调用js回调通知登录结果
                            webView.loadUrl("javascript:" + callback + "(" + result + ")");
                        }

                        @Override
                        public void loginError(LoginErrorMsg errorInfo) {
                            if (null != errorInfo) {
                                // The toast appears only when errorInfo is non-null, but script
                                // always receives the code '0' payload.
                                Toast.makeText(mActivity, errorInfo.msg, Toast.LENGTH_SHORT).show();
                            }
                            webView.loadUrl("javascript:" + callback + "( {'msg':'登录失败','data':{},'code':'0'})");
                        }

                    });
                    sdkManager.showLogin(mActivity);
                }
            });
        }
    }


    /**
     * 调用支付接口
     */
    @JavascriptInterface
    public void paySDKOfAndriod(final String data) {
        // Expects a JSON object string. Keys are read with optString, so a missing key becomes an
        // empty string. The description is read from the key "productDiscrible".
        Logger.msg("支付数据" + data);
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sdkManager == null) {
                        sdkManager = YTSDKManager.getInstance(mActivity);
                    }
                    Logger.msg(data);
                    // For null or empty data nothing happens, and script gets no response.
                    if (!TextUtils.isEmpty(data)) {
                        String amount = "";
                        String areaID = "";
                        String productName = "";
                        String productDesc = "";
                        String roleID = "";
                        String attachString = "";
                        String areaName = "";
                        String roleName = "";
                        try {
                            JSONObject jsonO = new JSONObject(data);
                            amount = jsonO.optString("amount");
                            areaID = jsonO.optString("areaID");
                            productName = jsonO.optString("productName");
                            productDesc = jsonO.optString("productDiscrible");
                            roleID = jsonO.optString("roleID");
                            attachString = jsonO.optString("attachString");
                            areaName = jsonO.optString("areaName");
                            roleName = jsonO.optString("roleName");
                        } catch (JSONException e) {
                            Log.e("catch", "err: ", e);
                            // Malformed JSON is logged and the method returns before showPay, so
                            // no payment UI opens.
                            return;
                        }
                        // showPay takes roleID first, then amount, which differs from the order
                        // the fields are parsed in. Success and failure are only shown to the user
                        // as toasts.
                        sdkManager.showPay(mActivity, roleID, amount, areaID, productName, productDesc,
                                attachString, areaName, roleName, new OnPaymentListener() {
                                    @Override
                                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                                        Toast.makeText(mActivity, "支付金额数：" + paymentCallbackInfo.money +
                                                " 消息提示：" + paymentCallbackInfo.msg, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void paymentError(PaymentErrorMsg errorMsg) {
                                        Toast.makeText(mActivity, "支付失败：code:" + errorMsg.code + "  ErrorMsg:" + errorMsg.msg + "  预支付的金额：" + errorMsg.money, Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                }
            });
        }
    }


    /**
     * 角色信息
     */
    @JavascriptInterface
    public void roleSDKOfAndriod(final String data) {
        // Passes role details to the SDK. It follows the same UI-thread, empty-check and
        // parse-or-return steps as payment.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sdkManager == null) {
                        sdkManager = YTSDKManager.getInstance(mActivity);
                    }
                    Logger.msg(data);
                    if (!TextUtils.isEmpty(data)) {
                        String areaName = "";
                        String areaID = "";
                        String roleName = "";
                        String roleID = "";
                        String roleRank = "";
                        try {
                            JSONObject jsonO = new JSONObject(data);
                            areaName = jsonO.optString("areaName");
                            areaID = jsonO.optString("areaID");
                            roleName = jsonO.optString("roleName");
                            roleID = jsonO.optString("roleID");
                            roleRank = jsonO.optString("roleRank");
                        } catch (JSONException e) {
                            Log.e("catch", "err: ", e);
                            return;
                        }
                        // Both RoleCallback methods are empty, so script never learns whether the
                        // role was recorded.
                        sdkManager.addUserRole(mActivity, areaName, areaID,
                                roleName, roleID, roleRank, new RoleCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                    }
                                });
                    }

                }
            });
        }

    }
}
