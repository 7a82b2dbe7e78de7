package com.game.sdk.login;

/**
 * What the channel login screen tells its caller: the signed-in account, or why signing in failed.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
