/*
 * Runs the SDK's account login screen. The constructor inflates the layout, binds the views,
 * starts the login-config request and fills the static UserInfo with device data and the current
 * field text. A login goes from validateInput (button) or the quick-login panel into login, which
 * calls requestLogin either directly behind a loading dialog or after a successful PreLoginTask.
 * requestLogin posts the credentials through PublicTaskCodeSdk, and the static loginNetCallBack
 * handles the reply; setUserData, getsdkUserInfo and the notice requests reuse that callback and
 * the static userInfo. The saved-account dropdown is loaded from UserLoginInfoFile, and entries
 * are removed through onAdapterResult.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.bean.adapter.AccountListAdapter;
import com.game.sdk.callback.AdapterCallback;
import com.game.sdk.callback.login.LoginNetCallBack;
import com.game.sdk.db.UserLoginDbHelper;
import com.game.sdk.db.UserLoginInfoFile;
import com.game.sdk.domain.PublicTaskCodeSdk;
import com.game.sdk.domain.SdkNetCodeData;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.domain.base.BaseSdkConstants;
import com.game.sdk.login.LogincallBack;
import com.game.sdk.login.OnLoginListener;
import com.game.sdk.login.LoginConfigTask;
import com.game.sdk.login.PreLoginTask;
import com.game.sdk.ui.IdentityActivity;
import com.game.sdk.utils.FilesUtil;
import com.game.sdk.utils.JsonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.ParamJson;
import com.game.sdk.utils.ParamsObjUtil;
import com.game.sdk.utils.PermissionUtils;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.utils.PublicUtil;
import com.game.sdk.utils.RomUtils;
import com.game.sdk.view.dialog.DeveloperDialog;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen content view; also receives delete events from AccountListAdapter through
 * AdapterCallback, and is registered as the click listener for the form's buttons.
 */
public class LoginView extends BaseView implements AdapterCallback {

    /**
     * Raw list of saved UserInfo entries, reloaded each time the dropdown button is pressed;
     * adapter positions index straight into it.
     */
    List accountList;
    UserInfo currentUserInfo;
    Activity activity;

    RelativeLayout rootLayout;
    LinearLayout quickLoginLayout;
    TextView quickUsernameView;
    ImageView loadingView;
    EditText usernameEdit;
    EditText passwordEdit;
    /**
     * Read from the host intent extra under the key as spelled, defaulting to true; it decides
     * whether a successful config request swaps the form for the quick-login panel.
     */
    boolean showQuickLogin;

    private ImageView cutLoginView;
    private ImageView userSelectView,closeView;
    private Button loginButton;

    private LinearLayout passwordLayout;
    private ListView passwordListView;


    private TextView telRegisterView, telLoginView, forgetView,fastRegisterView;
    private AccountListAdapter accountAdapter;
    private OnLoginListener loginListener;
    /**
     * Shared by every request made here and by the static helpers; each use sets the request type
     * first, and initUserInfo replaces it with one bound to the newest LoginView.
     */
    public static LoginNetCallBack loginNetCallBack;
    /**
     * Static so setUserData can publish it to YTAppService; created in initUserInfo and
     * overwritten with the typed credentials in login.
     */
    static UserInfo userInfo;

    /**
     * Order matters: rootView must be inflated before bindViews looks up views, and initUserInfo
     * runs after bindViews because it reads the two edit fields. The config task's onSuccess only
     * touches views that are already bound.
     */
    public LoginView(Activity hostActivity, OnLoginListener loginListener) {
        Intent intent=hostActivity.getIntent();
        activity = hostActivity;
        showQuickLogin=intent.getBooleanExtra("isShowQuikLogin",true);
        this.loginListener = loginListener;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(
                MResource.getIdByName(activity, "layout", "sdk_user_login"), null);

        setViewsize(activity, true, true);
        bindViews();

        // 配置接口
        startLoginTask();

        initUserInfo();
    }

    /**
     * Uses the shared callback with type "sdkNotice", so loginNetCallBack must already exist; a
     * null context skips the request.
     */
    private static void requestNoticeData(Context context) {
        if (context != null) {
            loginNetCallBack.setRequestType("sdkNotice");
            SdkNetCodeData.getNoticeData(context, YTAppService.appId, loginNetCallBack);
        }
    }

