/*
 * Login-result callback (SdkController.loginCallback) that updates SdkController's session state
 * and relays the result to WyGame.sIResultLoginInfo. A success also resets the floating ball
 * through refreshFloatBall.
 */
package com.lorlenix.wygamesdk.common;

import android.util.Log;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitActivity;
import com.lorlenix.wygamesdk.result.ICallBack;

final class LoginCallBack implements ICallBack<LoginInfo> {

    @Override
    public void onFail(String msg) {
        SdkController.loggedIn = false;
        if (WyGame.sIResultLoginInfo != null) {
            WyGame.sIResultLoginInfo.onFail(msg);
        }
    }

    @Override
    public void onSuccess(LoginInfo obj) {
        // obj must be non-null. uid and loggedIn are set before the game listener is told of the
        // success.
        SdkConfig.uid = obj.getUid();
        SdkController.loggedIn = true;
        SdkController.refreshFloatBall();
        if(InitActivity.isRunning){
        }
        if (WyGame.sIResultLoginInfo != null) {
            WyGame.sIResultLoginInfo.onSuccess(obj);
        }


        // 登录成功次数加1(打日志)
        WyGame.sLoginSuccessTimes++;
        Log.i("WkGameTimes", "登录成功次数: " + WyGame.sLoginSuccessTimes);
    }
}
