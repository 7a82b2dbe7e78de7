package com.game.sdk.utils;

import android.app.Activity;
import android.view.View;

public class VirtualkeyboardHeight {

    /** Hides the navigation bar of activity's window again (immersive), as the game had it. */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
