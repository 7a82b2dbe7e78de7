package com.game.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps the last account that signed in ("name,password") in a file: mode 0 in the app's own
 * files, mode 1 on shared storage (where the caller holds WRITE_EXTERNAL_STORAGE).
 */
public class FilesUtil {
    private static final String LAST_ACCOUNT = "sdk_last_account";

    public static void saveLastAccountFile(Context context, String account, int mode) {
        File dir = mode == 1 ? new File(Environment.getExternalStorageDirectory(), ".gamesdk") : context.getFilesDir();
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(new File(dir, LAST_ACCOUNT));
            out.write(account.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("catch", "err: ", e);
                }
            }
        }
    }
}
