package com.game.sdk.callback;

/**
 * Receives the device description (JSON text) that RomInfoTask collected.
 */
public interface RomInfoCallBack {
    void onSuccess(String romInfo);
}
