package com.game.sdk.callback;

/**
 * The two buttons of a prompt, such as the exit prompt of YTSDKManager.doOutAdvert.
 */
public interface ClickCallback {
    void confirm();

    void cancel();
}
