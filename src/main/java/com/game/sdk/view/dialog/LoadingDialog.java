/*
 * Holds one static loading dialog with the context it was shown in, plus a singleton that checks
 * versions and runs updates. show always dismisses the previous dialog first, so only one loading
 * dialog is tracked, and dismiss(Context) lets a screen close only its own. checkUpdate shows a
 * non-cancelable update dialog when the server's version is newer; its button starts a background
 * download that streams the file to disk and posts progress messages to DownHandler, then installs
 * through the handler. A failed forced download is reported to the InitCallback.
 */
package com.game.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.Version;
import com.game.sdk.domain.base.BaseNetTask;
import com.game.sdk.init.InitCallback;
import com.game.sdk.utils.DownHandler;
import com.game.sdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The one "loading" dialog of the channel SDK (static show/dismiss), and the update dialog: when
 * the server's version is newer than the game's (YTAppService.version), it offers the download,
 * whose progress DownHandler shows; a forced update has no "later" button.
 */
public class LoadingDialog {
    private static Dialog loading;
    /**
     * Compared by identity in dismiss(Context), so a screen cannot close a dialog shown by
     * another.
     */
    private static Context loadingContext;
    private static LoadingDialog instance;
    /**
     * Kept so a second check does not stack a new update dialog on one still showing.
     */
    private static AlertDialog updateDialog;

    /**
     * Replaced by every getInstance call, so the latest caller's context is the one used.
     */
    private Context context;
    private InitCallback initCallback;

    public static void show(Context context, String msg) {
        dismiss();
        // A dialog needs a live activity window; otherwise the message is only logged.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Logger.msg("loading: " + msg);
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        // Not cancelable, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.show();
        loading = dialog;
        loadingContext = context;
    }

    public static boolean isShowing() {
        return loading != null && loading.isShowing();
    }

    public static void dismiss() {
        if (loading != null) {
            try {
                // Dismissing can throw, for instance when the activity window is already gone; the
                // fields below are cleared anyway.
                loading.dismiss();
            } catch (Exception e) {
                Logger.msg("dismiss: " + e);
            }
        }
        loading = null;
        loadingContext = null;
    }

    /** Dismisses the loading dialog if it belongs to context (e.g. a screen being destroyed). */
    public static void dismiss(Context context) {
        if (loading != null && loadingContext == context) {
            dismiss();
        }
    }

    /** A turning animation for the login screen's own loading image. */
    public static Animation getLoadingAnimation() {
        // Pivots at half the view's own width and height, so the image turns about its centre, one
        // turn per 1000 ms, forever, at steady speed.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        instance.context = context;
        return instance;
    }

    /** Told of a failed forced update on the init path. */
    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    /** The heartbeat's check: shows the update dialog when version is newer. */
    public void checkVersion(Version version, String from) {
        checkUpdate(version, from);
    }

    /** Shows the update dialog when version is newer; returns whether that update is forced. */
    public boolean checkUpdate(final Version version, String from) {
        // No version, or one that is not newer than the local one, means no dialog and false.
        if (version == null || !version.newerThan(YTAppService.version)) {
            return false;
        }
        Logger.msg("新版本 " + version.version + "（" + from + "），本地 " + YTAppService.version);
        // Falls back to the game's activity when the stored context is not an activity.
        final Activity activity = context instanceof Activity ? (Activity) context : YTSDKManager.getGameContext();
        // With no usable activity or a dialog already up, nothing new is shown, but the caller
        // still learns whether the update is forced.
        if (activity == null || activity.isFinishing() || (updateDialog != null && updateDialog.isShowing())) {
            return version.mustUpdate;
        }
        String message = TextUtils.isEmpty(version.content) ? YTSDKManager.text(activity, "sdk_update_message") : version.content;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(YTSDKManager.text(activity, "sdk_update_title") + " " + version.version)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(YTSDKManager.text(activity, "sdk_update_now"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, version);
                    }
                });
        // Without this button and with cancelling disabled, a forced update dialog leaves only the
        // download.
        if (!version.mustUpdate) {
            builder.setNegativeButton(YTSDKManager.text(activity, "sdk_update_later"), null);
        }
        updateDialog = builder.show();
        return version.mustUpdate;
    }

    /** Downloads version.url into the app's files, showing progress, then offers to install it. */
    private void download(final Activity activity, final Version version) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView status = new TextView(activity);
        status.setText(YTSDKManager.text(activity, "sdk_update_connecting"));
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout row = new LinearLayout(activity);
        TextView current = new TextView(activity);
        TextView total = new TextView(activity);
        TextView percent = new TextView(activity);
        percent.setPadding(20, 0, 0, 0);
        row.addView(current);
        row.addView(total);
        row.addView(percent);
        layout.addView(status);
        layout.addView(bar);
        layout.addView(row);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        final DownHandler handler = new DownHandler(activity, dialog, total, current, percent, status, bar);
        // Uses the app's external files directory, or the internal one when that is not available.
        final File dir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        // The version is in the name, so version "2.1" writes "update-2.1.apk" and a repeated
        // download of it overwrites the file.
        final File file = new File(dir, "update-" + version.version + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = BaseNetTask.open(version.url);
                    // Message 1000 carries the total length, which is -1 when the server does not
                    // send one.
                    handler.obtainMessage(1000, connection.getContentLength()).sendToTarget();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Message 2000 carries the running byte count after every read, so there
                        // is one message per chunk of at most 8192 bytes.
                        handler.obtainMessage(2000, done).sendToTarget();
                    }
                    out.close();
                    in.close();
                    // Message 3000 carries the status text, on success here and on failure below.
                    handler.obtainMessage(3000, "下载完成：" + file).sendToTarget();
                    // Posted through the handler so the dialog is dismissed and the installer
                    // started from the handler's thread, not the download thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            install(activity, file);
                        }
                    });
                } catch (final Exception e) {
                    handler.obtainMessage(3000, "下载失败：" + e).sendToTarget();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Only a forced update with a callback set reports failure; an
                            // optional one just closes the dialog.
                            if (version.mustUpdate && initCallback != null) {
                                initCallback.onInitFail(YTSDKManager.text(activity, "sdk_update_failed"));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because the intent may start the installer outside the activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.msg("安装失败：" + e);
        }
    }
}
