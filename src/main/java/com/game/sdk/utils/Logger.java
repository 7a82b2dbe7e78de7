package com.game.sdk.utils;

import android.util.Log;

/**
 * The channel SDK's log. BUG switches it (and the applog SDK's log) on or off.
 */
public class Logger {
    public static boolean BUG = true;

    public static void setLog(boolean on) {
        BUG = on;
    }

    public static void msg(String text) {
        if (BUG) {
            Log.d("GameSdk", String.valueOf(text));
        }
    }
}
