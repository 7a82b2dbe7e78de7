/*
 * Keeps one manager and the game's activity in static fields, shared by every call. getInstance
 * records the activity unless it is one of the SDK's BaseActivity screens or a live one is already
 * held, while the two-argument form forces it and starts init. Login and pay open their screens
 * with Intents, and the listener goes in a public static field. Role reports post a form through
 * PublicTaskSDK on YTAppService.executor. recycle clears all of these, so getInstance must run
 * again before initSDK can find a game activity.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.ClickCallback;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.callback.PermissionCallback;
import com.game.sdk.domain.PublicTaskSDK;
import com.game.sdk.floatview.FloatButton;
import com.game.sdk.init.InitCallback;
import com.game.sdk.init.InitUtil;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.pay.OnPaymentListener;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.ui.PayActivity;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PermissionUtils;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.ReadConfig;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * The channel SDK's entry: init, the login and pay screens, the float button, the role report and
 * the exit prompt. It keeps the game's activity (getGameContext), which the SDK's own screens use
 * to start the next screen after they close.
 */
public class YTSDKManager {
    /**
     * Static, so a later showLogin or showPay replaces the listener of the earlier call; recycle
     * sets both to null.
     */
    public static OnLoginListener loginListener;
    public static OnPaymentListener paymentListener;

    private static YTSDKManager instance;
    private static Activity gameActivity;
    /**
     * Starts at 0, which makes getScreenView follow the game activity's own orientation.
     */
    private static int screenView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private YTSDKManager() {
    }

