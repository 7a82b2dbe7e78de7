package com.game.sdk.floatview;

import android.view.View;

/** A tap on the notification bar takes the bar away. */
final class FloatBarClickListener implements View.OnClickListener {
    private FloatBar floatBar;

    FloatBarClickListener(FloatBar floatBar) {
        this.floatBar = floatBar;
    }

    @Override
    public final void onClick(View view) {
        floatBar.removeBarView();
    }
}
