/*
 * Bound to one tab index when the tab is built; a tap recolors the tabs, then shows and reloads
 * the web view at that index.
 */
package com.game.sdk.floatview;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private FloatMainView floatView;
    private int tabIndex;

    TabClickListener(FloatMainView floatView, int tabIndex) {
        this.floatView = floatView;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        floatView.selectTab(tabIndex);
        floatView.selectWebView(tabIndex);
    }
}
