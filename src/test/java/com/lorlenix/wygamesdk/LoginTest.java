/*
 * Covers the login flow through the LoginActivity screen. It checks input rules, a wrong password,
 * a non-JSON answer, saved accounts that can be picked, deleted and quick-logged-in, and token
 * login after a -240 answer. Outcomes are read from game.lastResult, from toasts, and from
 * standIn's Platform logins and ChannelLogin sign-ins. waitForNotices absorbs the notice screen
 * that follows each login, so the next step starts from a quiet queue.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.game.sdk.R;
import com.game.sdk.YTSDKManager;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.ui.NoticeActivity;
import com.game.sdk.view.LoginView;
import com.lorlenix.example.GameActivity;
import com.lorlenix.example.Host;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelLogin;
import standin.Platform;
import standin.StandIn;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginGoesThroughTheChannelScreenToThePlatformUid() {
        initGame();
        LoginActivity screen = login("player01", "secret01");
        assertTrue(screen.isFinishing());
        // The game receives the platform's uid, "duojiao_" followed by the channel memId, which is
        // also stored in SdkConfig.uid.
        String uid = Platform.of(standIn).logins.get(0).optString("uid");
        assertEquals("duojiao_" + standIn.accounts.get("player01").memId, uid);
        assertEquals("login onSuccess: uid " + uid, game.lastResult);
        assertEquals(uid, SdkConfig.uid);
    }

    @Test
    public void inputErrorsAndAWrongPasswordNeverReachTheGame() {
        // With init failed, login only shows a toast and starts no activity.
        WyGame.init(GameActivity.APP_ID, "other-key", game, game.result("init")); // init fails
        launched(InitActivity.class);
        waitFor(() -> game.lastResult.startsWith("init onFail"));
        WyGame.login(game, game.result("login"));
        assertEquals("未初始化，请重新打开游戏", ShadowToast.getTextOfLatestToast());
        assertNull(Host.launchNext());

        initGame();
        standIn.newAccount("player01", "secret01");
        WyGame.login(game, game.result("login"));
        LoginActivity screen = launched(LoginActivity.class);
        // An empty password is rejected on the screen before any request.
        type(screen, "player01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // "playr" has five characters, below the six-to-sixteen rule in the toast.
        type(screen, "playr", "secret01");
        assertEquals("账号只能由6至16位英文或数字组成", ShadowToast.getTextOfLatestToast());
        // Neither input error should have left a record of /sdk/login.php.
        assertFalse(logged("/sdk/login.php"));

        type(screen, "player01", "wrong01");
        // After a wrong password the screen stays open so the player can try again.
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // The login route now answers with HTML instead of JSON.
        standIn.routes.put("/sdk/login.php", r -> new StandIn.Page("<html>502 Bad Gateway</html>"));
        type(screen, "player01", "secret01"); // an answer that is no JSON is a failure too
        waitFor(() -> "网络连接错误，请检查当前网络状态！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // lastResult still holds the init result, so none of these failures reached the game.
        assertEquals("init onSuccess: 初始化成功", game.lastResult);
    }

    @Test
    public void savedAccountsCanBePickedDeletedAndQuickLoggedIn() {
        // Two logins save two accounts; the later one, player02, becomes the quick-login name.
        initGame();
        login("player01", "secret01");
        waitForNotices();
        login("player02", "secret02");
        waitForNotices();

        WyGame.login(game, game.result("login"));
        LoginActivity screen = launched(LoginActivity.class);
        waitFor(() -> "player02".contentEquals(text(screen, R.id.tv_quick_username)));
        screen.findViewById(R.id.iv_userselect).performClick();
        ListView list = screen.findViewById(R.id.lv_pw);
        shadowOf(list).populateItems();
        // Row 0 is player02 and row 1 is player01, the newest first.
        assertEquals(2, list.getChildCount());
        // Picking a row fills both the username and the password fields.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("player01", text(screen, R.id.et_username));
        assertEquals("secret01", text(screen, R.id.et_pwd));

        screen.findViewById(R.id.iv_userselect).performClick();
        shadowOf(list).populateItems();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick(); // delete player02
        // Finishing the screen and logging in again shows the saved list after the deletion.
        screen.finish();
        WyGame.login(game, game.result("login"));
        LoginActivity next = launched(LoginActivity.class);
        waitFor(() -> "player01".contentEquals(text(next, R.id.tv_quick_username)));
        next.findViewById(R.id.iv_userselect).performClick();
        shadowOf(list = next.findViewById(R.id.lv_pw)).populateItems();
        // Only player01 is left after player02 was deleted.
        assertEquals(1, list.getChildCount());

        // Clearing lastResult lets the wait see only the quick login's result.
        game.lastResult = "";
        next.findViewById(R.id.linearlayout_quicklogin).performClick();
        waitFor(() -> game.lastResult.startsWith("login on"));
        assertEquals("login onSuccess: uid duojiao_" + standIn.accounts.get("player01").memId, game.lastResult);
        // The channel sign-in used the saved player01 account.
        assertEquals("player01", ChannelLogin.of(standIn).lastSignedIn.name);
    }

    @Test
    public void code240ShowsLoginAgainAndATokenLogsIn() {
        initGame();
        WyGame.login(game, game.result("login"));
        launched(LoginActivity.class);
        LoginView.getsdkUserInfo(game, YTSDKManager.loginListener, "none"); // nobody signed in yet: -240
        waitFor(() -> "登录已失效，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The -240 answer opens the login screen again.
        LoginActivity again = launched(LoginActivity.class);

        standIn.newAccount("player01", "secret01");
        type(again, "player01", "secret01");
        waitFor(() -> game.lastResult.startsWith("login on"));
        waitForNotices();
        ShadowToast.reset();
        // A token that matches no account also gets -240.
        LoginView.getsdkUserInfo(game, YTSDKManager.loginListener, "other-token");
        waitFor(() -> "登录已失效，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        game.lastResult = "";
        // The account's real token logs in without typing anything on the screen.
        LoginView.getsdkUserInfo(game, YTSDKManager.loginListener, standIn.accounts.get("player01").token);
        waitFor(() -> game.lastResult.startsWith("login on"));
        assertEquals("login onSuccess: uid duojiao_" + standIn.accounts.get("player01").memId, game.lastResult);
    }

    /** The after-login notice request shares the login screen's callback: let it answer first. */
    private static void waitForNotices() {
        // Each round moves every started activity into Host.pending, then removes the
        // NoticeActivity intent. The wait ends once one was found and removed, and the other
        // intents stay pending for launched.
        waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Host.pending.add(started);
            }
            return Host.pending.removeIf(i -> i.getComponent() != null
                    && NoticeActivity.class.getName().equals(i.getComponent().getClassName()));
        });
    }
}
