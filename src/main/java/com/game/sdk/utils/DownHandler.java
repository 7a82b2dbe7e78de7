/*
 * Updates a download dialog's views from Handler messages: what 1000 sets the total size in bytes,
 * 2000 reports the bytes received so far, and 3000 logs a text message. The total from 1000 is
 * kept in maxProgress so later 2000 messages can show a percentage. The handler binds to the
 * Looper of the thread that builds it, and since it touches views, that thread should be the main
 * thread.
 */
package com.game.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DownHandler extends Handler {

    private int maxProgress = 0;          // 总进度大小
    private TextView percentText;
    private TextView totalText;           // 总大小
    private TextView statusText;
    private ProgressBar progressBar;       // 进度条
    private TextView currentText;         // 进度大小
    private Context context;
    private Dialog dialog;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数，不足的补0

    public DownHandler(Context context, Dialog dialog, TextView totalText, TextView currentText, TextView percentText, TextView statusText, ProgressBar progressBar) {
        this.totalText = totalText;
        this.currentText = currentText;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.statusText = statusText;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        int bytes = 0;
        switch (msg.what) {
            case 1000:  // 设置最大值
                if (null != msg.obj) {
                    // String.valueOf accepts an Integer or a numeric String in obj; a null obj
                    // leaves bytes at 0.
                    bytes = Integer.parseInt(String.valueOf(msg.obj));
                }
                statusText.setText("正在下载更新");
                progressBar.setMax(bytes);
                // Converts bytes to megabytes with two decimals, so 2,097,152 bytes shows " /
                // 2.00Mb".
                float total = (float) bytes / 1024F / 1024F;
                totalText.setText(" / " + decimalFormat.format(total) + "Mb");
                Logger.msg("下载设置最大值 = " + bytes + "b == =" + total + "m");

                maxProgress = bytes;
                break;
            case 2000:  // 更新进度
                if (null != msg.obj) {
                    bytes = Integer.parseInt(String.valueOf(msg.obj));
                }
                progressBar.setProgress(bytes);
                // Skipped until a 1000 message sets a nonzero total; with a total of 2,097,152 and
                // 524,288 bytes received, the text is "25%".
                if (maxProgress != 0) {
                    int percent = (int) ((bytes/(float)maxProgress) * 100F);
                    percentText.setText(percent + "%");
                }

                float current = (float) bytes / 1024F / 1024F;
                currentText.setText(decimalFormat.format(current) + "Mb");
                Logger.msg("下载进度 = " + bytes + "b == =" + current + "m");

                break;
            case 3000:
                // obj must be a String here, or the cast throws.
                Logger.msg((String) msg.obj);
                break;
            default:
                break;
        }
    }

}
