package com.game.sdk;

/**
 * Result of YTSDKManager.addUserRole: the channel server's data on success, its message on failure.
 */
public interface RoleCallback {
    void onSuccess(Object object);

    void onFailure(Object object);
}
