package com.game.sdk.utils;

import org.json.JSONObject;

public class JsonUtil {
    /** True when the key is missing, null or an empty string. */
    public static boolean isNull(JSONObject json, String key) {
        return json == null || json.isNull(key) || json.optString(key).length() == 0;
    }
}
