/*
 * Sends a session start or end (millisecond times as text, the other one "") to the platform
 * (path wy/session). The answer is only logged.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.result.ICallBack;

import org.json.JSONObject;

public class SessionRecorder {

    public static void record(final String start, final String end) {
        RetrofitUtils.getInstance().post("wy/session", RequestUtils.getInstance().createSessionRequest(start, end),
                new ICallBack<JSONObject>() {
                    @Override
                    public void onFail(String msg) {
                        SdkLog.log("session not recorded: " + msg);
                    }

                    @Override
                    public void onSuccess(JSONObject answer) {
                        SdkLog.log("session recorded: start " + start + " end " + end);
                    }
                });
    }
}
