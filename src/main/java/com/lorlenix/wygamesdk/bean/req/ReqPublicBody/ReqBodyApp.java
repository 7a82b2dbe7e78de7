/*
 * The app section of every platform request: the app id and secret that the game passed to
 * WyGame.init. The platform refuses a request whose pair it does not know.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyApp {
    private final String id;
    private final String secret;

    public ReqBodyApp(String id, String secret) {
        this.id = id;
        this.secret = secret;
    }
}
