/*
 * What the game gets after a login: the platform's uid and the platform's token for it (read from
 * the data of the platform's login answer).
 */
package com.lorlenix.wygamesdk.bean.cp;

public class LoginInfo {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
