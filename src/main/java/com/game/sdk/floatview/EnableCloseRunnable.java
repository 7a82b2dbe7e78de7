/*
 * Posted on the view's handler with a delay to set its close flag, after which close taps take
 * effect.
 */
package com.game.sdk.floatview;

final class EnableCloseRunnable implements Runnable {
    private FloatMainView floatView;
    EnableCloseRunnable(FloatMainView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void run() {
        floatView.closeEnabled = true;
    }
}
