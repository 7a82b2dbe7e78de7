/*
 * Locks an activity to landscape or reverse landscape as the device turns, and leaves it alone at
 * other angles. The listener keeps the activity it was built with and, on each sensor reading,
 * compares the wanted orientation with the one already requested, so it calls
 * setRequestedOrientation only on a change. Readings go from 0 to 359 degrees.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

public class MyOrientationListener extends OrientationEventListener {
    private static final String TAG = "MyOrientationListener";
    private Activity activity;

    public MyOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MyOrientationListener(Activity activity, int rate) {
        super(activity, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        Log.d(TAG, "orention" + orientation);

        // Reading the current request first skips repeat calls; setting the same value on each
        // sensor event could restart the activity's layout again and again.
        int requestedOrientation = this.activity.getRequestedOrientation();
        // Bounds are exclusive: 270 gives landscape and 90 gives reverse landscape, while 225,
        // 315, 0, 180 or the unknown value -1 change nothing.
        if (orientation > 225 && orientation < 315) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (orientation > 45 && orientation < 135) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }
}
