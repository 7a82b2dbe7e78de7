package com.game.sdk.utils;

import android.content.Context;

public class DimensionUtil {

    /** dp to pixels for context's screen density, rounded. */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
