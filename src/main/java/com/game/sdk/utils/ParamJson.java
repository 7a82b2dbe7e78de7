package com.game.sdk.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON parameters of a channel request (login, notices, init). Keys: appid, imei,
 * username, password, productname, and the public ones that ParamsObjUtil adds.
 */
public class ParamJson {
    private final JSONObject params = new JSONObject();

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setImei(String imei) {
        put("imei", imei);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setProductname(String productname) {
        put("productname", productname);
    }

    /** Sets key unless it is set already. */
    void putIfAbsent(String key, Object value) {
        if (!params.has(key)) {
            put(key, value);
        }
    }

    private void put(String key, Object value) {
        try {
            params.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            Log.e("catch", "err: ", e);
        }
    }

    public JSONObject buildParams() {
        return params;
    }
}
