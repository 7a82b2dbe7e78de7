package com.game.sdk.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The account as the login answer describes it: who it is, and whether the real-name check is on
 * for it (identity_switch not 0), already done (realID) or left to the game
 * (identity_switch_cp_control).
 */
public class UserInfoBean implements Serializable {
    private String mem_id;
    private String user_token;
    private String username;
    private int identity_switch;
    private String realID;
    private boolean identity_switch_cp_control;

    /** Reads the data object of a login answer; missing fields stay empty. */
    public static UserInfoBean fromJson(String data) {
        UserInfoBean bean = new UserInfoBean();
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            json = new JSONObject();
        }
        bean.mem_id = json.optString("mem_id");
        bean.user_token = json.optString("user_token");
        bean.username = json.optString("username");
        bean.identity_switch = json.optInt("identity_switch");
        bean.realID = json.optString("realID");
        bean.identity_switch_cp_control = json.optBoolean("identity_switch_cp_control");
        return bean;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getUsername() {
        return username;
    }

    public int getIdentity_switch() {
        return identity_switch;
    }

    public String getRealID() {
        return realID;
    }

    public boolean isIdentity_switch_cp_control() {
        return identity_switch_cp_control;
    }
}
