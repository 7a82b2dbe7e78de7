/*
 * Shows a floating notification strip at the top centre of the activity's window, slides its inner
 * view down and removes it three seconds later. showBar attaches the layout on first use through
 * addBarView, animates it with slideBar and arms a delayed message with scheduleHide.
 * FloatBarHandler receives that message and calls removeBarView. removeBarView detaches the view
 * and clears the window manager, activity and shared singleton, so a later show needs a fresh
 * getInstance call.
 */
package com.game.sdk.floatview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

@SuppressLint("NewApi")
public final class FloatBar
{
	private static String TAG = "FloatActivity";

	private static FloatBar instance = null;

	private WindowManager windowManager;

	private RelativeLayout barLayout;

	private RelativeLayout barView;

	private WindowManager.LayoutParams layoutParams;

	private static final int MSG_HIDE = 1;

	private FloatBarHandler handler = new FloatBarHandler(this);

	private AnimatorSet animatorSet;

	Activity activity;

	/**
	 * When given a BaseActivity the activity field stays null; addBarView then fails while
	 * fetching the window manager, and its call to removeBarView clears the singleton.
	 */
	private FloatBar(Activity activity)
	{
		Logger.msg(this.activity + "" + activity);
		if(activity instanceof BaseActivity || this.activity != null){
			return;
		}
		this.activity = activity;
	}

	/**
	 * The activity argument is used only when no instance exists; later calls get the existing
	 * bar, whatever activity they pass, until removeBarView resets it.
	 */
	public synchronized static FloatBar getInstance(Activity activity)
	{
		if (instance == null)
		{
			instance = new FloatBar(activity);
		}
		return instance;
	}

	/**
	 * 浮标移动
	 * 
	 * @param view
	 */
	private void slideBar(View view)
	{
		// Moves the view down by the difference between the two measured heights, e.g. a 150 px
		// layout with a 50 px inner view slides 100 px. Those heights come from the measure pass
		// in addBarView.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,
				"translationY",
				new float[] { 0, barLayout.getMeasuredHeight()
						- view.getMeasuredHeight() });
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,
				"translationX", new float[] { 0, 0 });
		if (animatorSet == null)
			animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorY, animatorX);
		animatorSet.setDuration(500L);
		animatorSet.start();
	}

	private void initBarViews()
	{
		barView = (RelativeLayout) barLayout.findViewById(MResource.getIdByName(activity,
				"", "notificationbar_relative"));
		TextView contentTv = (TextView) barLayout.findViewById(MResource.getIdByName(activity,
				"", "notificationbar_content"));
		contentTv.setText("");
		barLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		barView.setOnClickListener(new FloatBarClickListener(this));
	}

	private void scheduleHide()
	{
		try
		{
			if (barLayout.getVisibility() == View.VISIBLE)
			{
				if (handler == null)
				{
					handler = new FloatBarHandler(this);
				}
				// Clearing any pending hide first means each showBar restarts the 3000 ms
				// countdown rather than queueing several removals.
				handler.removeMessages(MSG_HIDE);
				Message message = handler.obtainMessage(MSG_HIDE);
				// MSG_HIDE matches the case 1 that FloatBarHandler handles; when it fires, the bar
				// is removed from the window entirely, not just made invisible.
				handler.sendMessageDelayed(message, 3 * 1000);
			}
		} catch (IllegalArgumentException e)
		{
			Log.e("Exception", "浮标移动 IllegalArgumentException");
		} catch (Exception e)
		{
			Log.e("Exception", "");
		}
	}

	public final void showBar()
	{
		// With the service flag off, an attached bar is only set to GONE; it stays in the window
		// until removeBarView runs.
		if (YTAppService.showNotificationBar)
		{
			// instance is null after removeBarView, so calling showBar on a stale reference does
			// nothing.
			if (instance != null) {
				if (barLayout == null) {
					addBarView();
				}
				if (barLayout != null) {
					slideBar(barView);
					scheduleHide();
				}
			}
		} else {
			if (barLayout != null && barLayout.getVisibility() == View.VISIBLE) {
				barLayout.setVisibility(View.GONE);
			}
		}
	}
	private void hideBar()
	{
		if (barLayout != null)
		{
			if (barLayout.getVisibility() == View.VISIBLE)
				barLayout.setVisibility(View.GONE);

		}
	}

	private void addBarView()
	{
		try
		{
			if (barLayout == null)
			{
				layoutParams = new WindowManager.LayoutParams();
				try {
					if (windowManager == null) {
						windowManager = (WindowManager) activity
								.getSystemService(Context.WINDOW_SERVICE);
					}
				} catch (Exception e) {
					Log.e("catch", "err: ", e);
					removeBarView();
					return;
				}
				layoutParams.type = 1028;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
				layoutParams.x = 0;
				layoutParams.y = 0;
				layoutParams.alpha = 1.0f;
				layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.height = DimensionUtil.dip2px(activity, 50);
				try {
					barLayout = (RelativeLayout) LayoutInflater.from(activity)
							.inflate(MResource.getIdByName(activity,
									"layout", "float_qifeng_notificationbar"), null);
					// A missing window manager or layout is turned into an exception, so both
					// cases share the catch that resets barLayout to null. The lookups below then
					// throw into the outer catch, and the method ends with no bar attached, which
					// showBar detects by rechecking barLayout.
					if (windowManager != null && barLayout != null && layoutParams != null) {
						windowManager.addView(barLayout, layoutParams);
					}else {
						throw new Exception("");
					}
				} catch (Exception e) {
					Log.e("catch", "err: ", e);
					barLayout = null;
				}
				barView = (RelativeLayout) barLayout.findViewById(MResource
						.getIdByName(activity, "",
								"notificationbar_relative"));
				TextView contentTv = (TextView) barLayout
						.findViewById(MResource.getIdByName(activity,
								"", "notificationbar_content"));
				contentTv.setText("");
				// Measuring with unspecified specs fills in the measured heights that slideBar
				// uses for its travel distance.
				barLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));
				barView.setOnClickListener(new FloatBarClickListener(this));
			}

		} catch (IllegalArgumentException e)
		{
			Log.e("Exception", "");
		} catch (Exception e)
		{
			Log.e("Exception", "");
		}
	}

	final void removeBarView()
	{
		Logger.msg("");
		try
		{
			if(barLayout != null){
				barLayout.removeAllViews();
				if (windowManager == null) {
					windowManager = (WindowManager) activity
							.getSystemService(Context.WINDOW_SERVICE);
				}
				if(windowManager != null)
				{
					windowManager.removeView(barLayout);
				}
			}
		} catch (IllegalArgumentException e)
		{
			Log.e("catch", "err: ", e);
		} catch (Exception e)
		{
			Log.e("catch", "err: ", e);
		}finally{
			// Clearing the fields and the singleton in finally happens even when removeView
			// throws, so the next getInstance builds a new bar and a new window manager.
			if (barLayout != null) {
				barLayout = null;
			}
			if (windowManager != null) {
				windowManager = null;
			}
			if (activity != null) {
				activity = null;
			}
			instance = null;
		}
	}

}
