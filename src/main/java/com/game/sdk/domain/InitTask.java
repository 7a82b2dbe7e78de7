package com.game.sdk.domain;

import com.game.sdk.callback.NetCallBack;

/**
 * The channel init request: execute(context, url, jsonParams, ...). Its answer is read like every
 * other channel answer (PublicTaskSDK).
 */
public class InitTask extends PublicTaskSDK {
    public InitTask(NetCallBack callback) {
        super(null, "init", false, callback);
    }
}
