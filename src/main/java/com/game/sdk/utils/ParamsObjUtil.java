/*
 * Fills the shared fields into a ParamJson without overwriting any the caller has already set, so
 * values specific to the request win. Call it after the caller's own setters.
 */
package com.game.sdk.utils;

import android.text.TextUtils;

import com.game.sdk.YTAppService;

/**
 * Adds the fields that every JSON channel request carries: app, agent, client, versions, device
 * and the request's name.
 */
public class ParamsObjUtil {
    public static void setPublicParams(ParamJson params, String requestName) {
        params.putIfAbsent("appid", YTAppService.appId);
        params.putIfAbsent("agent", YTAppService.agentId);
        params.putIfAbsent("clientid", YTAppService.clientId);
        params.putIfAbsent("game_version", YTAppService.version);
        params.putIfAbsent("sdk_version", YTAppService.sdkVersion);
        if (YTAppService.deviceMsg != null) {
            // Falls back to the SDK's own uuid when the device imei is empty.
            params.putIfAbsent("imei", TextUtils.isEmpty(YTAppService.deviceMsg.imeil)
                    ? YTAppService.deviceMsg.myUUID : YTAppService.deviceMsg.imeil);
            params.putIfAbsent("uuid", YTAppService.deviceMsg.myUUID);
            params.putIfAbsent("device_info", YTAppService.deviceMsg.deviceinfo);
        }
        params.putIfAbsent("request", requestName);
        // Whole seconds since the epoch.
        params.putIfAbsent("time", System.currentTimeMillis() / 1000L);
    }
}