    /**
     * Stores the pair as one comma-joined string, e.g. "player01" and "abc123" become
     * "player01,abc123". Mode 0 is always written; mode 1 is written only when the
     * external-storage write permission is held.
     */
    private static void saveLastAccount(Context mContext, String username, String pwd) {
        if (PermissionUtils.checkPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            FilesUtil.saveLastAccountFile(mContext, username + "," + pwd, 1);
        }
        FilesUtil.saveLastAccountFile(mContext, username + "," + pwd, 0);
    }

    /**
     * Copies the credentials into the static userInfo first, so the callback sees what was sent.
     * With isPre the pre-login task gates the request and requestLogin runs only from
     * onPreLoginSuccess. Without it, the loading dialog is shown here, because the button path has
     * no spinner of its own.
     */
    private void login(final String username, final String pwd, final boolean isPre) {
        if (userInfo != null) {
            userInfo.setUsername(username);
            userInfo.setPassword(pwd);
        }
        if (isPre) {
            // 预登录接口
            new PreLoginTask(new PreLoginTask.IPreLoginResult() {
                @Override
                public void onPreLoginSuccess() {
                    requestLogin(username, pwd);
                }

                @Override
                public void onPreLoginFailure() {

                }
            }).execute();
        } else {
            LoadingDialog.show(activity, "加载中...");
            requestLogin(username, pwd);
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns false: empty account, empty
     * password, account rules, password rules, network. Lengths 6 to 16 inclusive pass, so "abc12"
     * (5) fails. Only length and the CJK range below are tested, so "ab_c12" passes.
     */
    private boolean validateInput(String username,String pwd) {
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Matches any character in the common CJK ideograph range; one such character anywhere
        // fails the check.
        Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
        if (username.length() < 6 || username.length() > 16 || chinesePattern.matcher(username).find()) {
            Toast.makeText(activity,"账号只能由6至16位英文或数字组成",Toast.LENGTH_SHORT).show();
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 16 || chinesePattern.matcher(pwd).find()) {
            Toast.makeText(activity, "密码只能由6至16位英文或数字组成", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!NetworkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The logo listeners are bound first. A tap on the background hides the soft keyboard. The
     * quick panel starts hidden until the config request succeeds. The phone register and phone
     * login views get no listener here; they wait for setRegisterOnClick.
     */
    private void bindViews() {
        bindLogoListeners();

        rootLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "root_relative"));
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                }
            }
        });
        TextView sdkTitleView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_title"));
        ImageView sdkImageView = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "iv_logo"));

        // When the title mode is on, the text title replaces the logo image.
        if (YTAppService.showTitle) {
            sdkTitleView.setVisibility(View.VISIBLE);
            sdkImageView.setVisibility(View.GONE);
        }

        quickLoginLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "linearlayout_quicklogin"));
        quickLoginLayout.setVisibility(View.GONE);
        quickLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingAndLogin();
            }
        });

        cutLoginView = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_cut_login"));
        quickUsernameView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_quick_username"));
        loadingView = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "iv_loadingtu"));
        fastRegisterView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_fast_register"));

        usernameEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        usernameEdit.addTextChangedListener(new TextViewWatcher());

        // linearLayout holds the account and password form; it and quickLoginLayout are swapped in
        // visibility throughout, so at most one of them should be visible.
        linearLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "linearlayout"));
        passwordEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
        //EMUI上显示密文
        if (RomUtils.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && passwordEdit != null) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        userSelectView = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "iv_userselect"));
        loginButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "btn_login"));
        telRegisterView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_telregister"));
        telLoginView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_tellogin"));
        forgetView = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "btn_forget"));

        passwordLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "ll_pw"));
        passwordLayout.setVisibility(View.GONE);
        passwordListView = (ListView) rootView.findViewById(MResource.getIdByName(activity, "id", "lv_pw"));
        closeView = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "iv_close"));
        passwordListView.setCacheColorHint(Color.TRANSPARENT);

        // These five views route to onClick below; forgetView's listener is replaced if
        // setRegisterOnClick is called later.
        forgetView.setOnClickListener(this);
        userSelectView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cutLoginView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // A showRegister value of 0 hides the fast-register entry; any other value leaves it as
        // laid out.
        if (YTAppService.showRegister == 0 && fastRegisterView != null) {
            fastRegisterView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求登录获取用户信息
     */
    final void requestLogin(String username, String password) {
        // The callback is configured before the network check, so it already holds the listener
        // and userInfo even when no request is sent.
        loginNetCallBack.setRequestType("sdkLogin");
        loginNetCallBack.setLoginListener(loginListener);
        loginNetCallBack.setUserInfo(userInfo);
        Activity activity = this.activity;
        LoginNetCallBack callback = loginNetCallBack;

        // With no network, the loading dialog opened by login is dismissed here, because no
        // response will arrive to close it.
        if (NetworkChecker.isNetworkAvailable(activity)) {
            // The body is a ParamJson with the credentials plus the shared public parameters for
            // the "login" action, serialized to a string and run on the service's shared executor.
            ParamJson paramJson = new ParamJson();
            paramJson.setUsername(username);
            paramJson.setPassword(password);
            ParamsObjUtil.setPublicParams(paramJson, "login");
            String params = paramJson.buildParams().toString();
            new PublicTaskCodeSdk(activity, "LoginActivity", true, callback).executeOnExecutor(
                    YTAppService.executor,
                    activity,
                    "https://sdk.example/sdk/login.php", params, true, true, true, true);
        } else {
            LoadingDialog.dismiss();
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示加载动画并执行登录
     */
    private void showLoadingAndLogin() {
        // Entered from a tap on the quick-login panel. It swaps the form for the panel, starts the
        // spinner and logs in with pre-login. Unlike the login button, it does not call
        // validateInput first.
        String username = usernameEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        linearLayout.setVisibility(View.GONE);
        quickLoginLayout.setVisibility(View.VISIBLE);
        loadingView.startAnimation(LoadingDialog.getLoadingAnimation());
        // 登录
        login(username, pwd, true);
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        // Performs the same view swap and spinner start as showLoadingAndLogin, without sending a
        // login.
        linearLayout.setVisibility(View.GONE);
        quickLoginLayout.setVisibility(View.VISIBLE);
        loadingView.startAnimation(LoadingDialog.getLoadingAnimation());
    }

    /**
     * Builds a fresh UserInfo each call. If the device message is missing, it is initialised first
     * so imeil and deviceinfo can be read. Empty trimmed fields are stored as null rather than "".
     */
    private void initUserInfo() {
        userInfo = new UserInfo();
        if (YTAppService.deviceMsg == null) {
            RomUtils.initDeviceMsg(activity);
        }
        userInfo.setImeil(YTAppService.deviceMsg.imeil);
        userInfo.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        userInfo.setAgent(YTAppService.agentId);
        String username = usernameEdit.getText().toString().trim();
        username = TextUtils.isEmpty(username) ? null : username;
        userInfo.setUsername(username);

        String pwd = passwordEdit.getText().toString().trim();
        pwd = TextUtils.isEmpty(pwd) ? null : pwd;
        userInfo.setPassword(pwd);
        // Replaces the static callback, so requests made after this report to this view instance.
        loginNetCallBack = new LoginNetCallBack(activity, this);
    }

    //配置接口处理逻辑
    private void startLoginTask() {
        // On success, the quick panel is shown only when the intent allowed it; otherwise the form
        // stays as bound.
        new LoginConfigTask(activity, new LoginConfigTask.ILoginConfig() {
            @Override
            public void onSuccess() {
                if (showQuickLogin) {
                    quickLoginLayout.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    loadingView.startAnimation(LoadingDialog.getLoadingAnimation());
                }
            }
        }).execute();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Hides only the quick panel; the caller decides whether the form is shown.
     */
    public void hintquick() {
        quickLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Sequence: the SDK manager is initialised and the float view shown, the listener receives
     * mem_id and token from the service's userInfo (left unset if that is null), the login
     * activity is finished, and then the notice is requested against the game activity. bean must
     * be non-null because its identity fields are read unconditionally.
     */
    public void loginAction(Activity myactivity, OnLoginListener listener, UserInfoBean bean) {
        YTSDKManager.getInstance(myactivity);
        YTSDKManager.showFloatView();

        LogincallBack callBack = new LogincallBack();
        if (YTAppService.userInfo != null) {
            callBack.mem_id = YTAppService.userInfo.mem_id;
            callBack.user_token = YTAppService.userInfo.user_token;
        }
        if (listener != null) {
            listener.loginSuccess(callBack);
        }
        myactivity.finish();
        Activity currentActivity = YTSDKManager.getGameContext();
        if (currentActivity != null) {
            loginNetCallBack.setRequestType("sdkNotice");
            SdkNetCodeData.getNoticeData(currentActivity, YTAppService.appId, loginNetCallBack);
        }
        // 进入游戏的时候判断当前账号的实名认证状态
        if (bean.isIdentity_switch_cp_control()) {
            Logger.msg("CP弹窗,SDK内部不自动弹窗");
        } else {
            // The SDK opens IdentityActivity itself only when no real-name ID is stored and the
            // identity switch is non-zero. It prefers the game activity when it is alive,
            // otherwise it uses myactivity.
            if (TextUtils.isEmpty(bean.getRealID()) && bean.getIdentity_switch() != 0) {
                Activity context;
                if (YTSDKManager.getGameContext() != null && !YTSDKManager.getGameContext().isFinishing()) {
                    context = YTSDKManager.getGameContext();
                } else {
                    context = myactivity;
                }
                Intent intent = new Intent(context, IdentityActivity.class);
                intent.putExtra("userInfo", bean);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onAdapterResult(Object object, int position) {
        if (object != null && object instanceof UserInfo) {
            UserInfo info = (UserInfo) object;
            if (usernameEdit.getText().toString().trim().equals(
                    info.getUsername())) {
                usernameEdit.setText("");
                passwordEdit.setText("");
            }
            UserLoginDbHelper.getInstance();
            UserLoginDbHelper.deleteUser(activity, info.getUsername());
            if (accountList != null) {
                accountList.remove(position);
                if (accountList.size() == 0) {
                    hideAccountList();
                } else {
                    if (accountAdapter != null) {
                        accountAdapter.setData(accountList);
                        accountAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络连接错误，请检查当前网络状态！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (loginButton != null && v.getId() == loginButton.getId()) {
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (validateInput(username, password)) {
                // userInfo is rebuilt only when null, so an existing instance keeps its device
                // fields and login overwrites the credentials.
                if (userInfo == null) {
                    initUserInfo();
                }
                //不带预登录
                login(username, password, false);
            }

        } else if (cutLoginView != null && v.getId() == cutLoginView.getId()) {
            // Switches from the quick panel back to the manual form and hides the floating view.
            YTSDKManager.hideFloatView();
            showlogin();

        } else if (userSelectView != null
                && v.getId() == userSelectView.getId()) {


            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            }
            // The previous list is emptied before a fresh list is read from storage; the dropdown
            // toggles only when that list has at least one entry, so an empty store never opens
            // it.
            if (accountList != null) {
                accountList.clear();
            }
            UserLoginDbHelper.getInstance();
            accountList = UserLoginInfoFile.getInstance(activity).getUserList();
            if (accountList != null && accountList.size() > 0) {
                toggleAccountList();
            }
        } else if (closeView != null && v.getId() == closeView.getId()) {
            if (usernameEdit != null) {
                usernameEdit.setText("");
            }
            if (passwordEdit != null) {
                passwordEdit.setText("");
            }
        }
    }

    //显示登录布局
    public void showlogin() {
        linearLayout.setVisibility(View.VISIBLE);
        quickLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after construction because the views are bound there; it also replaces the forget
     * button's listener that bindViews set to this view.
     */
    public void setRegisterOnClick(View.OnClickListener onClick) {
        telRegisterView.setOnClickListener(onClick);
        telLoginView.setOnClickListener(onClick);
        fastRegisterView.setOnClickListener(onClick);
        forgetView.setOnClickListener(onClick);
    }

    //切换账号列表的显示
    private void toggleAccountList() {
        if (passwordLayout != null && passwordLayout.isShown()) {
            hideAccountList();
        } else if (passwordLayout != null) {
            showAccountList();
            if (accountAdapter != null) {
                accountAdapter = null;
            }
            accountAdapter = new AccountListAdapter(activity, accountList, this);
            passwordListView.setAdapter(accountAdapter);
            passwordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A row without a tag returns early and skips hideAccountList, so the list
                    // stays open.
                    if (!accountList.isEmpty()) {
                        final Object tagObj = view.getTag();
                        if (tagObj == null)
                            return;
                        Logger.msg("=tag=" + tagObj.toString());
                        // The list holds UserInfo objects from UserLoginInfoFile. Picking one
                        // fills both fields, with an empty password when none is stored. If the
                        // form was hidden, it is shown and the quick panel is hidden.
                        currentUserInfo = (UserInfo) accountList.get(position);
                        if (accountList.get(position) != null
                                && currentUserInfo.getUsername() != null) {
                            usernameEdit.setText(currentUserInfo.getUsername());
                            passwordEdit.setText(TextUtils.isEmpty(currentUserInfo.getPassword()) ? "" : currentUserInfo.getPassword());
                            if (linearLayout.getVisibility() != View.VISIBLE) {
                                linearLayout.setVisibility(View.VISIBLE);
                                quickLoginLayout.setVisibility(View.GONE);
                                hintquick();
                            }
                        }
                    }
                    hideAccountList();
                }
            });
        }
    }

    //控制显示账号列表
    private void showAccountList() {
        if (passwordLayout != null) {
            passwordLayout.setVisibility(View.VISIBLE);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
        }
        userSelectView.setImageResource(MResource.getIdByName(activity,
                "drawable", "sdk_login_up"));
    }

    //隐藏账号列表
    final void hideAccountList() {
        // Mirrors showAccountList: it hides the list and clear button and restores the down arrow,
        // with null checks so it is safe to call before binding completes.
        if (passwordLayout != null) {
            passwordLayout.setVisibility(View.GONE);
        }
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        if (userSelectView != null) {
            userSelectView.setImageResource(MResource.getIdByName(activity, "drawable", "sdk_login_down"));
        }
    }


    //设置UserData数据
    public static void setUserData(Context mContext, NetResponse response, String username, String password) {
        JSONObject json = null;
        try {
            json = new JSONObject(response.data);
            if (!JsonUtil.isNull(json, "a")) {
                String mem_id = json.getString("a");
                String user_token = json.getString("b");
                UserLoginDbHelper.getInstance();
                if (!UserLoginInfoFile.getInstance(mContext).containsUser(username)) {
                    UserLoginDbHelper.getInstance();
                    UserLoginDbHelper.saveUser(mContext, username, password);
                } else {
                    UserLoginDbHelper.getInstance();
                    UserLoginDbHelper.deleteUser(mContext, username);
                    UserLoginDbHelper.getInstance();
                    UserLoginDbHelper.saveUser(mContext, username, password);
                }
                // After the account is stored, first-install is cleared, the last account is
                // saved, the login flag is set, and the static userInfo is published with its
                // token and id. The service is then started with the login_success extra.
                PreferencesUtil.saveISFIRST_INSTALL(mContext, false);
                // 保存上次登录的账号
                saveLastAccount(mContext, username, password);
                YTAppService.isLogin = true;
                // 设置token
                YTAppService.userInfo = userInfo;
                if (YTAppService.userInfo != null) {
                    YTAppService.userInfo.user_token = user_token;
                    YTAppService.userInfo.mem_id = mem_id;
                }
                Intent intent = new Intent(mContext, YTAppService.class);
                intent.putExtra("login_success", "login_success");
                mContext.startService(intent);
            }
        } catch (JSONException e) {
            Log.e("catch", "err: ", e);
        }
    }

    /**
     * Skips with a log message when no LoginView has created the callback yet. Otherwise it sets
     * the type, token and listener before the user-info request uses that callback.
     */
    public static void getsdkUserInfo(Activity callbackActivity, OnLoginListener loginListener,String usertoken) {
        if (loginNetCallBack == null) {
            Logger.msg("登录页面接口请求回调为null");
            return;
        }
        loginNetCallBack.setRequestType("sdkUserInfo");
        loginNetCallBack.setUserToken(usertoken);
        loginNetCallBack.setLoginListener(loginListener);
        SdkNetData.sdkUserInfoNet(callbackActivity, loginNetCallBack);
    }

    /**
     * 绑定LOGO监听器
     */
    private void bindLogoListeners() {
        // The logo opens the developer dialog only when PublicUtil.isDubClick(5) is true and
        // developer mode is allowed.
        if (rootView != null) {
            LinearLayout logoLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "ll_logo"));
            logoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PublicUtil.isDubClick(5) && YTAppService.canDevMode) {
                        Logger.msg("开发者模式开启");
                        DeveloperDialog.show(activity);
                    }
                }
            });
            logoLayout.setOnLongClickListener(new LoginView.MyOnLongClickListener());
        }
    }

    /**
     * Returns false, so the long press is not consumed and the touch still reaches the normal
     * click handling.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
