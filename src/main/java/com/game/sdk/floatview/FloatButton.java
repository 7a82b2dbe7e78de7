/*
 * Keeps at most one shared float button on screen and moves it between activities. show runs on
 * the activity's UI thread and attaches a 48dp square label to that activity's content frame,
 * creating it if needed. hide removes it on the main thread. The static button field is the only
 * shared state; null means nothing is shown.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

/**
 * The channel's float button: a small round label laid over the game's content
 * (android.R.id.content) at the left edge. A tap opens or closes the float menu
 * (FloatMainView.showFloatWindow). YTSDKManager.showFloatView/hideFloatView drive it.
 */
public final class FloatButton {
    /**
     * Null when no button is attached, so the next show builds a fresh one.
     */
    private static TextView button;

    private FloatButton() {
    }

    /** Shows the button on activity's content (moves it there from another activity). */
    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                if (content == null) {
                    Logger.msg("浮标: 没有内容视图");
                    return;
                }
                // A button still attached to another activity's content, or detached, is dropped
                // so the null check below builds a new one here, since a view cannot have two
                // parents.
                if (button != null && button.getParent() != content) {
                    removeButton();
                }
                if (button == null) {
                    button = create(activity);
                    // At density 2.0, dip2px turns the 8dp margin into 16 pixels and the 48dp size
                    // into 96 pixels.
                    int margin = DimensionUtil.dip2px(activity, 8);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DimensionUtil.dip2px(activity, 48), DimensionUtil.dip2px(activity, 48),
                            Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    params.leftMargin = margin;
                    content.addView(button, params);
                    Logger.msg("浮标显示");
                }
                // When the button already sat on this content, it is only made visible again and
                // raised above views added after it.
                button.setVisibility(View.VISIBLE);
                button.bringToFront();
            }
        });
    }

    /** Takes the button off the screen. */
    public static void hide() {
        // View changes must happen on the main thread, so a call from another thread posts the
        // removal there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeButton();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    removeButton();
                }
            });
        }
    }

    private static void removeButton() {
        if (button != null) {
            ViewGroup parent = (ViewGroup) button.getParent();
            if (parent != null) {
                parent.removeView(button);
            }
            // The field is cleared even when the button had no parent, so the next show starts
            // over.
            button = null;
            Logger.msg("浮标隐藏");
        }
    }

    private static TextView create(final Activity activity) {
        TextView view = new TextView(activity);
        // The id is set only when the resource lookup finds sdk_float_button, since 0 means it was
        // not found.
        int id = MResource.getIdByName(activity, "id", "sdk_float_button");
        if (id != 0) {
            view.setId(id);
        }
        view.setText("菜单");
        view.setTextSize(12f);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC373737);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.msg("点击浮标");
                // The menu opens for the activity the button was created on.
                FloatMainView.getInstance(activity).showFloatWindow();
            }
        });
        return view;
    }
}
