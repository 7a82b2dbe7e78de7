/*
 * Acts as the WebViewClient for NoticeView's notice page. A load error closes the notice activity,
 * and a tapped http(s) link opens in FullwebViewActivity with the URL in the "clientUrl" extra
 * instead of loading inside the notice. The page-start and page-finish hooks only defer to the
 * superclass.
 */
package com.game.sdk.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.ui.FullwebViewActivity;

class NoticeWebViewClient extends WebViewClient {
	
	/**
	 * The method parameters named view shadow this field, so this.view is used wherever the
	 * NoticeView is meant.
	 */
	private NoticeView view;

	NoticeWebViewClient(NoticeView view) {
		this.view = view;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (this.view.activity != null) {
			// Finishing here skips the index advance and float-view refresh that closeNotice
			// performs, so later notices are not launched.
			this.view.activity.finish();
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	// 重写此方法，webview内点击的http(s)链接改在FullwebViewActivity中打开
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any URL beginning with "http", which includes https, is handed off. Other schemes return
		// false and stay with the WebView's default handling.
		if (url.startsWith("http") || url.startsWith("https")) {
			Intent intent = new Intent(this.view.activity, FullwebViewActivity.class);
			intent.putExtra("clientUrl", url);
			this.view.activity.startActivity(intent);
			// Returning true stops the notice WebView from loading the URL itself.
			return true;
		}
		return false;
	}
	
}
