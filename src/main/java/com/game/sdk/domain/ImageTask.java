package com.game.sdk.domain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.ImageLoadCallback;
import com.game.sdk.domain.base.BaseNetTask;
import com.game.sdk.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;

/** Loads an image from a URL (through BaseNetTask.rewrite) off the main thread. */
public class ImageTask {

    /** Calls callback.loadStart() now and callback.loadFinish(bitmap or null) later, both on the main thread. */
    public static void loadImage(final Activity activity, final String url, final ImageLoadCallback callback) {
        callback.loadStart();
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            callback.loadFinish(null);
            return;
        }
        YTAppService.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.loadFinish(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = BaseNetTask.open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.msg("图片加载失败 " + connection.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.msg("图片加载失败 " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
