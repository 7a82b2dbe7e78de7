/*
 * Gives SDK activities a stack of content views, so one activity can move forward and back between
 * screens and finish itself when the first view is popped. It also locks FullwebViewActivity to
 * portrait. pushView and goBack keep the top of the stack equal to the shown content view and move
 * focus with it.
 */
package com.game.sdk.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.MyOrientationListener;
import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.Stack;

public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";

	private Stack viewStack = new Stack();

	private MyOrientationListener mOrientationListener;
	
	private void forcePortrait() {
		if (this instanceof FullwebViewActivity) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Pops the shown view and restores the one beneath it; with one view or none left, back closes
	 * the activity instead.
	 */
	public final void goBack() {
		if (viewStack.size() > 1) {
			((View) viewStack.pop()).clearFocus();
			View lastView = (View) viewStack.peek();
			setContentView(lastView);
			lastView.requestFocus();
		} else {
			finish();
		}
	}

	public final void pushView(View view) {
		if (viewStack.size() > 0) {
			((View) viewStack.peek()).clearFocus();
		}
		viewStack.push(view);
		setContentView(view);
		view.requestFocus();
	}

	public final Boolean canGoBack() {
		if (viewStack != null && viewStack.size() > 1) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the orientation request is in place before the window is
		// created.
		if (this instanceof FullwebViewActivity) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Dismisses any LoadingDialog tied to this activity so it does not outlive its window.
		 LoadingDialog.dismiss(this);
	}

}
