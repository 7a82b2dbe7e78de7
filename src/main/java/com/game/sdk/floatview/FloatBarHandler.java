/*
 * Handles FloatBar's delayed hide message (what 1) by calling removeBarView, which detaches the
 * bar and resets FloatBar's singleton.
 */
package com.game.sdk.floatview;

import android.os.Handler;
import android.os.Message;

final class FloatBarHandler extends Handler {

	private FloatBar owner;

	FloatBarHandler(FloatBar owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// FloatBar 的隐藏消息
			this.owner.removeBarView();
			break;
		}
	}
}
