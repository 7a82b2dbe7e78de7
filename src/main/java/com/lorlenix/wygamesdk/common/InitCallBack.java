/*
 * Standalone init-result callback that mirrors SdkController.initCallback: it sets
 * SdkController.initSuccess, forwards to WyGame.sIResultInit and shows the test-environment alert
 * in test mode. Unlike initCallback, it schedules no DuojiaoSdk init on success.
 */
package com.lorlenix.wygamesdk.common;

import android.app.AlertDialog;

import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.MessageUtils;

final class InitCallBack implements ICallBack<String>  {

    public void onFail(String errorMsg) {
        // The flag is written before the game listener runs, so login checks inside that listener
        // see it.
        SdkController.initSuccess =false;
        MessageUtils.showLong(errorMsg);
        if (WyGame.sIResultInit != null) {
            WyGame.sIResultInit.onFail(errorMsg);
        }
        if(SdkController.testMode){
            new AlertDialog.Builder(SdkController.currentActivity)
                    .setTitle("当前为测试环境，请在发布时修改为正式环境")
                    .setPositiveButton("OK", new DialogClickHandler(this))
                    .create().show();
        }
    }


    public void onSuccess(String obj) {
        SdkController.initSuccess =true;
        if (WyGame.sIResultInit != null) {
            WyGame.sIResultInit.onSuccess(obj);
        }
        if(SdkController.testMode){
            new AlertDialog.Builder(SdkController.currentActivity)
                    .setTitle("当前为测试环境，请在发布时修改为正式环境")
                    .setPositiveButton("OK", new DialogClickHandler(this))
                    .create().show();
        }
    }


}
