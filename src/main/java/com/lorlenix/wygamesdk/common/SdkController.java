/*
 * Static hub for the SDK: initialisation, login, payment, role reporting and the floating ball all
 * share the static state held here. initSdk stores the app credentials and starts InitActivity.
 * The init result reaches initCallback, which sets initSuccess and, one second later, initialises
 * DuojiaoSdk. login, pay and switchAccount then hand off to DuojiaoSdk, but only once initSuccess
 * or loggedIn allows it, and each ICallBack field relays its outcome to the matching WyGame
 * listener. Opening the login or pay dialog hides the ball and clears
 * InitActivity.sdkDialogClosed; dismissing the dialog reverses both.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lorlenix.wygamesdk.ball.FloatBall;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.duojiao.DuojiaoSdk;
import com.lorlenix.wygamesdk.init.InitActivity;
import com.lorlenix.wygamesdk.login.LoginManager;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.pay.local.LocalPaymentCache;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.BodyUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.MessageUtils;
import com.lorlenix.wygamesdk.utils.RequestUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkLog;
import com.lorlenix.wygamesdk.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public final class SdkController {

    /**
     * Cleared only by destroyFloatBall; showFloatBall, hideFloatBall and updateBallText do nothing
     * while it is null.
     */
    private static FloatBall floatBall;
    private static LoginViewDialogFrame loginDialog; // 登陆界面
    private static PayDialogFrame payDialog; // 支付界面
    /**
     * Overwritten by initSdk and login. It hosts the test-mode alerts, the delayed DuojiaoSdk
     * init, the login dialog and switchAccount, so one of those two methods must run first.
     */
    public static Activity currentActivity;

    private static boolean pendingFlag = false;

    /**
     * Set true by loginCallback and false by its onFail, logout and switchAccount; pay, logout,
     * switchAccount and commitRoleInfo all check it.
     */
    static boolean loggedIn = false;

    /**
     * When true, both init outcomes pop an alert warning that the test environment is active.
     */
    public static boolean testMode = false;

    /**
     * showPayDelayed reopens the pay dialog only while paying is true and extraData is non-empty;
     * pay refuses new orders while paying is true and never changes the flag itself.
     */
    public static String extraData = "";
    public static boolean paying = false;


    /**
     * initSuccess is updated before the game's listener runs, so a login call made from inside
     * WyGame.sIResultInit already sees the new value.
     */
    public static ICallBack<String> initCallback = new ICallBack<String>() {
        @Override
        public void onFail(String msg) {
            initSuccess = false;
            // The failure text is toasted to the player even when no game listener is registered.
            MessageUtils.showLong(msg);
            if (WyGame.sIResultInit != null) {
                WyGame.sIResultInit.onFail(msg);
            }
            if(SdkController.testMode){
                new AlertDialog.Builder(SdkController.currentActivity)
                        .setTitle("当前为测试环境，请在发布时修改为正式环境")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        }

        @Override
        public void onSuccess(String obj) {

            initSuccess = true;
            if (WyGame.sIResultInit != null) {
                WyGame.sIResultInit.onSuccess(obj);
            }
            if(SdkController.testMode){
                new AlertDialog.Builder(SdkController.currentActivity)
                        .setTitle("当前为测试环境，请在发布时修改为正式环境")
                        .setPositiveButton("OK", new DialogClickHandler(this))
                        .create().show();
            }

            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread. DuojiaoSdk is initialised 1000 ms later with whatever currentActivity holds
            // at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DuojiaoSdk.getInstance().init(currentActivity);
                }
            }, 1000);
        }
    };


    /**
     * The uid is stored and loggedIn is set before the game is notified, so pay or commitRoleInfo
     * called from inside the game's onSuccess is already allowed.
     */
    public static ICallBack<LoginInfo> loginCallback = new LoginCallBack();

    //多角登录回调
    public static ICallBack<LoginInfo> duojiaoLoginCallback = new ICallBack<LoginInfo>() {
        // Unlike loginCallback, this callback touches neither loggedIn nor uid; it only forwards
        // to sIResultDuojiaoSdkLogin.
        @Override
        public void onFail(String msg) {
            if (WyGame.sIResultDuojiaoSdkLogin != null) {
                WyGame.sIResultDuojiaoSdkLogin.onFail(msg);
            }
        }

        @Override
        public void onSuccess(LoginInfo obj) {
            if (WyGame.sIResultDuojiaoSdkLogin != null) {
                WyGame.sIResultDuojiaoSdkLogin.onSuccess(obj);
            }
        }
    };


    public static ICallBack<String> payCallback = new ICallBack<String>() {
        @Override
        public void onFail(String msg) {
            if (WyGame.sIResultPay != null) {
                WyGame.sIResultPay.onFail(msg);
            }
        }

        @Override
        public void onSuccess(String obj) {
            if (WyGame.sIResultPay != null) {
                WyGame.sIResultPay.onSuccess(obj);
                // The success text is toasted only when a game pay listener exists, after that
                // listener has run.
                MessageUtils.showLong(obj);
            }
        }
    };

    //多角支付初始化回调
    public static ICallBack<String> duojiaoPayInitCallback = new ICallBack<String>() {
        // Pure relay; no SDK state changes on either outcome.
        @Override
        public void onFail(String msg) {
            if (WyGame.sIResultDuojiaoSdkPayInit != null) {
                WyGame.sIResultDuojiaoSdkPayInit.onFail(msg);
            }
        }

        @Override
        public void onSuccess(String obj) {
            if (WyGame.sIResultDuojiaoSdkPayInit != null) {
                WyGame.sIResultDuojiaoSdkPayInit.onSuccess(obj);
            }
        }
    };


    /**
     * Written by initCallback and InitCallBack. login refuses to proceed while it is false, so a
     * failed init blocks login until a later init succeeds.
     */
    static boolean initSuccess = false;


    protected static void cacheLocalPayment(final PaymentInfo paymentInfo) {
        LocalPaymentCache.addPayment(paymentInfo);
    }


    /**
     * Only passes the activity to DuojiaoSdk's exit flow.
     */
    protected static void dispatchActivity(Activity activity) {
        DuojiaoSdk.getInstance().exit(activity);
    }


    /**
     * currentActivity is stored before validation, so it changes even when the init is rejected.
     */
    protected static void initSdk(String appId, String appSecret, Activity activity) {
        currentActivity = activity;
        // An empty or null value aborts with a toast and a log line showing which value was
        // present. For example, "true  false" means the secret was missing. No callback fires in
        // this case.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            MessageUtils.showLong("初始化失败，传入参数异常: "+!TextUtils.isEmpty(appId)+"  "+!TextUtils.isEmpty(appSecret));
            SdkLog.log("Failed init, passed parameter exception:appId is " + !TextUtils.isEmpty(appId) + "  " +
                    "appSecret is " + !TextUtils.isEmpty(appSecret));
            return;
        }
        SdkConfig.appId =appId;
        // Each value goes both into SdkConfig for immediate use and through SpUtils under its own
        // key.
        SpUtils.getInstance().put("WY_APP_ID", appId);
        SdkConfig.appSecret = appSecret;
        SpUtils.getInstance().put("WY_APP_SECRET", appSecret);

        // The real initialisation is left to InitActivity; this method returns right after
        // starting it.
        activity.startActivity(new Intent(activity, InitActivity.class));
        SdkLog.log("WyGameHandler", "init: startActivity");

    }


    protected static void submitLogin(String type, String appId, String memId, String token) {
        LoginManager.login(type, appId, memId, token);
    }

    /**
     * Even with no dialog open, this still marks sdkDialogClosed and asks for the ball to be
     * shown.
     */
    public static void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }

        InitActivity.sdkDialogClosed=true;
        // showFloatBall respects SdkConfig.ballHidden, so the ball reappears only when the config
        // does not hide it.
        showFloatBall();
    }

    public static void dismissLoginView() {
        // The guard flag is cleared unconditionally, so a new login dialog can open even if
        // loginDialog was already null.
        LoginViewDialogFrame.isShowing=false;
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        InitActivity.sdkDialogClosed=true;
        showFloatBall();
    }



    public static void updateBallText(String text) {
        if (floatBall != null) {
            floatBall.setText(text);
        }
    }


    /**
     * A fresh PayDialogFrame is always created; any previous reference is simply replaced.
     */
    static void showPayDialog(Activity activity, PaymentInfo paymentInfo) {
        if (payDialog != null) {
            payDialog = null;
        }
        payDialog = PayDialogFrame.newInstance();
        payDialog.show(activity, paymentInfo, SdkController.extraData);
        InitActivity.sdkDialogClosed=false;
        hideFloatBall();
    }


    /**
     * Reopens the pay dialog with a null PaymentInfo and the stored extraData after 700 ms. Like
     * the init handler, new Handler() needs a Looper thread.
     */
    public static void showPayDelayed(final Activity activity) {
        if (paying && !TextUtils.isEmpty(extraData)) {
            new Handler().postDelayed(new Runnable() {


                public void run() {
                    showPayDialog(activity, null);
                }
            }, 700);
        }
    }

    /**
     * LoginViewDialogFrame.isShowing acts as a guard: a second request while it is true only shows
     * a toast instead of stacking dialogs. Only type "2" (account) and "3" (phone) are passed in.
     */
    private static void showLoginDialog(String type) {
        if(!LoginViewDialogFrame.isShowing){
            LoginViewDialogFrame.isShowing =true;
            if (loginDialog != null) {
                loginDialog = null;
            }
            loginDialog = LoginViewDialogFrame.newInstance();
            loginDialog.show(currentActivity, type);
            InitActivity.sdkDialogClosed=false;
            hideFloatBall();
        }else{
            MessageUtils.showShort("正在登录中");
        }
    }

    public static void showAccountLogin() {
        showLoginDialog("2");
    }

    public static void showPhoneLogin() {
        showLoginDialog("3");
    }


    /**
     * 执行退出方法
     */
    protected static void logout() {


        // For a logged-in user this clears the flag, token, name and uid and hides the ball; no
        // server call or game callback is made. Otherwise only a toast appears.
        if(loggedIn) {
            loggedIn = false;

            clearUserInfo();
            hideFloatBall();

            MessageUtils.showShort(AppUtils.getString(AppUtils.getResId("please_login_exit", "string")));
        }else{
            MessageUtils.showShort(AppUtils.getString(AppUtils.getResId("please_login_first", "string")));
        }

    }

    /**
     * 执行角色信息汇报
     */
    protected static void commitRoleInfo(final RoleInfo roleInfo) {
        // Reports only while logged in. When the response status is "ok", the role also goes to
        // DuojiaoSdk. In the "test" environment a summary such as "name:Bob; id:7; Lev:3" is kept
        // in SdkConfig.roleInfoText. onError and non-ok statuses cause no action.
        if(loggedIn){
            RetrofitUtils.getInstance().sendRoleInfo(RequestUtils.getInstance().createRoleInfoRequest(roleInfo), new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        ResultSendRoleInfoBody resultBody = JsonUtils.fromJson(BodyUtils.readBody(responseBody), ResultSendRoleInfoBody.class);
                        // A null status throws inside the try block and ends up only in the
                        // printed stack trace.
                        if (resultBody != null && resultBody.getStatus().equals("ok")) {
                            DuojiaoSdk.getInstance().submitRoleInfo(SdkController.currentActivity, roleInfo);
                            if(SdkConfig.environment.equals("test")){
                                SdkConfig.roleInfoText = "name:"+roleInfo.getRoleName()+"; id:"+roleInfo.getRoleId()+"; Lev:"+roleInfo.getRoleLev();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }else{
            MessageUtils.showShort(AppUtils.getString(AppUtils.getResId("please_login_first", "string")));
        }
    }

    /**
     * SdkConfig.ballHidden overrides every show request.
     */
    public static void showFloatBall() {
        if (!SdkConfig.ballHidden){
            if (null != floatBall) {
                floatBall.setVisible(true);
            }
        }
    }

    public static void hideFloatBall() {
        if (null != floatBall) {
            floatBall.setVisible(false);
        }
    }

    public static void destroyFloatBall() {
        if (null != floatBall) {
            floatBall.destroy();
            floatBall = null;
        }
    }

    /**
     * 登录成功后重置浮标
     */
    static void refreshFloatBall() {
        // Called by LoginCallBack after a successful login; the current ball is torn down first.
        destroyFloatBall();

        if (!SdkConfig.ballHidden){
            if (currentActivity != null) {
                floatBall = new FloatBall(currentActivity);
            }
            showFloatBall();
        }
    }



    /**
     * Fields are reset to empty strings rather than null, so later string comparisons need no null
     * checks.
     */
    public static void clearUserInfo() {
        SdkConfig.userToken = "";
        SdkConfig.userName = "";
        SdkConfig.uid = "";
    }

    /**
     * currentActivity is updated even when init has not succeeded; the login UI itself comes from
     * DuojiaoSdk.
     */
    protected static void login(Activity activity) {
        currentActivity=activity;
        if(initSuccess){
            DuojiaoSdk.getInstance().login(activity);
        }else{
            MessageUtils.showLong("未初始化，请重新打开游戏");
        }

    }


    /**
     * There are three outcomes. If logged in and not already paying, the call goes to DuojiaoSdk.
     * If a payment is in progress, a busy toast appears; this check comes first, so it wins even
     * when logged out. Otherwise the player is asked to log in.
     */
    protected static void pay(final Activity activity, final PaymentInfo paymentInfo) {
        if (loggedIn&&!paying) {
            DuojiaoSdk.getInstance().pay(activity,paymentInfo);
        } else {
            if(paying){
                MessageUtils.showShort("支付中，请稍后再试，如多次尝试后无效，请重进游戏");
            }else{
                MessageUtils.showShort(AppUtils.getString(AppUtils.getResId("please_login_first", "string")));
            }
        }
    }

    /**
     * Clears the session, then reopens DuojiaoSdk login on currentActivity; loggedIn stays false
     * until a login callback sets it again.
     */
    protected static void switchAccount() {
        if (loggedIn) {
            loggedIn = false;

            clearUserInfo();
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onSwitchAccount();
            }
            DuojiaoSdk.getInstance().login(currentActivity);
        } else {
            MessageUtils.showShort(AppUtils.getString(AppUtils.getResId("please_login_first", "string")));
        }
    }



}
