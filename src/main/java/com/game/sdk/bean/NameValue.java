package com.game.sdk.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.utils.Logger;

/**
 * One form field of a channel request (BaseNetTask sends a list of them url-encoded), plus the
 * toasts that show a failed request: the server's message when it sent one, else the given text.
 */
public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static void showError(Context context, String text, NetResponse response) {
        String message = response != null && !TextUtils.isEmpty(response.msg) ? response.msg : text;
        Logger.msg("请求失败：" + message);
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNetError(Context context, String text, NetResponse response) {
        showError(context, text, response);
    }
}
