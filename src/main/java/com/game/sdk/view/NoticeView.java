/*
 * Shows one notice from a JSON array, passed in the intent extra "noticeData", at the position
 * given by the "index" extra, inside a WebView. Each notice gets its own activity instance.
 * Closing finishes the current activity and starts a new NoticeActivity with the same data and
 * index plus one, until the array runs out. A "don't show again" toggle causes the current notice
 * to be marked read through SdkNetData when it closes. Before each finish, ActivityRegistry
 * refreshes the float view.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.ui.NoticeActivity;
import com.game.sdk.ui.base.ActivityRegistry;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeView extends BaseView{
	
	Activity activity;
	private WebView webView;
	private RelativeLayout titleRight;
	private LinearLayout noPoint;
	private ImageView noPointCheck;

	/**
	 * These are parallel arrays in JSON order. contents stays null if noticeData cannot be parsed
	 * as a JSON array.
	 */
	private String[] contents;
	private String[] ids;
	private String currentContent = "";
	/**
	 * Toggled by the no_point row and read only in closeNotice.
	 */
	private boolean noPointChecked = false;
	/**
	 * The position of the notice on screen, taken from the "index" extra with a default of 0. It
	 * is incremented on close only to build the next activity's extra.
	 */
	private int index = 0;
	private String noticeData = "";
	/**
	 * The client holds this view so it can finish the activity or open links from its activity.
	 */
	private WebViewClient webViewClient = new NoticeWebViewClient(this);

	public NoticeView(final Activity activity) {
		super();
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(MResource.getIdByName(this.activity, "layout", "sdk_notice_layout"), null);
		setViewsize(this.activity, true, true);

		// Both extras are read once, so this view depends on the activity's launching intent
		// carrying them.
		noticeData = this.activity.getIntent().getStringExtra("noticeData");
		index = this.activity.getIntent().getIntExtra("index", 0);
		
		LinearLayout noticeContainer = (LinearLayout) rootView.findViewById(MResource.getIdByName(this.activity, "id", "notice_lin"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource.getIdByName(this.activity, "id", "title_right"));
		noPoint = (LinearLayout) rootView.findViewById(MResource.getIdByName(this.activity, "id", "no_point"));
		noPointCheck = (ImageView) rootView.findViewById(MResource.getIdByName(this.activity, "id", "no_point_check"));
		
		// The WebView is built in code and added to the notice_lin container rather than coming
		// from the layout.
		webView = new WebView(this.activity);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// A transparent background lets the layout's own background show behind the notice HTML.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(webViewClient);
		noticeContainer.addView(webView);
		titleRight.setOnClickListener(NoticeView.this);
		noPoint.setOnClickListener(NoticeView.this);
		
		// This can finish the activity immediately if there is no data or the index is out of
		// range.
		showNotice();

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		LinearLayout noticeContainer = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "notice_lin"));
		titleRight = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
		noPoint = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "no_point"));
		noPointCheck = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "no_point_check"));
		
		webView = new WebView(activity);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(webViewClient);
		noticeContainer.addView(webView);
		titleRight.setOnClickListener(NoticeView.this);
		noPoint.setOnClickListener(NoticeView.this);
	}

	/**
	 * 显示公告
	 */
	private void showNotice() {

		// With no data, the float view is refreshed and the activity closes without showing
		// anything.
		if (TextUtils.isEmpty(noticeData)) {
			Logger.msg("没有公告");
			ActivityRegistry.getInstance();
			ActivityRegistry.refreshFloatView(activity, "NoticeActivity");
			activity.finish();
		} else {
			try {
				JSONArray array = new JSONArray(noticeData);
				contents = new String[array.length()];
				ids = new String[array.length()];
				JSONObject object = null;
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					if (object != null) {
						// optString returns an empty string for a missing key. For example,
						// [{"id":"5","content":"<p>Hi</p>"}] gives ids {"5"} and contents
						// {"<p>Hi</p>"}.
						ids[i] = object.optString("id");
						contents[i] = object.optString("content");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// For example, index 1 with a single notice ends here and just finishes.
			if (contents == null || index >= contents.length) {
				Logger.msg("公告显示完了");
				activity.finish();
			} else {
				currentContent = contents[index];
				// The rewrite order matters, because "</p>" does not contain "<p". Worked example:
				// "<p>Hi</p>\n" becomes "<span>Hi</p>\n", then "<span>Hi</span><br/>\n", and
				// finally "<span>Hi</span><br/>".
				currentContent = currentContent.replace("<p", "<span");
				currentContent = currentContent.replace("</p>", "</span><br/>");
				currentContent = currentContent.replace("\n", "");

				// A null base URL loads the string as inline HTML with UTF-8 encoding.
				webView.loadDataWithBaseURL(null, currentContent, "text/html",
						"utf-8", null);
			}
		}
	}

	private void showNext() {
		ActivityRegistry.getInstance();
		ActivityRegistry.refreshFloatView(activity, "NoticeActivity");
		activity.finish();
		index++;
		if (contents != null) {
			if (index < contents.length) {
				Intent intent = new Intent(activity, NoticeActivity.class);
				intent.putExtra("noticeData", noticeData);
				intent.putExtra("index", index);
				YTSDKManager.getGameContext().startActivity(intent);
			}
		}
	}

	public void closeNotice() {
		// The read mark is sent only when the box is ticked and index is valid. Its outcome is
		// only logged by NoticeReadCallback and does not delay closing.
		if (noPointChecked && ids != null && index < ids.length) {
			// Set Motice read;
			SdkNetData.setNoticeRead(activity, ids[index],
					new NoticeReadCallback());
		}
		ActivityRegistry.getInstance();
		ActivityRegistry.refreshFloatView(activity, "NoticeActivity");
		// The current activity finishes before the next one starts. The next activity receives the
		// whole noticeData plus the advanced index, so it parses the array again.
		activity.finish();
		index++;
		if (contents != null) {
			if (index < contents.length) {
				Intent intent = new Intent(activity, NoticeActivity.class);
				intent.putExtra("noticeData", noticeData);
				intent.putExtra("index", index);
				// The next activity is started from the game context returned by YTSDKManager, not
				// from the finishing activity.
				YTSDKManager.getGameContext().startActivity(intent);
			}
		}
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The title_right view acts as the close control.
		if (v.getId() == titleRight.getId()) {
			closeNotice();

		} else if (v.getId() == noPoint.getId()) {

			// Each tap flips the flag and swaps the checkbox drawable. The image is null-guarded,
			// so the flag still flips if the view is missing.
			if (noPointChecked) {
				noPointChecked = false;
				if (noPointCheck != null) {
					noPointCheck.setImageResource(MResource.getIdByName(
							activity, "drawable", "img_square_un_check"));
				}
			} else {
				noPointChecked = true;
				if (noPointCheck != null) {
					noPointCheck.setImageResource(MResource.getIdByName(
							activity, "drawable", "img_square_check"));
				}
			}
		}

	}

}
