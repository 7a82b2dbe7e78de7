/*
 * Static entry points the game calls for init, login, payment, role reporting, account switching
 * and exit, each delegating to SdkController. Most of them first store the caller's callback in a
 * public static field. A later call therefore replaces the earlier callback. The duojiao methods
 * follow the same pattern for the channel stages that DuojiaoSdk runs. Among the lifecycle hooks,
 * onResume and onStop track foreground state for session recording, onResume also calls
 * showPayDelayed, and onDestroy removes the float ball.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.SdkLog;
import com.lorlenix.wygamesdk.utils.SessionRecorder;

/**
 * 提供给CP调用的SDK
 * CP通过调用这些方法实现对WY的部分功能的调用
 */
public class WyGame {
    /**
     * Starts true, so the first onResume records no session start; only onStop sets it false.
     */
    private static boolean isForeground = true;
    // 初始化回调
    public static IResult<String> sIResultInit;
    // 退出回调
    public static OnExitListener sOnExitListener;
    // 登录回调,CP获取的登录结果回调
    public static IResult<LoginInfo> sIResultLoginInfo;
    // 多角认证回调，完成多角认证的回调
    public static IResult<LoginInfo> sIResultDuojiaoSdkLogin;
    // 支付回调
    public static IResult<String> sIResultPay;
    // 多角支付回调
    public static IResult<String> sIResultDuojiaoSdkPayInit;
    // 切换账号监听
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Counts login calls for the log only and is never reset.
     */
    private static int sInvokeLoginTimes = 0;

    public static int sLoginSuccessTimes = 0;

    /**
     * 提供CP初始化方法
     *
     * @param wyAppId wy平台appId
     * @param wyAK    wy平台AppKey
     * @param iResult 根据iResult 判断初始化是否成功
     */
    public static void init(String wyAppId, String wyAK, Activity activity, IResult<String> iResult) {
        // activity must not be null, because it is dereferenced for this log line before anything
        // else.
        SdkLog.log("init: " + activity.toString());
        // Stored before initSdk runs, so it is already in place for any result delivered during
        // that call.
        sIResultInit = iResult;
        SdkController.initSdk(wyAppId, wyAK, activity);
    }

    /**
     * 提供CP登录方法
     */
    public static void login(Activity activity, IResult<LoginInfo> iResult) {
        sInvokeLoginTimes ++;
        SdkLog.log("login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = iResult;
        SdkController.login(activity);
    }

    public static void logout() {
        SdkLog.log("logout");
        SdkController.logout();
    }

    /**
     * 提供CP调用退出方法
     */
    public static void exit(Activity activity, OnExitListener onExitListener) {
        SdkLog.log("exit");
        sOnExitListener = onExitListener;
        // The listener stored here is what DuojiaoSdk.exit invokes when the user confirms.
        SdkController.dispatchActivity(activity);
    }


    /**
     * 上报角色信息
     *
     * @param roleInfo 角色信息
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        SdkLog.log("commitRoleInfo");
        SdkController.commitRoleInfo(roleInfo);
    }

    /**
     * 提供CP调用支付方法
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> iResult) {
        sIResultPay = iResult;
        SdkController.pay(activity, paymentInfo);
    }

    /**
     * 设置切换账号监听
     */
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        SdkLog.log("setSwitchAccountListener");
        sSwitchAccountListener = switchAccountListener;
    }

    /**
     * 切换账号
     *
     */
    public static void switchAccount() {
        SdkLog.log("switchAccount");
        SdkController.switchAccount();
    }

    public static void duojiaoSdkLogin(String platform, String appId, String mem_id, String token, IResult<LoginInfo> iResult) {
        sIResultDuojiaoSdkLogin = iResult;
        // The callback must be stored first. DuojiaoSdk.login receives the platform LoginInfo for
        // the submitted mem_id and token through it.
        SdkController.submitLogin(platform, appId, mem_id, token);
    }

    public static void duojiaoSdkPayInit(PaymentInfo paymentInfo, IResult<String> iResult) {
        sIResultDuojiaoSdkPayInit = iResult;
        // DuojiaoSdk.pay receives its order id through this stored callback and uses it to open
        // the channel payment screen.
        SdkController.cacheLocalPayment(paymentInfo);
    }

    public static void onCreate(Activity activity) {
        SdkLog.log("onCreate: ");
        // The context for string lookups before init (pay, logout... toast please_login_first).
        AppUtils.setContext(activity);
    }

    public static void onResume(Activity activity) {
        SdkLog.log("onResume: ");
        // A session start is recorded only on a return from background, with the millisecond time
        // in the first argument. For example, after onStop found the app in the background, the
        // next onResume records (now, "").
        if (!isForeground) {
            SessionRecorder.record(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        // Runs on every resume, not only after a return from background.
        SdkController.showPayDelayed(activity);
    }

    public static void onStart(Activity activity) {
        SdkLog.log("onStart: ");
    }

    public static void onPause(Activity activity) {
        SdkLog.log("onPause: ");
    }

    public static void onStop(Activity activity) {
        SdkLog.log("onStop: ");
        // Re-evaluated on each onStop, because one activity stopping can leave the app in the
        // foreground. Only a real move to background records a session end in the second argument.
        isForeground = AppUtils.isAppForeground();
        if (!isForeground) {
            SessionRecorder.record("", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static void onDestroy(Activity activity) {
        SdkLog.log("onDestroy: ");
        SdkController.destroyFloatBall();
    }

    public static void onRestart(Activity activity) {
        SdkLog.log("onRestart: ");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        SdkLog.log("onNewIntent: ");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkLog.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    public static String getH5GameUrl() {
        return SdkConfig.h5GameUrl;
    }

    public static String getWyPackageId() {
        SdkLog.log("getWyPackageId");
        return SdkConfig.packageId;
    }

    public static String getWyCampaignId() {
        SdkLog.log("getWyCampaignId");
        return SdkConfig.packageId;
    }

    /**
     * 用于通知悬浮窗显示内容
     * @param desc 内容
     */
    public static void floatBallNotification(String desc) {
        // desc goes straight to SdkController.updateBallText, with no formatting or null check
        // here.
        SdkController.updateBallText(desc);
    }
}
