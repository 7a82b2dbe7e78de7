/*
 * Shows a full-screen SDK window over the current activity, with a bar of tabs each backed by its
 * own web page. When the user is logged in and the layout is absent, showFloatWindow builds the
 * window through createView. It removes the window when it is already shown or when the user is
 * logged out. createView attaches the inflated layout, binds its views and requests the menu,
 * whose MenuCallback sizes the tab arrays and calls buildTabs; tab taps then go through
 * TabClickListener to selectTab and selectWebView. The static instance and activity are shared and
 * cleared by remove, and close taps are ignored until a delayed EnableCloseRunnable sets
 * closeEnabled.
 */
package com.game.sdk.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.FloatMenuItem;
import com.game.sdk.domain.ImageTask;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.pay.PayNetRequest;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.RomUtils;
import com.game.sdk.utils.VirtualkeyboardHeight;
import com.game.sdk.view.SdkMainWebView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class FloatMainView {
	private static String TAG="FloatMainView";
	// 当前拉起的activity
	static Activity activity;
	// 静态quan局变量
	private static FloatMainView instance = null;

	// 悬浮窗口
	private View floatLayout;

	// 窗口管理器
	private WindowManager windowManager;

	/*
	 * UI 元素 相关
	 */
	LinearLayout tabLayout;
	/**
	 * Holds one SdkMainWebView per menu item; buildTabs adds them all and selectWebView shows one
	 * at a time.
	 */
	LinearLayout webContainer;
	/**
	 * Hidden by MenuCallback once the tabs are built from a successful menu response.
	 */
	RelativeLayout loadingLayout;
	/**
	 * Index i here, in tabTitles and in webViews matches index i of menuItems; MenuCallback
	 * allocates all three at the menu size before buildTabs fills them.
	 */
	ImageView[] tabIcons;
	TextView[] tabTitles;
	SdkMainWebView[] webViews;
	// 菜单 实体类
	ArrayList menuItems = new ArrayList();
	
	// 当前点开页签的webview
	private SdkMainWebView currentWebView;
	
	/**
	 * Starts false on each new instance, so taps on the close area do nothing until
	 * EnableCloseRunnable sets it, 500 ms after a failed menu response or a successful one
	 * carrying data.
	 */
	boolean closeEnabled = false;

	/**
	 * Bound to the looper of the thread that constructs the view; the delayed close-enabling
	 * runnables are posted here.
	 */
	Handler handler = new Handler();

	/**
	 * Recolors every tab: the tab at tabPosition gets its selected icon and the color3737 title
	 * color, and the rest get their normal icon and color9494. The match is made by comparing
	 * ImageView references, tabPosition must be a valid index into tabIcons, and menuItems is read
	 * by the same index, so it must hold at least tabIcons.length items.
	 */
	void selectTab(int tabPosition) {
		int count = tabIcons.length;
		for (int i = 0; i < count; i++) {
			FloatMenuItem dto = (FloatMenuItem) menuItems.get(i);
			ImageView tabIcon = tabIcons[i];
			TextView tabTitle = tabTitles[i];
			if (tabIcon == tabIcons[tabPosition]) {
				loadImage(activity, dto.getSelectedIcon()+"", tabIcon);
				tabTitle.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "color3737")));
			} else {
				loadImage(activity,  dto.getNormalIcon()+"", tabIcon);
				tabTitle.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "color9494")));
			}
		}
	}

	/**
	 * Sets closeEnabled to true after delayMillis, through the same runnable that MenuCallback
	 * posts.
	 */
	private void delayEnableClose(long delayMillis) {
		handler.postDelayed(new EnableCloseRunnable(this),delayMillis);
	}

	/**
	 * 加载一张图片
	 */
	private static void loadImage(final Activity activity, String url, ImageView imageView) {
		// Loading is asynchronous: ImageTask hands the bitmap to ImageViewLoadCallback, which sets
		// it on imageView when it arrives.
		ImageTask.loadImage(activity, url, new ImageViewLoadCallback(imageView, activity));
	}

	// 私有化构造函数
	private FloatMainView(final Activity activity) {
		Logger.msg("FloatMainView当前的activity:"+FloatMainView.activity+activity);
		// The static activity is set only on first use and never from a BaseActivity, so later
		// callers keep the earlier activity until remove clears it.
		if(!(activity instanceof BaseActivity)){
			if(FloatMainView.activity == null){
				FloatMainView.activity = activity;
			}
		}
	}

	/**
	 * 单例模式 获取FloatMainView对象，会返回同一个FloatMainView实例
	 */
	public synchronized static FloatMainView getInstance(Activity activity) {
		// A new object is made when none exists or when the static activity is null, for example
		// after remove or when only BaseActivity callers have asked; otherwise the passed activity
		// is ignored.
		if (instance == null || FloatMainView.activity == null) {
			instance = new FloatMainView(activity);
		}
		return instance;
	}

	/**
	 * 隐藏悬浮窗
	 */
	public static void hide() {
		// Only sets the layout to GONE; the window stays attached, and show can make it visible
		// again.
		if (isShowing()) {
			instance.floatLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示
	 * 
	 */
	final void selectWebView(int position) {
		// A null array or an out-of-range position is ignored. Otherwise the chosen view is shown,
		// every other non-null view is hidden, and the chosen one is reloaded.
		if(webViews!=null&&webViews.length>position){
			SdkMainWebView selected = webViews[position];
			for (int i = 0; i < webViews.length; i++) {
				SdkMainWebView webView = webViews[i];
				if (webView != null && selected == webView) {
					webView.setVisibility(View.VISIBLE);
					currentWebView = webView;
				} else if (webView != null) {
					webView.setVisibility(View.GONE);
				}
			}
			// Setting the view's own URL back reloads the page each time a tab is chosen; this
			// dereferences currentWebView, so the selected slot must not be null.
			currentWebView.setUrl(currentWebView.getUrl());
		}
	}

	/**
	 * 显示悬浮窗口。
	 * 
	 */
	public static void show() {
		if (isShowing()) {
			instance.floatLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断主悬浮窗口是否显示。
	 * 
	 */
	public static boolean isShowing() {
		// True as soon as the layout exists, whether it is visible or hidden, so it reports a
		// created window rather than a visible one.
		return instance != null && instance.floatLayout != null;
	}

	/**
	 * Does nothing once a layout exists. Otherwise it builds full-screen window parameters
	 * anchored top-left, inflates the portrait or landscape layout according to the SDK's screen
	 * setting, and attaches it. It then binds the views and fires a "public" payment request
	 * followed by the bottom-tab request, whose MenuCallback builds the tabs.
	 */
	private void createView() {
		try {
			if (floatLayout == null) {
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// The window manager comes from the static activity, so that activity must be set
				// before this runs; otherwise the failure path below runs.
				if (windowManager == null && activity!=null)
					windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	
				params.type = 1028;
				params.format = PixelFormat.RGBA_8888;
				// FLAG_NOT_TOUCH_MODAL passes touches outside the window's bounds to the windows
				// behind it; with MATCH_PARENT in both directions, the window covers the screen.
				params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				params.gravity = Gravity.TOP | Gravity.LEFT;

				params.x = 0;
				params.y = 0;
				params.alpha = 1.0f;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
	
				if(YTSDKManager.getInstance(activity).getScreenView()==Configuration.ORIENTATION_PORTRAIT){
					floatLayout = LayoutInflater.from(activity).inflate(
							MResource.getIdByName(activity, "layout",
									"sdk_main_view_portrait"), null);
				}else{
					floatLayout = LayoutInflater.from(activity).inflate(
							MResource.getIdByName(activity, "layout",
									"sdk_main_view_landscape"), null);
				}
	
				// Without a window manager or a layout nothing can be shown, so an exception is
				// raised to reach the catch below, which calls remove to reset the static state.
				if (windowManager != null && floatLayout != null) {
					windowManager.addView(floatLayout, params);
				} else {
					throw new Exception("");
				}
				if (floatLayout != null) {

					// right_lin is the close area; its listener acts only while closeEnabled is
					// true.
					LinearLayout rightLin = (LinearLayout) floatLayout.findViewById(MResource
							.getIdByName(activity, "", "right_lin"));
					loadingLayout = (RelativeLayout) floatLayout.findViewById(MResource
							.getIdByName(activity, "", "main_loading"));
					tabLayout = (LinearLayout) floatLayout.findViewById(MResource
							.getIdByName(activity, "", "sdk_bottom_tab"));
					webContainer = (LinearLayout) floatLayout.findViewById(MResource
							.getIdByName(activity, "", ""));
					webContainer.setVisibility(View.VISIBLE);
	
					rightLin.setOnClickListener(new CloseClickListener(this));
				}
			/*
			 * 获取菜单
			 */
				PayNetRequest.request(activity, "public", null);
			// The menu answer arrives later through MenuCallback; until then the loading view is
			// shown and closeEnabled stays false.
			SdkNetData.indexBottomTab(activity,new MenuCallback(this));
		}
			 
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException only logs and keeps the instance and its fields, whereas
			// any other failure goes through remove.
			Log.e("Exception", "初始化浮标 IllegalArgumentException");
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
			Logger.msg("");
			remove();
		}
	}

	
	/**
	 * Finds the loading, tab-bar and web-container views in the inflated layout and hooks up the
	 * close listener, the same binding createView performs inline; it does nothing before a layout
	 * exists.
	 */
	private void bindViews() {
		if (floatLayout != null) {
			LinearLayout rightLin = (LinearLayout) floatLayout.findViewById(MResource
					.getIdByName(activity, "", "right_lin"));
			loadingLayout = (RelativeLayout) floatLayout.findViewById(MResource
					.getIdByName(activity, "", "main_loading"));
			tabLayout = (LinearLayout) floatLayout.findViewById(MResource
					.getIdByName(activity, "", "sdk_bottom_tab"));
			webContainer = (LinearLayout) floatLayout.findViewById(MResource
					.getIdByName(activity, "", ""));
			webContainer.setVisibility(View.VISIBLE);

			rightLin.setOnClickListener(new CloseClickListener(this));
		}
	}

	/**
	 * Sends the "public" payment request and then asks for the bottom tabs, whose MenuCallback
	 * rebuilds the tab arrays.
	 */
	private void loadMenu() {
		/*
		 * 获取菜单
		 */
		PayNetRequest.request(activity, "public", null);
		SdkNetData.indexBottomTab(activity,new MenuCallback(this));
		
	}
	/**
	 * Asks only for the bottom tabs, without the payment request.
	 */
	private void requestBottomTab() {
		SdkNetData.indexBottomTab(activity,new MenuCallback(this));
		
	}
	/**
	 * For each menu item, inflates a tab oriented like the window, stores its icon and title at
	 * the item's index, adds it to the tab bar and creates a hidden web view for the item's URL;
	 * then selects tab 0. The three arrays must already be sized to menuItems. With an empty menu,
	 * selectTab(0) loops zero times and selectWebView(0) is skipped by its length check.
	 */
	void buildTabs(){
		for (int i = 0; i < menuItems.size(); i++) {
			final FloatMenuItem menuItem = (FloatMenuItem) menuItems.get(i);
			

			LinearLayout.LayoutParams tabParams = null;
			View tabView = null;
			
			if(YTSDKManager.getInstance(activity).getScreenView()==Configuration.ORIENTATION_PORTRAIT){
				tabView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "sdk_main_tablayout_portrait"), null);
				// In portrait, tabs sit side by side with zero width and weight 1; in landscape
				// they stack with zero height and weight 1, so each tab gets an equal share of the
				// bar.
				tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
			}else{
				tabView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "sdk_main_tablayout_landscape"), null);
				tabParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.0f);
			}

	
			// This local tabLayout is the tab's own clickable area; this.tabLayout below is the
			// bar it is added to.
			RelativeLayout tabLayout = (RelativeLayout) tabView.findViewById(MResource.getIdByName(activity, "", "rl_tab"));
			ImageView tabIcon = (ImageView) tabView.findViewById(MResource.getIdByName(activity, "", "im_img"));
			TextView tabTitle = (TextView) tabView.findViewById(MResource.getIdByName(activity, "", "tv_info"));
			tabTitle.setText(menuItem.getTitle());
			tabTitle.setTag(menuItem.getTitle());
			tabIcons[i] = tabIcon;
			tabTitles[i] = tabTitle;
			tabLayout.setOnClickListener(new TabClickListener(this, i));
			this.tabLayout.addView(tabView, tabParams);

			// Appended after a "?" to the item URL: the game id, the version code and version
			// joined by "|||" (e.g. versioncode=12|||1.2), the uuid and imei device ids joined the
			// same way, the agent id and the screen orientation.
			String urlParams = "?gameId="+YTAppService.appId + "&versioncode=" + YTAppService.versionCode + "|||"
					+ YTAppService.version + "&deviceId=" + RomUtils.getDeviceId("uuid")
					+ "|||" + RomUtils.getDeviceId("imei") + "&agentgame="
					+ YTAppService.agentId + "&screenView="+YTSDKManager.getInstance(activity).getScreenView();
			final String url = "" + menuItem.getUrl()+ urlParams;
			final SdkMainWebView webView = new SdkMainWebView(activity, url,
					menuItem.getTitle());
			// Each page starts hidden; selectWebView(0) after the loop shows the first one.
			webView.setVisibility(View.GONE);
			webContainer.addView(webView);
			webViews[i]=webView;
		}
		selectTab(0);
		selectWebView(0);
	}

	/**
	 * 将悬浮窗从屏幕上移除。
	 * 
	 */
	public final void remove() {
		// Calls hideBottomUIMenu on the game context and YTSDKManager.showFloatView, which run
		// even when no window is attached. The layout is detached and web cookies are cleared only
		// when both the window manager and the layout exist.
		Logger.msg("移除MainView");
		try {
			VirtualkeyboardHeight.hideBottomUIMenu(YTSDKManager.getGameContext());
			YTSDKManager.showFloatView();
			// 只有悬浮窗存在的时候才移除它
			if (windowManager != null && floatLayout != null) {
				windowManager.removeView(floatLayout);
				SdkMainWebView.removeAllCookie();
			}
		} catch (IllegalArgumentException e) {
			Log.e("catch", "err: ", e);
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		} finally {
			// Runs even if removal throws, and nulls the layout, window manager, static activity
			// and static instance, so the next getInstance builds a fresh object.
			if (floatLayout != null) {
				floatLayout = null;
			}
			if (windowManager != null) {
				windowManager = null;
			}
			if (activity != null) {
				activity = null;
			}
			if (instance != null) {
				instance = null;
			}
		}

	}

	/**
	 * 单例模式 展示浮标
	 */
	 final void showFloatWindow() {
		Logger.msg("FloatMainView   显示浮窗YTAppService.isLogin:" + YTAppService.isLogin+ "\t instance:"
				+ instance + "\t mFloatLayout:" + floatLayout);
		// While logged in this acts as a toggle: an existing layout is removed, otherwise the
		// static instance creates one, and nothing happens if instance is null. When logged out,
		// remove runs unconditionally.
		if (YTAppService.isLogin) {// 如已登录
			Logger.msg("");
			if (instance != null) {// 浮标view实例不为空
				Logger.msg("instance不等于NULL");
				if (floatLayout != null) {// 浮标layout不为空，则为已经展示过，则手动移除。
					remove();
				} else {
					instance.createView();
				}
			}
		}else{
			remove();
		}
	}

	
}
