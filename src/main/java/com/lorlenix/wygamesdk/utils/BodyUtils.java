/*
 * Reads a platform answer's body as text.
 */
package com.lorlenix.wygamesdk.utils;

import java.io.IOException;

import okhttp3.ResponseBody;

public class BodyUtils {

    public static String readBody(ResponseBody body) throws IOException {
        return body.string();
    }
}
