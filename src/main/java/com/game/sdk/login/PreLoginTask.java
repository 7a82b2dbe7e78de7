package com.game.sdk.login;

import android.os.AsyncTask;

import com.game.sdk.YTAppService;

/**
 * The step before a quick login: the login request goes out on YTAppService.executor, so the
 * login goes on only when that is ready.
 */
public class PreLoginTask extends AsyncTask<Void, Void, Boolean> {

    public interface IPreLoginResult {
        void onPreLoginSuccess();

        void onPreLoginFailure();
    }

    private final IPreLoginResult result;

    public PreLoginTask(IPreLoginResult result) {
        this.result = result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return YTAppService.executor != null;
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        if (ready) {
            result.onPreLoginSuccess();
        } else {
            result.onPreLoginFailure();
        }
    }
}