    /** The manager; the activity becomes the game context unless it is one of the SDK's screens. */
    public static YTSDKManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new YTSDKManager();
        }
        // A LoginActivity passed here is ignored, so getGameContext keeps the game; a kept game
        // activity that is finishing is replaced by the next non-SDK activity passed.
        if (activity != null && !(activity instanceof BaseActivity)
                && (gameActivity == null || gameActivity.isFinishing())) {
            gameActivity = activity;
        }
        return instance;
    }

    /** Sets the game context and starts the channel init; its result goes to callback. */
    public static YTSDKManager getInstance(Activity activity, InitCallback callback) {
        // Assigned before getInstance so this activity becomes the context even if one is already
        // kept or it is an SDK screen.
        gameActivity = activity;
        YTSDKManager manager = getInstance(activity);
        manager.initSDK(callback);
        return manager;
    }

    public static Activity getGameContext() {
        return gameActivity;
    }

    /** 0 follows the game's orientation; Configuration.ORIENTATION_PORTRAIT/LANDSCAPE fix it. */
    public static void setScreenViewStatus(int status, Activity activity) {
        // The status is stored even with a null activity; only a non-null activity is saved to
        // preferences and made the game context.
        screenView = status;
        if (activity != null) {
            gameActivity = activity;
            PreferencesUtil.saveScreenView(activity, status);
        }
    }

    public int getScreenView() {
        // Portrait or landscape is returned as set, and so is any status when no game activity is
        // kept; otherwise, for example with 0, the game activity's current configuration
        // orientation is returned.
        if (screenView == Configuration.ORIENTATION_PORTRAIT || screenView == Configuration.ORIENTATION_LANDSCAPE
                || gameActivity == null) {
            return screenView;
        }
        return gameActivity.getResources().getConfiguration().orientation;
    }

    /** Reads the manifest settings, then runs RomInfoTask and the init request (InitUtil). */
    public void initSDK(InitCallback callback) {
        // Init stops with only a log line here, and the callback is never called.
        if (gameActivity == null) {
            Logger.msg("initSDK: 没有游戏页面");
            return;
        }
        // The manifest settings are read before InitUtil starts, so the init request is built
        // after they are loaded.
        ReadConfig.getGameAndAppId(gameActivity);
        InitUtil.sdkInit(gameActivity, handler, callback);
    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void showLogin(Activity activity) {
        showLogin(activity, true, loginListener);
    }

    /** Opens the login screen; showQuickLogin lets it log the last account in at once. */
    public void showLogin(Activity activity, boolean showQuickLogin, OnLoginListener listener) {
        getInstance(activity);
        // The listener is replaced even when null; showLogin(activity) passes the current one back
        // so it stays.
        loginListener = listener;
        startLogin(activity, showQuickLogin);
    }

    /** Shows the login again, e.g. when the server answered -240 (log in again). */
    public void reshowLogin(Context context, String requestType, boolean showQuickLogin) {
        Logger.msg("重新登录：" + requestType);
        // The player is marked logged out and the float button hidden before the login screen is
        // shown again.
        YTAppService.isLogin = false;
        hideFloatView();
        // The kept game activity is preferred as the starting context; the given context is used
        // only when none is kept.
        startLogin(gameActivity != null ? gameActivity : context, showQuickLogin);
    }

    private static void startLogin(Context context, boolean showQuickLogin) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isShowQuikLogin", showQuickLogin);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the pay screen for one order; the result goes to listener. */
    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, String serverName, String roleName,
                        OnPaymentListener listener) {
        getInstance(activity);
        paymentListener = listener;
        // amount stays 0 when money is null or not a number: "6.00" becomes 6.0, while "abc" is
        // logged and gives 0. The pay screen still opens.
        double amount = 0;
        try {
            amount = Double.parseDouble(money);
        } catch (Exception e) {
            Logger.msg("支付金额有误：" + money);
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("money", amount);
        intent.putExtra("roleId", roleId);
        intent.putExtra("serverId", serverId);
        intent.putExtra("productName", productName);
        intent.putExtra("productDesc", productDesc);
        intent.putExtra("attach", attach);
        intent.putExtra("serverName", serverName);
        intent.putExtra("roleName", roleName);
        activity.startActivity(intent);
    }

    public static void showFloatView() {
        if (gameActivity != null) {
            FloatButton.show(gameActivity);
        }
    }

    public static void hideFloatView() {
        FloatButton.hide();
    }

    /** Reports the player's role to the channel server. */
    public void addUserRole(Activity activity, String serverName, String serverId, String roleName, String roleId,
                            String roleLevel, final RoleCallback callback) {
        getInstance(activity);
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("app_id", YTAppService.appId));
        YTAppService.addAccount(params);
        params.add(new NameValue("server_id", serverId));
        params.add(new NameValue("server_name", serverName));
        params.add(new NameValue("role_id", roleId));
        params.add(new NameValue("role_name", roleName));
        params.add(new NameValue("role_level", roleLevel));
        // The server id is recorded before the request is sent, so it is kept even when the report
        // fails.
        YTAppService.serverId = serverId;
        new PublicTaskSDK(activity, "sdk", false, new NetCallBack() {
            @Override
            public void onNetFail(NetResponse response) {
                Logger.msg("角色上报失败");
                if (callback != null) {
                    // On failure the callback gets the response message, or "" without a response;
                    // on success it gets the data field.
                    callback.onFailure(response == null ? "" : response.msg);
                }
            }

            @Override
            public void onNetSuccess(NetResponse response) {
                Logger.msg("角色上报成功");
                if (callback != null) {
                    callback.onSuccess(response.data);
                }
            }
        }).executeOnExecutor(YTAppService.executor, activity, "https://api.gamesdk.example/user/addUserRole.php", params);
    }

    /** The exit prompt: confirm or cancel goes to callback; without the prompt, confirm at once. */
    public void doOutAdvert(Activity activity, boolean showPrompt, final ClickCallback callback) {
        // Without a prompt, confirm runs at once on the caller's thread; callback must be non-null
        // on both paths.
        if (!showPrompt) {
            callback.confirm();
            return;
        }
        // The dialog cannot be cancelled, so only its two buttons close it, and each button calls
        // exactly one of confirm or cancel.
        new AlertDialog.Builder(activity)
                .setTitle(text(activity, "sdk_exit_title"))
                .setMessage(text(activity, "sdk_exit_message"))
                .setCancelable(false)
                .setPositiveButton(text(activity, "sdk_exit_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.confirm();
                    }
                })
                .setNegativeButton(text(activity, "sdk_exit_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }

    /** A string resource by name (MResource). */
    public static String text(Context context, String name) {
        // The id is looked up by name, so each of the four exit strings must exist as a string
        // resource under that name.
        return context.getString(MResource.getIdByName(context, "string", name));
    }

    /** Releases the channel SDK: float button, heartbeat, dialogs, login state. */
    public void recycle() {
        // Steps follow this order: the float button, the loading dialog, then the heartbeat
        // service. The service is stopped while gameActivity is still set, because stopService
        // needs it; the fields are cleared after that.
        hideFloatView();
        LoadingDialog.dismiss();
        if (gameActivity != null) {
            gameActivity.stopService(new Intent(gameActivity, YTAppService.class));
        }
        YTAppService.isLogin = false;
        YTAppService.userInfo = null;
        loginListener = null;
        paymentListener = null;
        gameActivity = null;
        instance = null;
    }

    /** Forwards the activity's permission result to the request PermissionUtils made. */
    public static void requestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted only when the array is non-empty and every entry is PERMISSION_GRANTED:
        // {GRANTED, DENIED} gives false, and null or empty gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        Logger.msg("权限结果 " + requestCode + " granted=" + granted);
        PermissionCallback callback = PermissionUtils.pendingCallback;
        if (callback != null && (requestCode == PermissionUtils.REQUESTCODE
                || requestCode == PermissionUtils.REQUESTCODEPHONESTATE
                || requestCode == PermissionUtils.REQUESTCODESTORAGE
                || requestCode == PermissionUtils.REQUESTCODEPHONESTATEANDSTORAGE)) {
            // For any of the four known codes the pending callback is cleared even on denial, so a
            // refused request never fires it later; other codes leave it waiting.
            PermissionUtils.pendingCallback = null;
            if (granted) {
                callback.hasPermission();
            }
        }
    }
}
