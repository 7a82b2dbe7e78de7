package com.game.sdk.callback;

/**
 * Receives the register page's calls through the "qfsdk" JS bridge.
 */
public interface FastRegisterCallBack {
    void jsCallBack(String callName, String username, String password, String errorMsg);
}
