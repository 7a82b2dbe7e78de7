package com.game.sdk.callback;

/**
 * Lets the register view go back to the screen it was opened from.
 */
public interface FastCallBack {
    void goBack();
}
