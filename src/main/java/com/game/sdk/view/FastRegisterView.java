/*
 * Runs a quick account registration inside a WebView. The constructor inflates the layout,
 * configures the WebView and registers this object as the "qfsdk" JavaScript bridge. It then asks
 * the server for generated credentials and loads the registration page with them in the query
 * string. Page scripts report back through jsCallBack, which can open an image captcha, close the
 * screen via FastCallBack, show an error, or submit. submitRegister validates the stored username
 * and password and sends RegisterRequest.register, handing a successful result to
 * RegisterResultHandler.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.TouTiaoUtil;
import com.game.sdk.YTAppService;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.FastCallBack;
import com.game.sdk.callback.FastRegisterCallBack;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.BaseNetTask;
import com.game.sdk.login.FastRegisterWindowJavaScriptInterface;
import com.game.sdk.login.RegisterRequest;
import com.game.sdk.ui.ImageVerificationCodeActivity;
import com.game.sdk.ui.RegisterResultHandler;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Implements FastRegisterCallBack so the bridge object can pass page events back into this view.
 */
public class FastRegisterView extends BaseView implements FastRegisterCallBack {
	WebView webView;
	/**
	 * Optional; goBack requests from the page are dropped while it is null.
	 */
	FastCallBack callBack;
	/**
	 * Receives successful results; when it is null, even a success response is reported as "no
	 * data" through NameValue.showNetError.
	 */
	RegisterResultHandler dialog;
	/**
	 * username and password hold the latest credentials from the page; both the imgCodeVendor and
	 * fastRegister events overwrite them, and submitRegister reads them.
	 */
	private String username;
	private String password;
	Activity activity;

