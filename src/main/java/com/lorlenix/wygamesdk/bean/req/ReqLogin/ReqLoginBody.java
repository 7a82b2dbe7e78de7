/*
 * Mutable request body for a login call. It groups the shared app, device, sdk and user sections
 * with the credentials for one login route: username and password, an oauth block, or a weixin
 * block. Each accessor only stores or returns its field. Nothing is checked, so any section the
 * caller leaves unset stays null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqLoginBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    /**
     * Holds the oauth route's own nested app and user objects, kept apart from the top-level app
     * and user sections.
     */
    private ReqLoginOauth oauth;
    private String password;
    private ReqBodySdk sdk;
    /**
     * Carried as text rather than a number; the setter keeps whatever string it is given.
     */
    private String timestamp;
    private ReqBodyUser user;
    private ReqLoginWx weixin;

    private String username;

    public ReqBodyApp getApp() {
        return this.app;
    }

    public ReqBodyDevice getDevice() {
        return this.device;
    }

    public ReqLoginOauth getOauth() {
        return this.oauth;
    }

    public String getPassword() {
        return this.password;
    }

    public ReqBodySdk getSdk() {
        return this.sdk;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public ReqBodyUser getUser() {
        return this.user;
    }

    public String getUsername() {
        return this.username;
    }

    public ReqLoginWx getWeixin() {
        return this.weixin;
    }

    public void setApp(ReqBodyApp reqBodyApp) {
        this.app = reqBodyApp;
    }

    public void setDevice(ReqBodyDevice reqBodyDevice) {
        this.device = reqBodyDevice;
    }

    public void setOauth(ReqLoginOauth reqLoginOauth) {
        this.oauth = reqLoginOauth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdk(ReqBodySdk reqBodySdk) {
        this.sdk = reqBodySdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser reqBodyUser) {
        this.user = reqBodyUser;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeixin(ReqLoginWx reqLoginWx) {
        this.weixin = reqLoginWx;
    }
}
