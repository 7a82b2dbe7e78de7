package com.game.sdk.callback;

/**
 * Told once the permission that PermissionUtils asked for is held.
 */
public interface PermissionCallback {
    void hasPermission();
}
