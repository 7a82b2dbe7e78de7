package com.game.sdk.callback;

import android.graphics.Bitmap;

/** Told on the main thread when ImageTask starts loading an image and when it has it (null on failure). */
public interface ImageLoadCallback {
    void loadStart();

    void loadFinish(Bitmap bitmap);
}
