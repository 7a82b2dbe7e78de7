package com.game.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's own device id: made once, then kept in the preferences.
 */
public class RomCreatUuidUtil {
    public static String getMyuuid(Context context) {
        String uuid = PreferencesUtil.getMyUUid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtil.saveMyUUid(uuid, context);
        }
        return uuid;
    }
}
