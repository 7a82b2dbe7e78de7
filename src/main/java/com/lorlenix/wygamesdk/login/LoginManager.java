/*
 * The platform login (path wy/login?type=...). Type "2" signs in an account and password, type
 * "3" a phone number and verification code (sent as username and password; the invite code has no
 * place in the request); both come from LoginViewDialogFrame, close it on success and answer
 * SdkController.loginCallback. Any other type is the channel's name (DuojiaoSdk passes "duojiao")
 * for an oauth login of the channel's member id and token under the channel's app id; its answer
 * goes to SdkController.duojiaoLoginCallback. The answer's data is the LoginInfo (uid, token).
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.MessageUtils;
import com.lorlenix.wygamesdk.utils.RequestUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

public class LoginManager {

    /**
     * @param type "2" account, "3" phone, else the channel's name (oauth)
     * @param a    account or phone number; for oauth the channel's app id
     * @param b    password or verification code; for oauth the channel's member id
     * @param c    for oauth the channel's token; else unused (invite code)
     */
    public static void login(String type, String a, String b, String c) {
        final boolean ownDialog = "2".equals(type) || "3".equals(type);
        ReqLoginBody body = RequestUtils.getInstance().createLoginRequest();
        if (ownDialog) {
            body.setUsername(a);
            body.setPassword(b);
        } else {
            ReqLoginOauth oauth = new ReqLoginOauth();
            oauth.setSrc(type);
            oauth.setApp(new ReqLoginOauthApp(a));
            oauth.setUser(new ReqLoginOauthUser(b, c));
            body.setOauth(oauth);
        }
        final ICallBack<LoginInfo> result = ownDialog ? SdkController.loginCallback : SdkController.duojiaoLoginCallback;
        RetrofitUtils.getInstance().post("wy/login?type=" + type, body, new ICallBack<JSONObject>() {
            @Override
            public void onFail(String msg) {
                if (ownDialog) {
                    MessageUtils.showShort(msg);
                }
                result.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                LoginInfo info = JsonUtils.fromJson(answer.optJSONObject("data").toString(), LoginInfo.class);
                SdkConfig.userToken = info.getToken();
                if (ownDialog) {
                    SdkController.dismissLoginView();
                }
                result.onSuccess(info);
            }
        });
    }
}
