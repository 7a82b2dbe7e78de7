/*
 * Downloads the image code on a background thread and shows it in the view's codeImage.
 * doInBackground calls loadBitmap, which initialises BaseSdkConstants with the view's activity,
 * opens a stream and decodes it. onPostExecute then runs on the main thread and sets the bitmap.
 */
package com.game.sdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.domain.base.BaseSdkConstants;

import java.io.IOException;
import java.io.InputStream;

class LoadImageCodeTask extends AsyncTask {
	
	private ImageVerCodeView view;

	LoadImageCodeTask(ImageVerCodeView view) {
		super();
		this.view = view;
	}

	private Bitmap loadBitmap() {
		Bitmap codeBm = null;

		InputStream in = null;
		try {
			// init is called again with the activity on every download, before the stream is
			// opened.
			BaseSdkConstants.init(view.activity);
			in = BaseSdkConstants.openStream("https://sdk.platform.example/index.php/Web/Register/verify");
			if (in != null) {
				codeBm = BitmapFactory.decodeStream(in);
			}
		} catch (IllegalStateException e) {
			Log.e("catch", "err: ", e);
		} catch (Exception e) {
			Log.e("catch", "err: ", e);
		} finally {
			// The stream is closed in finally, so it is released even when decoding throws.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("catch", "err: ", e);
				}
			}
		}

		return codeBm;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The task uses the raw AsyncTask type, so the result arrives as an Object and is cast
		// back here.
		Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		if (bitmap != null && !"".equals(bitmap)) {
			view.codeImage.setImageBitmap(bitmap);
		}
	}
}
