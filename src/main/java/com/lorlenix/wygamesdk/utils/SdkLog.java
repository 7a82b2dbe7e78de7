/*
 * The platform SDK's log: android.util.Log under the tag "WyGameSdk" (or the tag given).
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "WyGameSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
