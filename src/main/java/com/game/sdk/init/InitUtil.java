/*
 * Runs SDK initialisation. sdkInit shows a loading dialog and marks the SDK uninitialised, then
 * requestRomInfo fetches a name through RomInfoTask, and RomInfoReady passes it on as the product
 * name for the InitTask request. InitNetCallBack handles the reply: on success it stores the
 * server settings into YTAppService fields and preferences, runs the version check and reports
 * success. On failure it either fails at once or schedules RetryInit, which restarts the whole
 * sequence from sdkInit after one second; retryCount is static and shared by all attempts.
 */
package com.game.sdk.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.TouTiaoUtil;
import com.game.sdk.YTAppService;
import com.game.sdk.bean.Version;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.callback.RomInfoCallBack;
import com.game.sdk.domain.InitTask;
import com.game.sdk.domain.RomInfoTask;
import com.game.sdk.domain.base.BaseSdkConstants;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUtil {
	@SuppressLint("StaticFieldLeak")
	private static InitUtil instance;
	static int retryCount = 0;// 初始化接口已重试的次数
	private static final int MAX_RETRY_COUNT = 2;// 初始化接口自动重试的最大次数
	private Context context;
	
	/**
	 * 创建存放请求公有参数等数据的JSONObject
	 */
	private static JSONObject buildInitParams(String productName) {
		ParamJson paramJson = new ParamJson();
		paramJson.setProductname(productName);
		ParamsObjUtil.setPublicParams(paramJson, "init");
		return paramJson.buildParams();
	}

	/**
	 * 启动初始化任务，根据网络状况不同分流
	 */
	static void startInit(final Context context, final Handler handler,
							  final InitCallback callback, final String pn) {
		getInstance(context);// 先创建单例
		startInitTask(context, pn, new InitNetCallBack(context, callback, handler));
	}

	/**
	 * Without network no request is made, and onNetFail(null) then either fails at once or
	 * retries, depending on whether BaseSdkConstants.lastError is set.
	 */
	private static void startInitTask(Context context, String pn, NetCallBack callback) {
		if (NetworkChecker.isNetworkAvailable(context)) {
			ParamJson paramJson = new ParamJson();
            paramJson.setProductname(pn);
			ParamsObjUtil.setPublicParams(paramJson, "init");
			String data = paramJson
					.buildParams().toString();
			new InitTask(callback).execute(context, "", data, true, true, true, true);
		} else {
			NameValue.showError(context, "", null);
			LoadingDialog.dismiss();
			callback.onNetFail(null);
		}
	}

	private static void requestRomInfo(Context context, Handler handler, InitCallback callback) {
		new RomInfoTask(context, new RomInfoReady(context, handler, callback)).execute();
	}

	/**
	 * An absent toutiao_appinfo object leaves TouTiaoUtil.enabled untouched; a present one with
	 * appid 0 or an empty appname disables it.
	 */
	static void initTouTiao(Context context, JSONObject resultObj) {
		JSONObject object = resultObj.optJSONObject("toutiao_appinfo");
		if(object != null){
			int appid = object.optInt("appid");
			String appname = object.optString("appname");
			String channel = object.optString("channel");
			if(appid != 0 && !TextUtils.isEmpty(appname)) {
				TouTiaoUtil.init(context, appname, channel, appid);
				TouTiaoUtil.fetchOaid();
			} else {
				TouTiaoUtil.enabled = false;
			}
		}
	}

	/**
	 * The inited flag becomes true only when heartbeat_cycle is present as an integer; sdkInit
	 * cleared it to false before the request.
	 */
	static void saveHeartbeatCycle(Context context, JSONObject resultObj) {
		try {
			YTAppService.heartbeatCycle = resultObj.getInt("heartbeat_cycle");
			PreferencesUtil.saveInitedStatus(true, context);
		} catch (JSONException e) {
			e.printStackTrace();
			PreferencesUtil.saveInitedStatus(false, context);
		}
	}

	/**
	 * Each value is written only when its key exists, so missing keys keep whatever was stored
	 * before.
	 */
	static void savePicCaptcha(Context context, JSONObject resultObj) {
		if(resultObj.has("open_pic_captcha")) {
			YTAppService.openPicCaptcha = resultObj.optInt("open_pic_captcha");
		}
		if(resultObj.has("pic_captcha_vendor")) {
			PreferencesUtil.savecaptcha_vendor(resultObj.optInt("pic_captcha_vendor"), context);
		}
	}

	/**
	 * Returns true only when the check runs and checkUpdate demands an update; with
	 * skipVersionCheck set it returns false without touching the dialog. The callback is
	 * registered on the dialog before checkUpdate so the dialog holds it for the update path.
	 */
	static boolean checkVersion(InitCallback callback, Context context, JSONObject resultObj) {
		boolean mustupdate = false;
		JSONObject pdfObject = resultObj.optJSONObject("version_check");
		Version pdf = new Version(pdfObject);
		if(!YTAppService.skipVersionCheck) {
			LoadingDialog.getInstance(context).setInitCallback(callback);
			mustupdate = LoadingDialog.getInstance(context).checkUpdate(pdf, "init");
		}
		return mustupdate;
	}

	/**
	 * canDevMode falls back to false when absent; a missing anticheat object throws, leaving
	 * antiCheatConfig at its previous value.
	 */
	static void saveDevModeAndAntiCheat(JSONObject resultObj) {
		try {
			YTAppService.canDevMode = resultObj.optBoolean("can_dev_mode");
			YTAppService.antiCheatConfig = resultObj.getJSONObject("anticheat");
		} catch (JSONException e1) {
			Log.e("catch", "err", e1);
		}
	}

	static void saveRegisterOne(JSONObject resultObj){
		try {
			if(resultObj.has("open_register_one")) {
				YTAppService.openRegisterOne = resultObj.optInt("open_register_one");
			}
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		}
	}

    public static InitUtil getInstance(Context context) {
		if (instance == null) {
			instance = new InitUtil();
		}
		return instance;
	}

    /**
     * 公开的统一的初始化入口
     *
     * @param context  上下文
     * @param handler  用于延迟重试的Handler
     * @param callback 接收初始化结果的回调
     */
    public static void sdkInit(Context context, Handler handler, InitCallback callback) {
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(context, "");
        }
        // These resets run on every attempt, retries included, since RetryInit re-enters here.
        BaseSdkConstants.cachedResult = null;
		PreferencesUtil.saveInitedStatus(false, context);
        requestRomInfo(context, handler, callback);
    }

	private static final class RomInfoReady implements RomInfoCallBack {
		private Context context;
		private Handler handler;
		private InitCallback callback;

		RomInfoReady(Context context, Handler handler, InitCallback callback) {
			this.context = context;
			this.handler = handler;
			this.callback = callback;
		}

		@Override
		public final void onSuccess(String name) {
			startInit(context, handler, callback, name);
		}
	}

	private static final class InitNetCallBack implements NetCallBack {
		final Context context;
		final InitCallback callback;
		final Handler handler;

		InitNetCallBack(Context context, InitCallback callback, Handler handler) {
			this.context = context;
			this.callback = callback;
			this.handler = handler;
		}

		@Override
		public final void onNetFail(NetResponse resp) {
			PreferencesUtil.saveInitedStatus(false, context);
			// This branch also covers the no-network case from startInitTask when lastError is
			// already set.
			if(resp == null && BaseSdkConstants.lastError != null) {//无响应时直接失败，不重试
				retryCount = 0;
				if(LoadingDialog.isShowing()) {
					LoadingDialog.dismiss();
				}

				NameValue.showError(context, "", null);
				if(callback != null) {
					callback.onInitFail("");
				}
			} else {
				// Example: the first failure raises retryCount to 1, below MAX_RETRY_COUNT of 2,
				// so a retry is posted; the next failure reaches 2, resets the counter and reports
				// onInitFail, giving two attempts in total.
				retryCount++;
				if(retryCount >= MAX_RETRY_COUNT) {
					retryCount = 0;
					if(LoadingDialog.isShowing()) {
						LoadingDialog.dismiss();
					}

					if(callback != null) {
						if(resp != null && !TextUtils.isEmpty(resp.msg)) {
							callback.onInitFail(resp.msg);
						} else {
							callback.onInitFail("");
						}
					}

					NameValue.showError(context, "", resp);
				} else {
					// With no handler, no retry is posted and the callback is not told of this
					// failure.
					if(handler != null) {
						handler.postDelayed( new RetryInit(this), 1000L);
					}
				}
			}
		}

		@Override
		public final void onNetSuccess(NetResponse resp) {
			JSONObject resultObj = null;
			try {
				resultObj = new JSONObject(resp.data);
			} catch (JSONException e) {
				Log.e("", "", e);
				// A body that is not JSON is treated like a missing response; resultObj stays
				// null, so the success block below is skipped.
				onNetFail(null);
			}

			if(resultObj != null) {
				retryCount = 0;
				initTouTiao(context, resultObj);
				saveHeartbeatCycle(context, resultObj);
				saveRegisterOne(resultObj);
				savePicCaptcha(context, resultObj);
				boolean mustupdate = checkVersion(callback, context, resultObj);
				if(LoadingDialog.isShowing()) {
					LoadingDialog.dismiss();
				}
				saveDevModeAndAntiCheat(resultObj);
				// When an update is required, onInitSuccess is not called here; the callback was
				// handed to LoadingDialog in checkVersion.
				if(!mustupdate && callback != null) {
					if(resp.msg != null && !resp.msg.equals("")) {
						callback.onInitSuccess(resp.msg);
					} else {
						callback.onInitSuccess("");
					}
				}
			}
		}
	}

	private static class RetryInit implements Runnable {
		private final InitNetCallBack outer;

		RetryInit(InitNetCallBack outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			// Restarts from sdkInit, so each retry also re-requests the ROM info and shows the
			// loading dialog again if it was dismissed.
			sdkInit(outer.context, outer.handler, outer.callback);
		}
	}
}
