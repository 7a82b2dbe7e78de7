/*
 * The user part of an oauth login: the channel's member id and the token the channel issued for
 * it.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauthUser {
    private final String id;
    private final String token;

    public ReqLoginOauthUser(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
