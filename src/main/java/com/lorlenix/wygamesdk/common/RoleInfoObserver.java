/*
 * Handles the role-report response: it parses the body and, when the status is "ok" in the "test"
 * environment, stores a short role summary in SdkConfig.roleInfoText. Unlike the inline
 * observer in SdkController.commitRoleInfo, it never calls DuojiaoSdk.
 */
package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.BodyUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

final class RoleInfoObserver implements Observer<ResponseBody> {

	RoleInfoObserver(RoleInfo roleInfo){
		this.roleInfo = roleInfo;

	}

	/**
	 * Captured at construction because the response arrives later, on a separate callback.
	 */
	final RoleInfo roleInfo;

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(ResponseBody responseBody) {
		try {
			String body = BodyUtils.readBody(responseBody);
			ResultSendRoleInfoBody resultBody = JsonUtils.fromJson(body,ResultSendRoleInfoBody.class);
			// A parse exception or a null status is caught and only printed; onError drops network
			// failures without action.
			if (resultBody != null && resultBody.getStatus().equals("ok")) {
				if(SdkConfig.environment.equals("test")){
					SdkConfig.roleInfoText = "name:"+roleInfo.getRoleName()+"; id:"+roleInfo.getRoleId()+"; Lev:"+roleInfo.getRoleLev();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onComplete() {

	}
}
