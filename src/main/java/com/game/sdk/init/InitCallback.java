package com.game.sdk.init;

/**
 * Result of the channel SDK's init (InitUtil.sdkInit).
 */
public interface InitCallback {
    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
