/*
 * Keeps one process-wide map from string keys to live Activity instances, so SDK screens can be
 * finished by key and the floating button is shown once none remain registered. Callers register
 * with addActivity. Removal through removeActivity or refreshFloatView drops the entry and also
 * finishes that activity. The lazily built singleton owns the map, and the static helpers reach it
 * through getInstance.
 */
package com.game.sdk.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.game.sdk.YTSDKManager;
import com.game.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ActivityRegistry {
	private static ActivityRegistry instance = null;
	@SuppressWarnings("rawtypes")
	private HashMap activities = null;

	private ActivityRegistry() {
		activities = new HashMap();
	}

	/**
	 * Synchronized so two threads calling this for the first time cannot each create their own
	 * instance.
	 */
	public synchronized static ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	/**
	 * 判断当前界面是否运行在前台界面
	 */
	private static boolean isTopActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = "";
		if (activityManager != null) {
			// Reads the class name of the top activity in the most recent task; with no
			// ActivityManager the name stays empty and the comparison is false.
			runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
					.getClassName();
		}
		if (runningActivity.equals(context.getClass().getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新浮动按钮
	 */
	public static void refreshFloatView(Activity activity,String name) {
		// Removing first means the size check below already excludes the closing screen: if it was
		// the only registered one, size becomes 0 and the float view is shown.
		getInstance().removeActivity(name);
		if (getInstance().activities.size() > 0) {
			YTSDKManager.getInstance(activity).hideFloatView();
		} else {
			YTSDKManager.getInstance(activity).showFloatView();
		}
	}

	private boolean containsActivity(Activity activity) {
		return activities.containsValue(activity);
	}

	private Activity getActivity(String key) {
		return (Activity) activities.get(key);
	}

	private static void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Returns the activity that was stored under the same key, or null; the displaced activity is
	 * not finished here.
	 */
	public final Activity addActivity(String key, Activity activity) {
		return (Activity) activities.put(key, activity);
	}

	public final void removeActivity(String key) {
		if (activities != null) {
			Activity activity = (Activity) activities.remove(key);
			// A key that was never added yields null, which finishActivity ignores.
			finishActivity(activity);
		}
	}

	private boolean isEmpty() {
		return activities.isEmpty();
	}

	private int size() {
		return activities.size();
	}

	private boolean hasActivity(String key) {
		return activities.containsKey(key);
	}

	private void finishAll() {
		Set keys = activities.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Activity activity = (Activity) activities.get(key);
			finishActivity(activity);
		}
		activities.clear();
	}

	private void finishOthers(String currentKey) {
		Set keys = activities.keySet();
		// Fetched before the map is cleared so the kept activity can be put back; if the key is
		// absent, a null value is put back.
		Activity activity = (Activity) activities.get(currentKey);
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if (!key.equals(currentKey)) {
				Activity curActivity = (Activity) activities.get(key);
				finishActivity(curActivity);
			}
		}
		activities.clear();
		activities.put(currentKey, activity);
	}

	private void logActivities() {
		if (activities != null) {
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = (Activity) activities.get(i);
				Logger.msg("aaa" + activity.getLocalClassName());
			}
		}
	}
}
