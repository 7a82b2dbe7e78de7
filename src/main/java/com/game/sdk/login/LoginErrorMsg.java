package com.game.sdk.login;

/**
 * Why a channel login failed: the server's message.
 */
public class LoginErrorMsg {
    public String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
