/*
 * The SDK's saved values (SharedPreferences "wygamesdk"): the app id and secret from init and the
 * device id that RequestUtils makes once.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SpUtils instance;

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences("wygamesdk", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }
}
