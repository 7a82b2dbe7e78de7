/*
 * In debug mode, records when each known SDK endpoint was last called and shows those times in a
 * full-screen dialog. setDebugData maps a request URL to a fixed key and stores the current time
 * in milliseconds in the "debugDev" preferences. showHtmlData reads the same keys back through
 * showRecord as HTML lines, and times older than 24 hours are erased when displayed. The static
 * preferences field is created by whichever entry point runs first, and both then share it.
 */
package com.game.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.YTAppService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示接口访问数据类
 */

public class DebugDevUtil {

    private static SharedPreferences prefs = null;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private static String showHtmlData(Context context) {

        if (!YTAppService.debugMode) {
            return "";
        }

        final StringBuffer stringBuffer = new StringBuffer();
        if (context == null) {
            return "";
        } else {
            // showRecord reads prefs directly, so it must be set before the records below are
            // built.
            if (prefs == null) {
                prefs = context.getSharedPreferences("debugDev", Context.MODE_PRIVATE);
            }
        }

        stringBuffer.append(showRecord("register", "一键注册"));
        stringBuffer.append(showRecord("registerMobile", "手机号码注册"));
        stringBuffer.append(showRecord("loginMobile", "短信登录"));
        stringBuffer.append(showRecord("login", "登录"));
        stringBuffer.append(showRecord("addUserRole", "创角"));
        stringBuffer.append(showRecord("identity", "实名认证"));
        stringBuffer.append(showRecord("resetPwdByMobile", "忘记密码"));
        stringBuffer.append(showRecord("checkVerify", "图形验证码"));
        stringBuffer.append(showRecord("heartbeat", "心跳接口"));
        stringBuffer.append(showRecord("pay", "支付"));
        stringBuffer.append(showRecord("rechargeptb", "充值平台币"));
        stringBuffer.append(showRecord("announcement", "公告页面"));

        return stringBuffer.toString();
    }

    /**
     * Expects prefs to be non-null; returns the label with a formatted time and "<br>" for a fresh
     * record, and the label with an empty time when the key is empty or stale.
     */
    private static String showRecord(String key, String des) {
        String value = prefs.getString(key, "");

        if (!TextUtils.isEmpty(value)) {
            long time = Long.parseLong(value);
            // Integer division gives whole hours: a time 90,000,000 ms ago is 90,000 s, or 25
            // hours, and is cleared; 86,400,000 ms gives exactly 24 and is still shown.
            final long lastTime = Math.round(System.currentTimeMillis() - time) / 1000L / 3600L;
            Logger.msg("开始时间：" + time + "当前时间：" + System.currentTimeMillis() + "间隔时间：" + lastTime + "小时");
            if (lastTime <= 24) {
                return des + "：" + sdf.format(new Date(Long.valueOf(time))) + "<br>";
            } else {
                // Emptying the stored time makes the next display skip parsing for this key.
                prefs.edit().putString(key, "").apply();
            }
        }
        return des + "：" + "<br>";
    }

    public static void setDebugData(Context context, String url) {

        // Does nothing outside debug mode, or for an empty URL or a null context.
        if (YTAppService.debugMode && !TextUtils.isEmpty(url) && context != null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("debugDev", Context.MODE_PRIVATE);
            }

            String key = "";

            // The checks run in order and each match overwrites key, so the last matching pattern
            // wins: a URL containing both "/login.php" and "heartbeat" is stored as heartbeat.
            // "/loginMobile.php" does not contain "/login.php", so those two stay apart.
            if (url.contains("/registerNew.php")) {
                key = "register";
            }

            if (url.contains("/registerMobile.php")) {
                key = "registerMobile";
            }

            if (url.contains("/loginMobile.php")) {
                key = "loginMobile";
            }

            if (url.contains("/login.php")) {
                key = "login";
            }

            if (url.contains("/user/addUserRole.php")) {
                key = "addUserRole";
            }


            if (url.contains("identity.php")) {
                key = "identity";
            }

            if (url.contains("resetPwdByMobile")) {
                key = "resetPwdByMobile";
            }


            if (url.contains("Web/Api/checkVerify")) {
                key = "checkVerify";
            }

            if (url.contains("heartbeat")) {
                key = "heartbeat";
            }
            if (url.contains("order/game/pay.php")) {
                key = "pay";
            }

            if (url.contains("order/rechargeptb/pay.php")) {
                key = "rechargeptb";
            }

            // The value need not be a URL; any string containing NoticeActivity records the
            // announcement key.
            if (url.contains("NoticeActivity")) {
                key = "announcement";
            }

            if (!TextUtils.isEmpty(key)) {
                // Stored as a decimal string of milliseconds, which showRecord parses with
                // Long.parseLong.
                prefs.edit().putString(key, String.valueOf(System.currentTimeMillis())).apply();
            }

        }
    }


    public static void showData(Context context) {

        if (!YTAppService.debugMode) {
            return;
        }

        // The dialog style id is looked up by name at runtime; the window is then stretched to
        // match its parent both ways, with no decor padding.
        Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView closeText = new TextView(context);
        closeText.setTextSize(20f);
        closeText.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black333")));
        closeText.setText("关闭");
        // The close text gets a listener built around this dialog.
        closeText.setOnClickListener(new DialogDismissListener(dialog));

        TextView textView = new TextView(context);
        textView.setTextSize(16f);
        textView.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "black333")));

        Spanned spanned = null;
        // The flag form of fromHtml exists from API 24, and older releases use the one-argument
        // form; the "<br>" tags become line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(showHtmlData(context), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(showHtmlData(context));
        }

        textView.setText(spanned);
        textView.setPadding(10, 10, 10, 10);


        linearLayout.addView(closeText);
        linearLayout.addView(textView);
        dialog.setContentView(linearLayout);
        dialog.show();
    }

}
