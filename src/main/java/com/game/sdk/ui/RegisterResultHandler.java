package com.game.sdk.ui;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.login.LoginNetCallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.view.LoginView;

/**
 * Signs a just-registered account in: the register answer carries the same data as a login
 * answer, so it goes through the login screen's LoginNetCallBack as a "sdkLogin" answer (saved
 * account, service start, OnLoginListener.loginSuccess, notices, real-name check).
 */
public class RegisterResultHandler {
    private final OnLoginListener loginListener;

    public RegisterResultHandler(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void onRegisterResult(String username, String password, NetResponse response) {
        LoginNetCallBack callBack = LoginView.loginNetCallBack;
        UserInfo user = new UserInfo();
        user.setUsername(username);
        user.setPassword(password);
        callBack.setRequestType("sdkLogin");
        callBack.setLoginListener(loginListener);
        callBack.setUserInfo(user);
        callBack.onNetSuccess(response);
    }
}
