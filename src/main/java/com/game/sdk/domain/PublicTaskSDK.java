/*
 * Turns the text body that a BaseNetTask request passes to onPostExecute into a call on the
 * NetCallBack given at construction. The request type chosen by the caller decides whether the
 * body is parsed as JSON or passed on untouched. A parsed body becomes a NetResponse whose code
 * picks onNetSuccess or onNetFail, and one failure code also asks YTSDKManager to show the login
 * again.
 */
package com.game.sdk.domain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.BaseNetTask;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicTaskSDK extends BaseNetTask {
    private WeakReference contextRef = null;//增加防护
    private NetCallBack callback;
    private String requestType = "sdk";
    private boolean showLoading = false;//是否显示loading加载中

    public PublicTaskSDK(Context mContext, String requesttype, boolean showLoading, NetCallBack callback) {
        contextRef = new WeakReference(mContext);
        this.requestType = requesttype;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(Object o) {
        String result = (String) o;
        super.onPostExecute(result);
        Context mContext = (Context) contextRef.get();
        // Only BaseActivity contexts are checked. If that screen is finishing or destroyed, the
        // method returns early, so no callback runs and any loading dialog is left showing. Other
        // contexts, and a collected one, fall through.
        if (mContext != null && mContext instanceof BaseActivity) {
            Activity mActivity = (Activity) mContext;
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {//Destroyed方法较为特殊需要api17以上才能调用
                Logger.msg(mActivity.getLocalClassName() + "activity没了");
                return;
            }
        }
        //	事件类型
        String requesttype = this.requestType;
        // 是否显示提示框
        boolean showLoading = this.showLoading;
        // 返回结果
        NetCallBack callBack = this.callback;
        //cancle progressDialog
        if (showLoading && LoadingDialog.isShowing()) {
            try {
                LoadingDialog.dismiss();
            } catch (Exception e) {
                Log.e("catch", "err: ",e);
            }
            }
        // An empty body or the literal text "null" reports failure with a null response, so
        // onNetFail implementations must accept null.
        if (TextUtils.isEmpty(result) || "null".equals(result)) {
            callBack.onNetFail(null);
            return;
        }
        // Only the "addlog" type skips parsing: the whole body becomes data, and code and msg are
        // not set here. Every other type, such as "sdk" or "checkImageCode", takes the JSON
        // branch.
        if ("addlog".equals(requesttype)) {
            NetResponse netResponse = new NetResponse();
            netResponse.data = result;
            callBack.onNetSuccess(netResponse);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                NetResponse netResponse = new NetResponse();
                try {
                    // Each field has a preferred key and a fallback, and isNull is also true for a
                    // missing key, so a body with no status key gets code 0. Example:
                    // {"_Status":1,"_RESULT":{"x":2},"_Message":"ok"} gives code 1, data {"x":2}
                    // as text and msg "ok".
                    if (jsonObject.has("status")) {
                        netResponse.code = jsonObject.isNull("status") ? 0 : jsonObject.getInt("status");
                    } else if (jsonObject.has("_Status")) {
                        netResponse.code = jsonObject.isNull("_Status") ? 0 : jsonObject.getInt("_Status");
                    } else {
                        netResponse.code = jsonObject.isNull("code") ? 0 : jsonObject.getInt("code");
                    }
                    if (jsonObject.has("_RESULT")) {
                        netResponse.data = jsonObject.isNull("_RESULT") ? "" : jsonObject.getString("_RESULT");
                    } else {
                        netResponse.data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    }
                    if (jsonObject.has("_Message")) {
                        netResponse.msg = jsonObject.isNull("_Message") ? "" : jsonObject.getString("_Message");
                    } else {
                        netResponse.msg = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    // A value of the wrong type, such as a non-numeric status, stops field reading
                    // here. The fields set so far are kept, and the code check below still runs.
                    Log.e("catch", "err: ",e);
                }
                if (netResponse.code != 1) {
                    callBack.onNetFail(netResponse);
                    // Code -240 first reports the failure, then asks YTSDKManager to show the
                    // login again, passing this request type along.
                    if (netResponse.code == -240) {
                        YTSDKManager.getInstance(mContext instanceof Activity ? (Activity) mContext : null).reshowLogin(mContext, requesttype, true);
                    }
                } else {
                    callBack.onNetSuccess(netResponse);
                }
            } catch (JSONException e) {
                // Text that is not a JSON object fails with a null response, as an empty body does.
                Log.e("catch", "err: ",e);
                callBack.onNetFail(null);
            } catch (Exception e) {
                Logger.msg(" netResponseCommHandlerN Exception" + e.getMessage());
            }
        }
    }

}
