package com.game.sdk.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.db.UserLoginInfoFile;
import com.game.sdk.utils.MResource;

import java.util.List;

/**
 * Sets up the login screen from the saved accounts: when one is saved, the newest fills the
 * account and password fields and the quick-login name, and onSuccess lets the screen offer the
 * quick login. With none saved, the screen stays on the form.
 */
public class LoginConfigTask extends AsyncTask<Void, Void, UserInfo> {

    public interface ILoginConfig {
        void onSuccess();
    }

    private final Activity activity;
    private final ILoginConfig callback;

    public LoginConfigTask(Activity activity, ILoginConfig callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected UserInfo doInBackground(Void... params) {
        List list = UserLoginInfoFile.getInstance(activity).getUserList();
        return list.isEmpty() ? null : (UserInfo) list.get(0);
    }

    @Override
    protected void onPostExecute(UserInfo last) {
        if (last == null || activity.isFinishing()) {
            return;
        }
        EditText name = (EditText) activity.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        EditText pwd = (EditText) activity.findViewById(MResource.getIdByName(activity, "id", "et_pwd"));
        TextView quickName = (TextView) activity.findViewById(MResource.getIdByName(activity, "id", "tv_quick_username"));
        if (name == null || pwd == null) {
            return;
        }
        name.setText(last.getUsername());
        pwd.setText(last.getPassword());
        if (quickName != null) {
            quickName.setText(last.getUsername());
        }
        callback.onSuccess();
    }
}
