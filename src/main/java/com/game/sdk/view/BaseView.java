/*
 * Gives SDK screens a shared holder for an inflated root view, a layout inflater and an outer
 * LinearLayout container. A subclass inflates rootView first, then calls setViewsize to find the
 * container by resource name through MResource, and returns rootView from getContentView so the
 * screen can be displayed. Implementing View.OnClickListener leaves onClick to each subclass.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

public abstract class BaseView implements View.OnClickListener {
    // 每个view根布局view
    protected View rootView;
    // 外面的布局
    protected LinearLayout linearLayout;
    /**
     * Nothing here assigns the inflater, so a subclass sets it before inflating rootView.
     */
    protected LayoutInflater layoutInflater;

    /**
     * 调整窗口大小
     */
    private void adjustLeftViewWidth(Activity activity) {
        // 获取主界面的左部分布局
        RelativeLayout left = (RelativeLayout) rootView
                .findViewById(MResource.getIdByName(activity, "id",
                        "main_left_view"));
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int size = (int) (width / 1.17);
        Log.e("宽高值:::", "width = " + width + "height = " + height + "size = "
                + size);
        if (linearLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) left.getLayoutParams();
            params.width = size;
        }
    }

    /**
     * Only looks up the child named "linearlayout" inside rootView and stores it, using the
     * activity to resolve the resource id. rootView must already be inflated, or findViewById is
     * called on null.
     */
    public void setViewsize(Activity activity, boolean isMust, boolean isHeight) {
        linearLayout = (LinearLayout) rootView.findViewById(
                MResource.getIdByName(activity, "id", "linearlayout"));
    }

    private static boolean isLargeScreen(Context c) {
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return true 是平板
     */
    private static boolean isTabletScreen(DisplayMetrics dm) {
        boolean result = false;
        if (null != dm) {
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);

            if (screenInches >= 6) {
                Logger.msg("平板");
                result = true;
            }
        }
        return result;
    }

    /**
     * Subclasses return their inflated rootView here as the view to be shown.
     */
    public abstract View getContentView();
    // 子在 View中实现OnClick方法

}
