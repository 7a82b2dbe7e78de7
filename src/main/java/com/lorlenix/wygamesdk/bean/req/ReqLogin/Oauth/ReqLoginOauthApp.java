/*
 * The app part of an oauth login: the channel's app id (DJ_APPID) under which the channel issued
 * the token.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauthApp {
    private final String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }
}
