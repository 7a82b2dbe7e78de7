/*
 * Starts the example game under Robolectric against its own stand-in and presses its buttons, as
 * a player would, printing what the SDK answered. Run it with the README's command.
 */
package com.lorlenix.example;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.launchNext;
import static com.lorlenix.example.Host.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.ui.PayActivity;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The Robolectric runner lets activities, toasts and the main looper run on the JVM, so the SDK's
 * screens can be built and clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StandIn standIn = new StandIn(GameActivity.APP_ID, GameActivity.APP_KEY);
        // The address that StandIn's start returns goes into the wygamesdk.server property before
        // any WyGame call, so it is already set when init runs.
        System.setProperty("wygamesdk.server", standIn.start(0));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        // Init is first called directly with an empty key and no callback; the latest toast is
        // printed to show how the SDK answers that case.
        WyGame.init(GameActivity.APP_ID, "", game, null);
        game.print("empty key, toast: " + ShadowToast.getTextOfLatestToast());

        press(game, "Init");
        // launchNext builds whatever activity init asked Android to start, since Robolectric does
        // not start it by itself.
        launchNext();
        // Both onSuccess and onFail print lines that begin "init on", so the wait ends on either
        // result, which the printed line then shows.
        waitFor(() -> game.lastResult.startsWith("init on"));
        // Moves the main looper one second ahead so the SDK's delayed posts after init run before
        // login.
        later(1000);

        // The account is created on StandIn first, so the name and password typed below match it.
        standIn.newAccount("player01", "secret01");
        press(game, "Login");
        Activity login = launchNext();
        // The wait runs until the login screen shows its button, then fills both fields and clicks
        // it.
        waitFor(() -> login.findViewById(R.id.btn_login) != null);
        ((EditText) login.findViewById(R.id.et_username)).setText("player01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret01");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> game.lastResult.startsWith("login on"));

        press(game, "Role");
        // The Role button has no callback, so the wait watches SdkConfig.roleInfoText until it is
        // no longer empty.
        waitFor(() -> !SdkConfig.roleInfoText.isEmpty());
        game.print("role reported: " + SdkConfig.roleInfoText);

        press(game, "Pay");
        // A one-element array lets the lambda below keep the activity it built, since a lambda can
        // only capture effectively final locals.
        Activity[] pay = new Activity[1];
        // Host.launch returns null until the PayActivity intent has been started, so waitFor keeps
        // retrying.
        waitFor(() -> (pay[0] = Host.launch(PayActivity.class)) != null);
        TextView money = pay[0].findViewById(R.id.order_money);
        // The amount is filled in after the screen opens, so the wait runs until the text is
        // non-empty.
        waitFor(() -> money.getText().length() > 0);
        game.print("pay screen shows " + money.getText());
        pay[0].findViewById(R.id.gotopay).performClick();
        waitFor(() -> game.lastResult.startsWith("pay on"));
        game.print("done; the stand-in saw " + standIn.log.size() + " requests");
        standIn.stop();
    }

    /**
     * The buttons share one LinearLayout with output, so the search walks output's siblings and
     * clicks the first Button whose text matches exactly. An unknown label throws.
     */
    private static void press(GameActivity game, String text) {
        ViewGroup layout = (ViewGroup) game.output.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }
}
