/*
 * Toasts for the player.
 */
package com.lorlenix.wygamesdk.utils;

import android.widget.Toast;

/**
 * Both methods take their context from AppUtils.getContext, so AppUtils.setContext must have run
 * before the first toast.
 */
public class MessageUtils {

    public static void showLong(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
