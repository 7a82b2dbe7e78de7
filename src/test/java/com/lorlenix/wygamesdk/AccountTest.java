/*
 * Drives the account flows through WyGame after initGame: switching accounts, logging out, and
 * exiting through a confirm prompt. The checks cover toasts, game.lastResult, SdkConfig.uid, the
 * float ball's view and whether the process was killed. initGame, login, type, game and standIn
 * are inherited from SdkTestBase.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.game.sdk.R;
import com.game.sdk.ui.LoginActivity;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestBase {

    @Test
    public void switchAccountTellsTheGameAndLogsTheNextAccountIn() {
        initGame();
        WyGame.setSwitchAccountListener(() -> game.print("switch account"));
        WyGame.switchAccount();
        // With nobody logged in, switchAccount only toasts. The game's last result is still
        // init's, which shows the listener was not called.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("init onSuccess: 初始化成功", game.lastResult);

        login("player1", "secret1");
        String first = SdkConfig.uid;
        WyGame.switchAccount();
        assertEquals("switch account", game.lastResult);
        // The listener has run and the uid is already cleared before the next account signs in.
        assertEquals("", SdkConfig.uid);
        standIn.newAccount("player2", "secret2");
        LoginActivity screen = launched(LoginActivity.class);
        type(screen, "player2", "secret2");
        waitFor(() -> game.lastResult.startsWith("login on"));
        // The uid handed to the game is "duojiao_" followed by the new account's memId in standIn.
        assertEquals("login onSuccess: uid duojiao_" + standIn.accounts.get("player2").memId, game.lastResult);
        assertFalse(first.equals(SdkConfig.uid));
    }

    @Test
    public void logoutClearsTheUserAndHidesTheBall() {
        initGame();
        login("player1", "secret1");
        assertEquals(View.VISIBLE, ball().getVisibility());
        WyGame.logout();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SdkConfig.uid);
        assertEquals(View.GONE, ball().getVisibility());
        // A second logout finds no user and gets the same toast as a switch before login.
        WyGame.logout();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksThenEndsOnConfirmOnly() {
        initGame();
        login("player1", "secret1");
        WyGame.exit(game, () -> game.print("exit"));
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling keeps the login's result as the last one, and the process stays alive.
        assertEquals("login onSuccess", game.lastResult.substring(0, 15));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        WyGame.exit(game, () -> game.print("exit"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("exit", game.lastResult);
        // After confirming, the ball's view is gone from the game's layout and the process was
        // killed.
        assertNull(game.findViewById(R.id.wy_ball_text));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Checks that the latest AlertDialog is the exit prompt and presses the given button. It then
     * idles the main looper so work posted by the click runs before the caller's asserts.
     */
    private static void click(int button) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("确定要退出游戏吗？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View ball() {
        return game.findViewById(R.id.wy_ball_text);
    }
}
