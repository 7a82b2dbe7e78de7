/*
 * Bridges the WyGame platform to the YTSDKManager channel SDK through one lazily created instance.
 * init must run first, because it creates the sdk field that pay, submitRoleInfo, login and exit
 * all dereference. Login and payment each run in two stages: the channel SDK finishes its own
 * step, then WyGame is asked to settle it with the platform. The outcome reaches the game through
 * the static SdkController callbacks. Exit releases the channel SDK, removes the float ball and
 * ends the process, but only after the user confirms.
 */
package com.lorlenix.wygamesdk.duojiao;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.RoleCallback;
import com.game.sdk.YTSDKManager;
import com.game.sdk.callback.ClickCallback;
import com.game.sdk.init.InitCallback;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.pay.PaymentCallbackInfo;
import com.game.sdk.pay.PaymentErrorMsg;
import com.game.sdk.utils.Logger;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.MessageUtils;
import com.lorlenix.wygamesdk.utils.SdkLog;

/**
 * 多角SDK
 */
public class DuojiaoSdk {

    /**
     * Refilled by login from getAppId on each successful channel login; an empty value makes login
     * fail before the platform call.
     */
    private String appId = "";
    /**
     * Passed to WyGame.duojiaoSdkLogin as its first argument.
     */
    private String platform = "duojiao";

    /**
     * volatile so that a thread reading a non-null instance in getInstance also sees it fully
     * constructed.
     */
    private static volatile DuojiaoSdk instance = null;

    /**
     * Assigned only in init and null until then, so every other method here needs init to have run
     * first.
     */
    private YTSDKManager sdk;

    public static DuojiaoSdk getInstance() {
        if (instance == null) {
            synchronized (DuojiaoSdk.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new DuojiaoSdk();
                }
            }
        }
        return instance;
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results unchanged to the channel SDK's static handler.
        YTSDKManager.requestPermissionResult(requestCode, permissions, grantResults);
    }

    public void init(Activity activity) {
        // Screen status and logging are set on the static manager before the instance below is
        // created.
        YTSDKManager.setScreenViewStatus(0, activity);
        Logger.setLog(false);
        // The init result is only logged and is never reported to any game callback.
        sdk = YTSDKManager.getInstance(activity, new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                SdkLog.log("duojiao_init_success: " + msg);
            }

            @Override
            public void onInitFail(String message) {
                SdkLog.log("duojiao_init_fail: " + message);
            }
        });
    }

    public void pay(final Activity activity, final PaymentInfo info) {
        // Stage one asks WyGame for a platform order for info. The order id that arrives in
        // onSuccess drives the channel payment screen. A failure at either stage is reported
        // through SdkController.payCallback.
        WyGame.duojiaoSdkPayInit(info, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                startPay(result);
            }

            @Override
            public void onFail(String desc) {
                SdkController.payCallback.onFail(desc);
            }

            public void startPay(String orderId) {
                // Arguments follow showPay's parameter order: subject fills two text slots, and
                // the server id fills two slots around the platform order id.
                sdk.showPay(activity, info.getRoleId(), info.getOrderAmount(), info.getServerId(),
                        info.getSubject(), info.getSubject(), orderId, info.getServerId(),
                        info.getRoleName(), new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                        // The success text is looked up at runtime by the string resource name
                        // pay_success.
                        SdkController.payCallback.onSuccess(AppUtils.getString(AppUtils.getResId("pay_success", "string")));
                    }
                    @Override
                    public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                        // Every channel payment error is reported with one fixed message, and the
                        // PaymentErrorMsg details are not passed on.
                        SdkController.payCallback.onFail("下单失败");
                    }
                });
            }
        });
    }

    public void submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        String gameServerId = roleInfo.getGameServerId();
        String gameServerName = roleInfo.getGameServerId();
        String roleName = roleInfo.getRoleName();
        String roleId  = roleInfo.getRoleId();
        String level = roleInfo.getRoleLev();
        // Both result callbacks are empty, so nothing about this report ever reaches the game.
        sdk.addUserRole(activity, gameServerId, gameServerName, roleName, roleId, level, new RoleCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(Object object) {

            }
        });
    }

    /**
     * 读取清单 meta-data 中的 DJ_APPID，读取失败时返回空串
     */
    public String getAppId() {
        // DJ_APPID is read as an int and appended to an empty string, so 1234 becomes "1234". A
        // missing key gives Bundle.getInt's default 0, so the result is "0". If the manifest has
        // no meta-data, metaData is null, the exception is swallowed, and the result stays empty.
        String result = "";
        try {
            ApplicationInfo appInfo = AppUtils.getContext().getPackageManager().getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            int appIdInt = appInfo.metaData.getInt("DJ_APPID");
            result += appIdInt;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 登录
     */
    public void login(final Activity activity) {
        // Stage one is the channel login UI; its mem_id and user_token feed the platform login
        // below.
        sdk.showLogin(activity, true, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                // A null callback object ends the flow without notifying the game.
                if (logincallBack != null) {
                    appId = getAppId();
                    String memId = logincallBack.mem_id;
                    String userToken = logincallBack.user_token;
                    if (!TextUtils.isEmpty(appId)) {
                        // Stage two sends the channel ids through WyGame to the platform. The
                        // platform's LoginInfo or failure text is forwarded to
                        // SdkController.loginCallback.
                        WyGame.duojiaoSdkLogin(platform, appId, memId, userToken, new IResult<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo result) {
                                onLoginResult(result);
                            }

                            public void onLoginResult(LoginInfo info) {
                                SdkController.loginCallback.onSuccess(info);
                            }

                            @Override
                            public void onFail(String desc) {
                                SdkController.loginCallback.onFail(desc);
                            }
                        });
                    } else {
                        SdkController.loginCallback.onFail("duojiaoAppId为空");
                    }
                }
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                if (loginErrorMsg != null) {
                    // Login errors only show a toast; SdkController.loginCallback is not called,
                    // so the game gets no failure callback here.
                    MessageUtils.showShort(loginErrorMsg.msg);
                }
            }
        });
    }


    public void exit(final Activity activity) {
        // The channel SDK shows its exit prompt, and teardown happens only on confirm.
        sdk.doOutAdvert(activity, true, new ClickCallback() {
            @Override
            public void confirm() {
                // The order matters: the channel SDK is released, then the game is told through
                // the listener that WyGame.exit stores, then the float ball is removed.
                // killProcess comes last, because nothing after it would run.
                sdk.recycle();
                WyGame.sOnExitListener.onExit();
                SdkController.destroyFloatBall();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void cancel() {
                // Cancel only logs and the game keeps running.
                Log.i("点击取消", "取消");
            }
        });
    }

}
