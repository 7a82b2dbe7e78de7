/*
 * Reads one float menu entry from JSON once, in the constructor, and exposes its four strings
 * read-only. optString gives "" for a missing key, while a null object leaves all four fields
 * null.
 */
package com.game.sdk.bean;

import org.json.JSONObject;

/**
 * One item of the float menu ({"title","url","selected_icon","normal_icon"}).
 */
public class FloatMenuItem {
    private String title;
    private String url;
    private String selectedIcon;
    private String normalIcon;

    public FloatMenuItem(JSONObject object) {
        if (object != null) {
            title = object.optString("title");
            url = object.optString("url");
            selectedIcon = object.optString("selected_icon");
            normalIcon = object.optString("normal_icon");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getNormalIcon() {
        return normalIcon;
    }
}
