package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.ui.LoginActivity;
import com.lorlenix.example.GameActivity;
import com.lorlenix.example.Host;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.init.InitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Runs each test against a fresh stand-in on loopback, with the example game as the host; the
 * example's Host plays Android's part (static imports of Host.waitFor, later, launched).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandIn standIn;
    protected GameActivity game;

    @Before
    public void startStandIn() throws Exception {
        Host.pending.clear();
        standIn = new StandIn(GameActivity.APP_ID, GameActivity.APP_KEY);
        System.setProperty("wygamesdk.server", standIn.start(0));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.clearProperty("wygamesdk.server");
    }

    /** Inits the SDK as the game does, through the platform; the channel init runs a second later. */
    protected void initGame() {
        WyGame.init(GameActivity.APP_ID, GameActivity.APP_KEY, game, game.result("init"));
        launched(InitActivity.class);
        waitFor(() -> game.lastResult.startsWith("init on"));
        later(1000);
    }

    /** Registers an account on the stand-in and logs it in on the channel's login screen. */
    protected LoginActivity login(String name, String password) {
        standIn.newAccount(name, password);
        return signIn(name, password);
    }

    /** Logs an account in through WyGame.login and the channel's login screen. */
    protected LoginActivity signIn(String name, String password) {
        game.lastResult = "";
        WyGame.login(game, game.result("login"));
        LoginActivity screen = launched(LoginActivity.class);
        type(screen, name, password);
        waitFor(() -> game.lastResult.startsWith("login on"));
        return screen;
    }

    /** Types account and password into the channel's login screen and taps login. */
    protected static void type(LoginActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** Fills the platform's login dialog and taps its login button. */
    protected static void submit(Dialog dialog, String first, String second) {
        ((EditText) dialog.findViewById(R.id.wy_login_first)).setText(first);
        ((EditText) dialog.findViewById(R.id.wy_login_second)).setText(second);
        dialog.findViewById(R.id.wy_login_submit).performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the stand-in was asked for this path. */
    protected boolean logged(String path) {
        synchronized (standIn.log) {
            return standIn.log.stream().anyMatch(l -> l.startsWith(path));
        }
    }

}
