package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.domain.base.BaseNetTask;
import com.game.sdk.utils.Logger;

/** One page of the float menu: a web view that opens its tab's URL (through BaseNetTask.rewrite). */
public class SdkMainWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public SdkMainWebView(Activity activity, String url, String title) {
        super(activity);
        Logger.msg("浮窗页签 " + title + " " + url);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setUrl(url);
    }

    /** Opens url in this page. */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(BaseNetTask.rewrite(url));
        }
    }

    /** Forgets the cookies the menu pages set. */
    public static void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }
}
