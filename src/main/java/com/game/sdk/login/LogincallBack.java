package com.game.sdk.login;

/**
 * The account that signed in on the channel: its member id and the token the server issued.
 */
public class LogincallBack {
    public String mem_id;
    public String user_token;
}
