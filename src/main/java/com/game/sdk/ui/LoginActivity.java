package com.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.YTSDKManager;
import com.game.sdk.utils.MResource;
import com.game.sdk.view.FastRegisterView;
import com.game.sdk.view.ForgetPasswordView;
import com.game.sdk.view.LoginView;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.callback.FastCallBack;

/**
 * The channel login screen: LoginView first; its fast-register link pushes FastRegisterView on
 * the view stack (back and the page's "goBack" pop it), as its forget link pushes
 * ForgetPasswordView (back and a successful reset pop it). When the image code screen, opened from
 * the register page, answers 8001 the register goes on with the account the page gave.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, FastCallBack {
    private LoginView loginView;
    private FastRegisterView registerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginView = new LoginView(this, YTSDKManager.loginListener);
        loginView.setRegisterOnClick(this);
        pushView(loginView.getContentView());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this, "id", "tv_fast_register")) {
            registerView = new FastRegisterView(this, "", new RegisterResultHandler(YTSDKManager.loginListener));
            registerView.setCallBack(this);
            pushView(registerView.getContentView());
        } else if (v.getId() == MResource.getIdByName(this, "id", "btn_forget")) {
            pushView(new ForgetPasswordView(this, this).getContentView());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8001 && resultCode == 8001 && registerView != null) {
            registerView.submitRegister();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
