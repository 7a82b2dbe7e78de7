package com.game.sdk.bean;

import org.json.JSONObject;

/**
 * The server's "version_check" object: {"version":"1.1.0","must_update":0,"download_url":..,"content":..}.
 * A null object gives an empty version, which is never newer.
 */
public class Version {
    public String version = "";
    public boolean mustUpdate;
    public String url = "";
    public String content = "";

    public Version(JSONObject object) {
        if (object != null) {
            version = object.optString("version");
            mustUpdate = object.optInt("must_update") == 1 || object.optBoolean("must_update");
            url = object.optString("download_url");
            content = object.optString("content");
        }
    }

    /** Compares dotted numbers part by part: "1.10.0" is newer than "1.9". */
    public boolean newerThan(String local) {
        String[] a = version.split("\\.");
        String[] b = (local == null ? "" : local).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
