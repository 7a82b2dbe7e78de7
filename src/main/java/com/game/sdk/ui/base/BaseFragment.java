/*
 * Base for SDK fragments: subclasses name their layout through getLayoutId and supply initView and
 * initData, and onCreateView inflates that layout. A static helper tears down a WebView step by
 * step.
 */
package com.game.sdk.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.game.sdk.utils.Logger;

/**
 * Fragment基类
 **/
public abstract class BaseFragment extends Fragment {

	private Activity activity;
	/** 视图是否已经初始化标志 */
	private boolean isInited = false;
	/** 避免重复加载数据 */
	private boolean hasLoadedOnce = false;
	private boolean isVisible = false;

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initData();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.msg("autoLoading == false");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View contentView = inflater.inflate(getLayoutId(), container, false);
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/** 摧毁webview */
	private static void destroyWebView(WebView webView) {
		if (null != webView) {
			// WebView.destroy is meant to run after the view has left the hierarchy, so it is
			// detached from its parent first.
			ViewParent viewParent = webView.getParent();
			if (null != viewParent) {
				((ViewGroup) viewParent).removeView(webView);
			}

			// Stops loading and disables script, then drops history, content and child views
			// before destroy frees the WebView; an exception from destroy is printed and ignored.
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
