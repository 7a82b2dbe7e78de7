package com.game.sdk.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

/**
 * Two things under one name, as the code uses it: the static connectivity check made before every
 * request, and one item of the float menu ({"title","url","selected_icon","normal_icon"}).
 */
public class NetworkChecker {
    private String title;
    private String url;
    private String selectedIcon;
    private String normalIcon;

    public NetworkChecker(JSONObject object) {
        if (object != null) {
            title = object.optString("title");
            url = object.optString("url");
            selectedIcon = object.optString("selected_icon");
            normalIcon = object.optString("normal_icon");
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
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
