package com.game.sdk.login;

import android.app.Activity;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.PublicTaskSDK;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * The two register requests of the fast-register screen: a generated account (captcha.php answers
 * data {"a": name, "b": password}) and creating an account (register.php answers the same data as
 * a login, so the new account can be signed in at once).
 */
public class RegisterRequest {

    public static void requestCaptcha(Activity activity, NetCallBack callBack) {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("app_id", YTAppService.appId));
        send(activity, "https://sdk.example/sdk/register/captcha.php", params, callBack);
    }

    public static void register(Activity activity, String username, String password, NetCallBack callBack) {
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("username", username));
        params.add(new NameValue("password", password));
        params.add(new NameValue("app_id", YTAppService.appId));
        params.add(new NameValue("agent", YTAppService.agentId));
        params.add(new NameValue("device_id", YTAppService.deviceMsg == null ? "" : YTAppService.deviceMsg.myUUID));
        send(activity, "https://sdk.example/sdk/register.php", params, callBack);
    }

    private static void send(Activity activity, String url, ArrayList<NameValue> params, NetCallBack callBack) {
        if (NetworkChecker.isNetworkAvailable(activity)) {
            new PublicTaskSDK(activity, "sdk", true, callBack).executeOnExecutor(YTAppService.executor, activity, url, params);
        } else {
            LoadingDialog.dismiss();
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
