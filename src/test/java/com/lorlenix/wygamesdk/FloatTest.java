/*
 * Checks two things that appear once a player is logged in: the floating ball and the channel
 * float button in the game activity, and the developer-mode dialog that tapping the login logo
 * opens. Each test calls initGame, logs in, drives views and dialogs through Robolectric shadows,
 * and polls asynchronous outcomes with waitFor. The static flags SdkConfig.ballHidden and
 * YTAppService.canDevMode are set for one stretch and reset afterwards, since static fields
 * outlast a single test.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.floatview.FloatMainView;
import com.game.sdk.ui.LoginActivity;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FloatTest extends SdkTestBase {

    @Test
    public void floatBallAndChannelFloatButtonAfterLogin() {
        initGame();
        login("floater01", "secret01");
        // The ball is found through game.findViewById, so it sits in the game activity's view
        // tree; the same lookup gives null once it has been removed.
        TextView ball = game.findViewById(R.id.wy_ball_text);
        assertEquals(View.VISIBLE, ball.getVisibility());
        WyGame.floatBallNotification("3 new");
        assertEquals("3 new", ball.getText().toString());
        // Opening the account login sets the ball to GONE, and dismissing the login view makes it
        // VISIBLE again.
        SdkController.showAccountLogin();
        assertEquals(View.GONE, ball.getVisibility());
        SdkController.dismissLoginView();
        assertEquals(View.VISIBLE, ball.getVisibility());

        View button = game.findViewById(R.id.sdk_float_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Window count taken before the click; the waitFor below passes only after the window
        // added by the click has gone again.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        button.performClick(); // the menu window is added, stops at its hidden lookups and goes again
        assertFalse(FloatMainView.isShowing());
        waitFor(() -> WindowManagerGlobal.getInstance().getViewRootNames().length == windows);
        assertEquals(View.VISIBLE, game.findViewById(R.id.sdk_float_button).getVisibility());
        // hideFloatView takes the button out of the view tree rather than hiding it, so the lookup
        // returns null.
        YTSDKManager.hideFloatView();
        assertNull(game.findViewById(R.id.sdk_float_button));

        SdkConfig.ballHidden = true; // a new login removes the ball and makes none
        SdkController.showAccountLogin();
        submit(ShadowDialog.getLatestDialog(), "bob", "pw");
        // Waiting for the result that names acc_bob makes sure the new login has finished before
        // the ball is checked.
        waitFor(() -> game.lastResult.contains("acc_bob"));
        assertNull(game.findViewById(R.id.wy_ball_text));
        SdkConfig.ballHidden = false;
    }

    @Test
    public void fiveQuickTapsOnTheLogoOpenDeveloperModeWhichListsTheLoginTime() {
        initGame();
        // The account is registered with standIn so that the typed login further down succeeds.
        standIn.newAccount("develop01", "secret01");
        WyGame.login(game, game.result("login"));
        LoginActivity screen = launched(LoginActivity.class);
        View logo = screen.findViewById(R.id.ll_logo);
        Dialog before = ShadowDialog.getLatestDialog();
        // canDevMode gates the logo taps; after it is set false further down, five taps open
        // nothing.
        YTAppService.canDevMode = true;
        tap(logo, 5); // the first tap starts the count: five quick ones must follow it
        assertSame(before, ShadowDialog.getLatestDialog());
        // This sixth click completes the quick sequence and opens the developer dialog.
        logo.performClick();
        AlertDialog dev = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开发者模式", shadowOf(dev).getTitle().toString());
        shadowOf(dev).clickOnItem(0); // debug mode on
        assertTrue(YTAppService.debugMode);
        YTAppService.canDevMode = false;
        tap(logo, 5); // not allowed: no second dialog
        assertSame(dev, ShadowDialog.getLatestDialog());

        // The login time shown by the dialog comes from this login, so it has to finish first.
        type(screen, "develop01", "secret01");
        waitFor(() -> game.lastResult.startsWith("login on"));
        dev.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // (?s) lets .* cross line breaks in the dialog's text; the pattern needs a time written as
        // yyyy/MM/dd HH:mm.
        waitFor(() -> ShadowDialog.getShownDialogs().stream() // DebugDevUtil.showData's dialog
                .map(d -> shadowOf(d.getWindow().getDecorView()).innerText())
                .anyMatch(t -> t.matches("(?s).*登录：\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d.*")));
    }

    /**
     * Clicks come back to back with no delay, so all of them count as quick; a count of zero
     * clicks nothing.
     */
    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }
}
