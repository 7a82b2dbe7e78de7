package com.game.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.utils.DeviceMsg;
import com.game.sdk.utils.Logger;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The channel SDK's shared state (static fields, filled by ReadConfig, the init answer and the
 * login) and, as a Service, the heartbeat: started with the extra "login_success", it sends a
 * broadcast to MyBroadCastReceiver every heartbeatCycle seconds until it is stopped.
 */
public class YTAppService extends Service {
    // from the manifest meta-data (ReadConfig)
    public static String appId = "";
    public static String agentId = "";
    public static String clientId = "";
    public static String clientKey = "";
    public static String version = "";
    public static String sdkVersion = "";
    public static int versionCode;
    // from the init answer (InitUtil)
    public static int heartbeatCycle = 60;
    public static int openPicCaptcha;
    public static int openRegisterOne;
    public static boolean canDevMode;
    public static JSONObject antiCheatConfig;
    public static boolean skipVersionCheck;
    public static boolean debugMode;
    public static boolean showTitle;
    public static boolean showNotificationBar;
    public static int showRegister = 1;
    // the player
    public static String serverId = "";
    public static boolean isLogin;
    public static UserInfo userInfo;
    public static DeviceMsg deviceMsg;
    /** Seconds online since the heartbeat started. */
    public static long onlineTime;
    /** Runs every channel request. */
    public static Executor executor = Executors.newCachedThreadPool();

    /** Adds the logged-in account (mem_id and token, "" when nobody is logged in) to a request. */
    public static void addAccount(List<NameValue> params) {
        params.add(new NameValue("mem_id", userInfo == null ? "" : userInfo.mem_id));
        params.add(new NameValue("token", userInfo == null ? "" : userInfo.user_token));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            onlineTime += period() / 1000L;
            sendBroadcast(new Intent(YTAppService.this, MyBroadCastReceiver.class));
            handler.postDelayed(this, period());
        }
    };

    private static long period() {
        return (heartbeatCycle > 0 ? heartbeatCycle : 60) * 1000L;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("login_success")) {
            Logger.msg("心跳开始，周期 " + period() + "ms");
            handler.removeCallbacks(beat);
            handler.postDelayed(beat, period());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
