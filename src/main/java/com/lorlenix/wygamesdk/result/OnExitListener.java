/*
 * Told by DuojiaoSdk.exit when the player confirms the channel's exit prompt, just before the
 * process ends.
 */
package com.lorlenix.wygamesdk.result;

public interface OnExitListener {

    void onExit();
}
