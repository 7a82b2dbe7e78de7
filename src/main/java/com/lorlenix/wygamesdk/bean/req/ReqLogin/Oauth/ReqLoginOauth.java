/*
 * Plain holder for the oauth part of a login request: a src string plus nested app and user
 * objects, each stored and returned exactly as set, with no checks.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

public class ReqLoginOauth {
    private ReqLoginOauthApp app;
    private String src;
    private ReqLoginOauthUser user;

    public ReqLoginOauthApp getApp() {
        return this.app;
    }

    public String getSrc() {
        return this.src;
    }

    public ReqLoginOauthUser getUser() {
        return this.user;
    }

    public void setApp(ReqLoginOauthApp reqLoginOauthApp) {
        this.app = reqLoginOauthApp;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUser(ReqLoginOauthUser reqLoginOauthUser) {
        this.user = reqLoginOauthUser;
    }
}
