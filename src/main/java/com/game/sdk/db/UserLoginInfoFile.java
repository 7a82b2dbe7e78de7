package com.game.sdk.db;

import android.content.Context;

import java.util.List;

/**
 * Reads the saved-accounts store that UserLoginDbHelper writes.
 */
public class UserLoginInfoFile {
    private final Context context;

    private UserLoginInfoFile(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserLoginInfoFile getInstance(Context context) {
        return new UserLoginInfoFile(context);
    }

    /** The saved accounts (UserInfo with name and password), the one saved last first. */
    public List getUserList() {
        return UserLoginDbHelper.users(context, null);
    }

    public boolean containsUser(String username) {
        return username != null && !UserLoginDbHelper.users(context, username).isEmpty();
    }
}
