/*
 * Stand-in for the ByteDance applog SDK (ad attribution), which cannot be had here. It sends
 * nothing anywhere: it records what the game SDK tells it (events, in order) so that a test or the
 * example can read them.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLog {
    /** Everything reported, in order: "init:<appId>/<channel>", "uid:..", "register:..", "login:..", "purchase:..". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        events.add("init:" + initConfig.appId + "/" + initConfig.channel);
    }

    public static void setEnableLog(boolean enable) {
    }

    public static void setUserUniqueID(String id) {
        events.add("uid:" + id);
    }

    public static void setOaidObserver(Object observer) {
    }
}
