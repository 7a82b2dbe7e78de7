/*
 * Wraps the AppLog analytics SDK. init sets the static enabled flag and starts AppLog with the app
 * id and channel. setUserUniqueId and the report methods do nothing until enabled is true. enabled
 * is set before AppLog.init runs, so it stays true even when init throws and the exception is only
 * logged.
 */
package com.game.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.game.sdk.utils.Logger;

public class TouTiaoUtil {

    // 初始化之后才进行上报
    public static boolean enabled = false;


    /**
     * Starts a new thread that removes any OAID observer registered with AppLog.
     */
    public static void fetchOaid() {
        Logger.msg("oaid 获取");
        new Thread(new Runnable() {
            @Override
            public void run() {
                noop();
                clearOaidObserver();
                return;
            }
        }).start();

    }

    private static void noop() {
    }

    public static void clearOaidObserver() {
        Logger.msg("头条setOaidObserver = null");
        AppLog.setOaidObserver(null);
    }



    public static void init(Context mContext, String appName, String channel, int appId) {
        try {
            Logger.msg("appid=" + appId + "-----appName=" + appName + "------channel =" + channel + "Logger.BUG = " + Logger.BUG);
            enabled = true;
            // The integer appId is passed to InitConfig as its decimal string, so 12345 becomes
            // "12345".
            InitConfig config = new InitConfig(String.valueOf(appId), channel);
            config.setUriConfig(0);
            // AppLog's own logging follows the SDK's Logger.BUG switch.
            AppLog.setEnableLog(Logger.BUG);
            config.setEnablePlay(true);
            AppLog.init(mContext, config);
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        }
    }

    public static void setUserUniqueId(String uid) {
        if (enabled) {
            Logger.msg("toutiao 设置uid = " + uid);
            AppLog.setUserUniqueID(uid);
        }
    }

    /**
     * The price string is parsed as a double and truncated to int. For example "6.99" is reported
     * as 6, and "0.5" truncates to 0 and is not reported. A non-numeric price makes parseDouble
     * throw. Each report uses quantity 1, currency "RMB" and success true.
     */
    public static void reportPurchase(String productID, String transactionId, String productName, String price) {
        if (enabled) {
            int paymentAmount = 0;
            if (!TextUtils.isEmpty(price)) {
                paymentAmount = (int) Double.parseDouble(price);
            }
            if (paymentAmount > 0) {
                Logger.msg("toutiao 支付上报+ money = " + paymentAmount);
                GameReportHelper.onEventPurchase(productID, transactionId, "", 1, productName, "RMB", true, paymentAmount);
            }
        }
    }

    /**
     * Forwarded only after init has set enabled. method and is_success are passed through
     * unchanged.
     */
    public static void reportRegister(String method, boolean is_success) {
        if (enabled) {
            Logger.msg("toutiao 注册上报 is_success = " + is_success);
            GameReportHelper.onEventRegister(method, is_success);
        }
    }


    /**
     * Same gating as the register report: nothing is sent until init has run.
     */
    public static void reportLogin(String method, boolean is_success) {
        if (enabled) {
            Logger.msg("toutiao 登录上报 is_success = " + is_success);
            GameReportHelper.onEventLogin(method, is_success);
        }
    }
}
