/*
 * Handles taps on the main view's close area: while the view's close flag is set it removes the
 * view, otherwise the tap only logs the flag.
 */
package com.game.sdk.floatview;

import android.view.View;

import com.game.sdk.utils.Logger;

final class CloseClickListener implements View.OnClickListener {
    private FloatMainView floatView;

    CloseClickListener(FloatMainView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onClick(View view) {
        Logger.msg(floatView.closeEnabled + "");
        if (floatView.closeEnabled) {
            Logger.msg(floatView.closeEnabled + "");
            floatView.remove();
        }
    }
}
