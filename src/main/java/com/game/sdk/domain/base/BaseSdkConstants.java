package com.game.sdk.domain.base;

import android.content.Context;

import com.game.sdk.utils.DebugDevUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shared request state: the reason the last channel request got no answer (lastError), the
 * cached init result, and openStream for GET downloads such as the register image code.
 */
public class BaseSdkConstants {
    public static Object cachedResult;
    public static Exception lastError;
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    /** Opens url (through BaseNetTask.rewrite) for reading; the caller closes the stream. */
    public static InputStream openStream(String url) throws IOException {
        DebugDevUtil.setDebugData(context, url);
        return BaseNetTask.open(url).getInputStream();
    }
}
