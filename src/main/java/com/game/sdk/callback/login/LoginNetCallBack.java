package com.game.sdk.callback.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.login.LoginErrorMsg;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.ui.NoticeActivity;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.LoginView;
import com.game.sdk.view.dialog.LoadingDialog;

import org.json.JSONArray;

/**
 * The answers to the login screen's requests, by the request type set before each one:
 * "sdkLogin" (account and password) and "sdkUserInfo" (login by token) sign the account in and
 * run LoginView.loginAction; "sdkNotice" opens the notices it got, one NoticeActivity each in turn.
 */
public class LoginNetCallBack implements NetCallBack {
    private final Activity activity;
    private final LoginView loginView;
    private String requestType;
    private OnLoginListener loginListener;
    private UserInfo userInfo;
    private String userToken;

    public LoginNetCallBack(Activity activity, LoginView loginView) {
        this.activity = activity;
        this.loginView = loginView;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public void onNetSuccess(NetResponse resp) {
        if ("sdkNotice".equals(requestType)) {
            showNotices(resp.data);
        } else if ("sdkLogin".equals(requestType)) {
            LoadingDialog.dismiss();
            LoginView.setUserData(activity, resp, userInfo.getUsername(), userInfo.getPassword());
            loginView.loginAction(activity, loginListener, UserInfoBean.fromJson(resp.data));
        } else if ("sdkUserInfo".equals(requestType)) {
            UserInfoBean bean = UserInfoBean.fromJson(resp.data);
            if (TextUtils.isEmpty(userToken) || !userToken.equals(bean.getUser_token())) {
                fail("登录已失效，请重新登录");
                return;
            }
            UserInfo user = YTAppService.userInfo != null ? YTAppService.userInfo : new UserInfo();
            user.setUsername(bean.getUsername());
            user.mem_id = bean.getMem_id();
            user.user_token = bean.getUser_token();
            YTAppService.userInfo = user;
            YTAppService.isLogin = true;
            activity.startService(new Intent(activity, YTAppService.class).putExtra("login_success", "login_success"));
            loginView.loginAction(activity, loginListener, bean);
        }
    }

    @Override
    public void onNetFail(NetResponse resp) {
        if ("sdkNotice".equals(requestType)) {
            Logger.msg("公告获取失败");
            return;
        }
        LoadingDialog.dismiss();
        fail(resp == null || TextUtils.isEmpty(resp.msg) ? "网络连接错误，请检查当前网络状态！" : resp.msg);
    }

    private void fail(String msg) {
        if ("sdkLogin".equals(requestType)) {
            loginView.showlogin();
        }
        if (loginListener != null) {
            loginListener.loginError(new LoginErrorMsg(msg));
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showNotices(String data) {
        try {
            if (TextUtils.isEmpty(data) || new JSONArray(data).length() == 0) {
                Logger.msg("没有公告");
                return;
            }
        } catch (Exception e) {
            Logger.msg("公告数据错误");
            return;
        }
        Activity context = YTSDKManager.getGameContext() != null ? YTSDKManager.getGameContext() : activity;
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("noticeData", data);
        intent.putExtra("index", 0);
        context.startActivity(intent);
    }
}
