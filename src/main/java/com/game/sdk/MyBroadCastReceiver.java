/*
 * Handles each received broadcast: when the app's own process is in the foreground it sends a
 * heartbeat request through SdkNetData. On success, unless YTAppService.skipVersionCheck is set,
 * it reads the version_check object from the response data and passes it to
 * LoadingDialog.checkVersion with the tag "heat". Request failures and unparsable responses are
 * only logged.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.Version;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyBroadCastReceiver extends BroadcastReceiver {

    // 发送心跳请求，成功后根据返回的版本信息做检查
    private static void sendHeartbeat(final Context context) {
        // The result arrives through NetCallBack. Only onNetSuccess leads to a version check.
        SdkNetData.heart(context, new NetCallBack() {
            @Override
            public void onNetFail(NetResponse netResponse) {
                Logger.msg("定时服务发送请求失败");
            }

            @Override
            public void onNetSuccess(NetResponse netResponse) {
                Logger.msg("定时服务发送请求成功");
                // This static flag is read on every heartbeat response, so setting it elsewhere
                // stops later version checks without changing the receiver.
                if (!YTAppService.skipVersionCheck) {
                    try {
                        String data = netResponse.data;
                        // netResponse.data must be a JSON object string. If it is not, the
                        // JSONException is caught and logged, and no check runs.
                        JSONObject jsonO = new JSONObject(data);
                        JSONObject versionCheck = jsonO.optJSONObject("version_check");
                        Version version = new Version(versionCheck);
                        LoadingDialog.getInstance(context).checkVersion(version, "heat");
                    } catch (JSONException e) {
                        Log.e("catch", "err: ", e);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when a running process has exactly this package name and foreground
     * importance. That matches the app's default process, whose name equals the package name. It
     * returns false for an empty name, a missing ActivityManager or a null process list.
     */
    private static boolean isAppForeground(Context context, String packageName) {
        boolean foreground = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo != null) {
                    String processName = runningAppProcessInfo.processName;
                    Logger.msg("自己的程序包名：" + packageName);
                    // 100 表示前台进程
                    if (processName.equals(packageName) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Logger.msg("前台运行的程序包名：" + processName);
                        foreground = true;
                        break;
                    }
                }
            }
        }

        return foreground;
    }


    private static boolean isTopActivityForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            Logger.msg("前台运行的页面对应的包名：" + topActivity.getPackageName() + "&&当前运行的应用包名：" + context.getPackageName());
            Toast.makeText(context, "前台运行的页面对应的包名：" + topActivity.getPackageName() + "&&当前运行的应用包名：" + context.getPackageName(), Toast.LENGTH_SHORT).show();
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.msg("定时服务计时");
        String packageName = context.getPackageName();
        if (isAppForeground(context, packageName)) {
            sendHeartbeat(context);
        }
    }
}
