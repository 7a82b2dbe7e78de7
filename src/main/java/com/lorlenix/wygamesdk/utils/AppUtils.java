/*
 * The application context (set by InitActivity; until then taken from the activity that
 * SdkController last saw), string resources by name, and whether the app is in the foreground.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.lorlenix.wygamesdk.common.SdkController;

import java.util.List;

public class AppUtils {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null && SdkController.currentActivity != null) {
            setContext(SdkController.currentActivity);
        }
        return context;
    }

    /** A resource id by name and type ("string", "layout"...), 0 when there is none. */
    public static int getResId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /** True while this app's process is the foreground one (also before any context is known). */
    public static boolean isAppForeground() {
        if (getContext() == null) {
            return true;
        }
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
