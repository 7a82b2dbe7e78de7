/*
 * Builds the password reset screen from layout and id resources looked up by name through
 * MResource and wires two buttons. The code button sends the trimmed phone number to
 * SdkNetData.getsdkMsgCode with the purpose "reset"; the submit button sends phone, new password
 * and code to getsdkPassword. Each field must be non-empty first, or its hint string is toasted
 * and no request is made. Both answers go to ResetCallBack, and only the submit path calls
 * callBack.goBack.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.FastCallBack;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.MResource;

/**
 * The password reset by SMS code, opened from the login screen's forget link: the code is sent
 * to the phone number, then the code and the new password reset it and the screen goes back.
 */
public class ForgetPasswordView extends BaseView {
	private Activity activity;
	private FastCallBack callBack;
	private EditText phoneEdit, codeEdit, passwordEdit;

	public ForgetPasswordView(final Activity activity, FastCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		// layoutInflater and rootView are inherited fields set here; getContentView hands rootView
		// to the host.
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(MResource.getIdByName(activity,
				"layout", "sdk_user_forget_password"), null);
		phoneEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "et_phone"));
		codeEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "et_code"));
		passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "et_new_pwd"));
		rootView.findViewById(MResource.getIdByName(activity, "id", "btn_get_code"))
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				if (isFilled(phone, "sdk_forget_phone_hint")) {
					SdkNetData.getsdkMsgCode(activity, phone, "reset", new ResetCallBack(false));
				}
			}
		});
		rootView.findViewById(MResource.getIdByName(activity, "id", "btn_submit"))
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// The && chain stops at the first empty field, so only that field's hint is
				// toasted.
				if (isFilled(phone, "sdk_forget_phone_hint") && isFilled(code, "sdk_forget_code_hint")
						&& isFilled(password, "sdk_forget_password_hint")) {
					// The password is passed before the code, matching getsdkPassword's parameter
					// order.
					SdkNetData.getsdkPassword(activity, phone, password, code, new ResetCallBack(true));
				}
			}
		});
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * hint is a string resource name, resolved to its id before toasting.
	 */
	private boolean isFilled(String s, String hint) {
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(activity, MResource.getIdByName(activity, "string", hint),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** Toasts the answer's message; a reset that succeeds goes back to the login view. */
	private class ResetCallBack implements NetCallBack {
		/**
		 * False for the code request, so the screen stays open for the code to be typed.
		 */
		private final boolean goBack;

		ResetCallBack(boolean goBack) {
			this.goBack = goBack;
		}

		@Override
		public void onNetSuccess(NetResponse ret) {
			// A null answer or empty message shows nothing, but a submit still goes back.
			if (ret != null && !TextUtils.isEmpty(ret.msg)) {
				Toast.makeText(activity, ret.msg, Toast.LENGTH_SHORT).show();
			}
			if (goBack) {
				callBack.goBack();
			}
		}

		@Override
		public void onNetFail(NetResponse ret) {
			// The fixed text is passed together with ret to showNetError for the error toast.
			NameValue.showNetError(activity, "服务器维护中...", ret);
		}
	}
}
