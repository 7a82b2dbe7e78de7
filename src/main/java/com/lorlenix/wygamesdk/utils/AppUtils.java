/*
 * The application context (set by WyGame.onCreate and InitActivity), string resources by name,
 * and whether the app is in the foreground.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** A resource id by name and type ("string", "layout"...), 0 when there is none. */
    public static int getResId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** True while this app's process is the foreground one. */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (getContext().getPackageName().equals(info.processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
