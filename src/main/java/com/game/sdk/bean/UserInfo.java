package com.game.sdk.bean;

/**
 * A channel account on this device: the name and password typed or saved, the device details sent
 * with a login, and, once signed in, the member id and token the server gave.
 */
public class UserInfo {
    public String mem_id;
    public String user_token;
    private String username;
    private String password;
    private String imeil;
    private String deviceinfo;
    private String agent;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
