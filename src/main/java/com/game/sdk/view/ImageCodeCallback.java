/*
 * Handles the server's answer to an image-code check for ImageVerCodeView: on success it sets a
 * result based on the view's "from" value and closes the activity, and on failure it shows the
 * server message.
 */
package com.game.sdk.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;

class ImageCodeCallback implements NetCallBack {
	
	private ImageVerCodeView view;

	ImageCodeCallback(ImageVerCodeView view) {
		this.view = view;
	}

	@Override
	public void onNetFail(NetResponse resp) {
		// A null failure response shows nothing.
		if (resp != null) {
			Toast.makeText(view.activity, resp.msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNetSuccess(NetResponse resp) {
		// Only code 1 counts as success; any other code leaves the activity open with no message.
		if (resp != null && resp.code == 1) {
			// 根据来源返回不同的结果码
			if (!TextUtils.isEmpty(view.from) && "fastregister".equals(view.from)) {
				view.activity.setResult(8001, null);
			} else if (!TextUtils.isEmpty(view.from) && "register".equals(view.from)) {
				view.activity.setResult(8002, null);
			}
			// When "from" is neither value, the activity still finishes, but no result is set.
			view.activity.finish();
		}
	}
}
