/*
 * Set by the game through WyGame.setSwitchAccountListener; SdkController.switchAccount tells it
 * when a logged-in user is cleared for a switch, before the login screen opens again.
 */
package com.lorlenix.wygamesdk.result;

public interface SwitchAccountListener {

    void onSwitchAccount();
}
