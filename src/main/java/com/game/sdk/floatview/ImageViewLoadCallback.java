/*
 * Receives a bitmap from ImageTask and shows it stretched to fill the target ImageView, after
 * converting it to a drawable with the activity's application context.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.game.sdk.callback.ImageLoadCallback;
import com.game.sdk.utils.BitmapUtil;

final class ImageViewLoadCallback implements ImageLoadCallback {
    private FloatMainView floatView;
    private ImageView imageView;
    private Activity activity;

    ImageViewLoadCallback(ImageView imageView, Activity activity) {
        this.imageView = imageView;
        this.activity = activity;
    }

    @Override
    public final void loadFinish(Bitmap bitmap) {
        // A null activity or bitmap, or a null result from the conversion, leaves the image
        // unchanged; loadStart does nothing.
        if (activity != null && bitmap != null) {
            BitmapDrawable drawBitmap = BitmapUtil.bitmapToDrawable(activity.getApplicationContext(), bitmap);
            if (imageView != null && drawBitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(drawBitmap);
            }
        }
    }

    @Override
    public final void loadStart() {
    }
}
