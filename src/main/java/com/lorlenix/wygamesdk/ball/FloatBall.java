/*
 * The platform float ball: a small label laid over the top-left corner of the game activity's
 * content view. SdkController makes it after login (refreshFloatBall), hides it while an SDK dialog
 * shows, puts the game's notification text on it (updateBallText) and removes it (destroyFloatBall).
 * It starts hidden; SdkController.showFloatBall makes it visible.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.utils.MResource;

public class FloatBall {

    private final TextView ballView;

    public FloatBall(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ballView = (TextView) LayoutInflater.from(activity)
                .inflate(MResource.getIdByName(activity, "layout", "wy_float_ball"), content, false);
        ballView.setVisibility(View.GONE);
        content.addView(ballView);
    }

    public void setVisible(boolean visible) {
        ballView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String text) {
        ballView.setText(text);
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) ballView.getParent();
        if (parent != null) {
            parent.removeView(ballView);
        }
    }
}