	@SuppressLint("JavascriptInterface")
	public FastRegisterView(final Activity activity,String url,RegisterResultHandler dialog) {
		this.dialog = dialog;
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载登录布局
		rootView = layoutInflater.inflate(MResource.getIdByName(activity,
				"layout", "sdk_user_fast_register"), null);
		// Needs rootView, so it must follow the inflate call above.
		setViewsize(this.activity, true, true);
		webView = (WebView) rootView.findViewById(MResource.getIdByName(this.activity,
				"id", "webview"));
		webView.setVisibility(View.VISIBLE);
		// JavaScript must be on for page scripts to reach the "qfsdk" bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setBackgroundColor(this.activity.getResources().getColor(
				MResource.getIdByName(this.activity, "color", "tranparent")));
		// The bridge is visible to pages loaded after this call, so it is registered before
		// requestCaptcha eventually calls loadUrl.
		webView.addJavascriptInterface(
				new FastRegisterWindowJavaScriptInterface(this.activity,
						FastRegisterView.this), "qfsdk");
		requestCaptcha(activity);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void setCallBack(FastCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void jsCallBack(String callName, String username, String password,
                           String errorMsg) {
		if (TextUtils.equals("imgCodeVendor", callName)) {
			this.username = username;
			this.password = password;
			// Bridge methods run on a WebView background thread, so starting the activity is
			// posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(activity,
							ImageVerificationCodeActivity.class);
					intent.putExtra("from", "fastregister");
					// The result goes to the host activity's onActivityResult under request code
					// 8001, not to this view.
					activity.startActivityForResult(intent, 8001);
				}
			});
		} else if (TextUtils.equals("fastRegister", callName)) {
			// An empty name or password leaves the stored fields unchanged and sends nothing.
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				this.username = username;
				this.password = password;
				submitRegister();
			}
		} else if (TextUtils.equals("goBack", callName)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != callBack) {
						callBack.goBack();
					}
				}
			});
		} else if (TextUtils.equals("codeError", callName)) {
			if (!TextUtils.isEmpty(errorMsg)) {
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks the username, then the password; each failure shows one toast and stops, and only
	 * when both pass is a request sent.
	 */
	public void submitRegister() {
		boolean flag = false;
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
		} else if (username.length() < 6) {
			Toast.makeText(activity, "账号太短，至少6位", Toast.LENGTH_SHORT).show();
		} else if (username.length() > 16) {
			Toast.makeText(activity, "账号太长，最多16位", Toast.LENGTH_SHORT).show();
		} else {
			// matches() needs the whole string to fit, so the last character must be a letter or
			// digit with the other kind earlier: "abc123" and "1abc" pass, "abc12_" fails.
			Pattern p = Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
			if (!p.matcher(username).matches()) {
				Toast.makeText(activity, "账号必须包含英文跟数字", Toast.LENGTH_SHORT)
						.show();
			} else {
				flag = true;
			}
		}
		if (flag) {
			flag = false;
			// The literal text "null" counts as missing. Lengths 6 to 16 pass: 5 characters are
			// rejected, 16 accepted.
			if (!TextUtils.isEmpty(password)&& !"null".equals(password)) {
				if (password.length() < 6) {
					Toast.makeText(activity, "密码太短，至少6位", Toast.LENGTH_SHORT)
							.show();
				} else if (password.length() > 16) {
					Toast.makeText(activity, "密码太长，最多16位", Toast.LENGTH_SHORT)
							.show();
				} else {
					flag = true;
				}
			} else {
				Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			}
			if (flag) {
				// Final copies let the callback report exactly the submitted values, even if later
				// page events overwrite the fields.
				final String name = this.username;
				final String secret = this.password;
				LoadingDialog.show(activity, "");
				RegisterRequest.register(activity, name, secret,
						new NetCallBack() {
					@Override
					public void onNetSuccess(NetResponse ret) {
						// The outcome is reported before the response is checked, on both the
						// success and failure paths.
						TouTiaoUtil.reportRegister("mobile",true);
						if (ret != null && !TextUtils.isEmpty(ret.data)
								&& dialog != null) {
							dialog.onRegisterResult(name,
									secret, ret);
						} else {
							NameValue
									.showNetError(activity, "服务器没有数据给我们",
											null);
						}
					}

					@Override
					public void onNetFail(NetResponse ret) {
						TouTiaoUtil.reportRegister("mobile",false);
						// A null failure response shows nothing.
						if (ret != null) {
							Toast.makeText(activity, ret.msg,
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
	}

	/**
	 * Repeats the constructor's WebView setup on the same view id; a second bridge registered
	 * under "qfsdk" replaces the first.
	 */
	private void reinitWebView() {
		webView = (WebView) rootView.findViewById(MResource.getIdByName(activity,
				"id", "webview"));
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setBackgroundColor(activity.getResources().getColor(
				MResource.getIdByName(activity, "color", "tranparent")));
		webView.addJavascriptInterface(new FastRegisterWindowJavaScriptInterface(
				activity, FastRegisterView.this), "qfsdk");
	}

	@Override
	public void onClick(View v) {

	}

	private void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Query values are run through Uri.encode, so a generated password such as "a&b" becomes
	 * "a%26b" and cannot split the query. The captcha vendor comes from preferences, and the open
	 * flag from YTAppService.
	 */
	private void loadRegisterPage(final String uname, final String upassword) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips loading if the WebView reference is null.
				if (webView != null) {
					int vendor = PreferencesUtil.getcaptcha_vendor(activity);
					webView.loadUrl(BaseNetTask.rewrite("https://sdk.example/public/dist/sdk_register/"
							+ "fast_register.html"
							+ "?uname="
							+ Uri.encode(uname)
							+ "&upassword="
							+ Uri.encode(upassword)
							+ "&pic_captcha_vendor="+ vendor
							+"&open_pic_captcha=" + YTAppService.openPicCaptcha));
				}
			}
		});
	}

	private void notifyGoBack() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != callBack) {
					callBack.goBack();
				}
			}
		});
	}

	private void openImageCaptcha(String name, String pwd) {
		this.username = name;
		this.password = pwd;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity,
						ImageVerificationCodeActivity.class);
				intent.putExtra("from", "fastregister");
				activity.startActivityForResult(intent, 8001);
			}
		});
	}

	/**
	 * Applies the same password rules as submitRegister and returns the verdict instead of
	 * sending.
	 */
	private boolean checkPassword(String s) {
		if (TextUtils.isEmpty(s) || "null".equals(s)) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (s.length() < 6) {
				Toast.makeText(activity, "密码太短，至少6位", Toast.LENGTH_SHORT).show();
				return false;
			} else if (s.length() > 16) {
				Toast.makeText(activity, "密码太长，最多16位", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies the same account rules as submitRegister, including the letter-and-digit pattern.
	 */
	private boolean checkAccount(String s) {
		boolean valid = false;
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
		} else if (s.length() < 6) {
			Toast.makeText(activity, "账号太短，至少6位", Toast.LENGTH_SHORT).show();
		} else if (s.length() > 16) {
			Toast.makeText(activity, "账号太长，最多16位", Toast.LENGTH_SHORT).show();
		} else if (!Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]")
				.matcher(s).matches()) {
			Toast.makeText(activity, "账号必须包含英文跟数字", Toast.LENGTH_SHORT)
					.show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void requestCaptcha(final Activity activity) {
		LoadingDialog.show(activity, "");
		RegisterRequest.requestCaptcha(activity, new NetCallBack() {

					@Override
					public void onNetSuccess(NetResponse ret) {
						// Only code 1 counts as success. A missing "a" or "b" key makes getString
						// throw, landing in the same catch as the explicit throws, so any
						// malformed payload shows one generic toast.
						if (ret != null && ret.code == 1) {
							try {
								if (ret.data != null) {
									JSONObject js = new JSONObject(ret.data);
									String uname = js.getString("a");
									String upassword = js.getString("b");
									if (!TextUtils.isEmpty(uname)
											&& !TextUtils.isEmpty(upassword)) {
										loadRegisterPage(uname, upassword);
									} else {
										throw new Exception();
									}
								} else {
									throw new Exception();
								}
							} catch (Exception e) {
								Log.e("catch", "err: ", e);
								Toast.makeText(activity, "未知错误",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity, "服务器错误",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNetFail(NetResponse ret) {
						// The failure response is passed along with the maintenance message.
						NameValue
								.showNetError(activity, "服务器维护中...", ret);
					}

				});
	}

	/**
	 * Matches the fastRegister branch of jsCallBack: empty input is ignored, otherwise the values
	 * are stored and submitted.
	 */
	private void setCredentialsAndSubmit(String name, String pwd) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			username = name;
			password = pwd;
			submitRegister();
		}
	}

	/**
	 * Sends the same request and callbacks as submitRegister but skips all validation, so name and
	 * secret reach the server as given.
	 */
	private void register(final String name, final String secret) {
		LoadingDialog.show(activity, "");
		RegisterRequest.register(activity, name, secret,
				new NetCallBack() {
			@Override
			public void onNetSuccess(NetResponse ret) {
				TouTiaoUtil.reportRegister("mobile",true);
				if (ret != null && !TextUtils.isEmpty(ret.data)
						&& dialog != null) {
					dialog.onRegisterResult(name, secret, ret);
				} else {
					NameValue.showNetError(activity, "服务器没有数据给我们", null);
				}
			}

			@Override
			public void onNetFail(NetResponse ret) {
				TouTiaoUtil.reportRegister("mobile",false);
				if (ret != null) {
					Toast.makeText(activity, ret.msg,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
