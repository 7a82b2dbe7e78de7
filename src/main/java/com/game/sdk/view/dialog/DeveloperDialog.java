package com.game.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.utils.DebugDevUtil;
import com.game.sdk.utils.Logger;

/**
 * The developer dialog (five quick taps on the login logo while the channel allows developer mode):
 * one switch for debug mode (DebugDevUtil records the time of each channel request while it is on)
 * and a button that shows those records.
 */
public class DeveloperDialog {

    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开发者模式")
                .setMultiChoiceItems(new String[]{"调试模式"}, new boolean[]{YTAppService.debugMode},
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                YTAppService.debugMode = isChecked;
                                Logger.msg("调试模式:" + isChecked);
                            }
                        })
                .setPositiveButton("接口记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (YTAppService.debugMode) {
                            DebugDevUtil.showData(activity);
                        } else {
                            Toast.makeText(activity, "请先打开调试模式", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
