/*
 * Checks what follows a login on the channel's screens. First, notices show one after another, and
 * a notice marked read stays away at the next sign-in. Second, a flagged account is made to pass a
 * real-name form. Third, YTAppService's heartbeat reports, offers a newer version for download,
 * and brings the login back when the session ends. Time is moved with Host.later, asynchronous
 * results are awaited with Host.waitFor, and the channel's recorded state is read through
 * ChannelLogin.of and ChannelCore.of on standIn.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.YTAppService;
import com.game.sdk.ui.FullwebViewActivity;
import com.game.sdk.ui.IdentityActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.ui.NoticeActivity;
import com.lorlenix.example.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ChannelCore;
import standin.ChannelLogin;
import standin.StandIn;

public class AfterLoginTest extends SdkTestBase {

    @Test
    public void noticesShowInTurnAndOneMarkedReadStaysAway() {
        initGame();
        login("player1", "secret1");
        NoticeActivity first = notice();
        WebView page = noticePage(first);
        assertEquals("<span>欢迎来到游戏！新服今日10点开启。</span><br/><span>活动详情请看<a href=\"https://www.example.com/event\">这里</a>。</span><br/>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Tapping the notice's link opens FullwebViewActivity on that URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/event");
        FullwebViewActivity full = launched(FullwebViewActivity.class);
        assertEquals("https://www.example.com/event", shadowOf(webViewOf(full)).getLastLoadedUrl());

        first.findViewById(R.id.no_point).performClick(); // don't show again
        first.findViewById(R.id.title_right).performClick();
        assertTrue(first.isFinishing());
        NoticeActivity second = notice();
        assertEquals("<span>每周二6点至8点停服维护。</span><br/>", shadowOf(noticePage(second)).getLastLoadDataWithBaseURL().data);
        second.findViewById(R.id.title_right).performClick();
        assertTrue(second.isFinishing());
        // Once the second notice closes, no further activity is launched.
        assertNull(Host.launchNext());
        // Only the marked notice is recorded: a readNotices entry contains "1", and none contains
        // "2", since the second notice closed without the mark.
        waitFor(() -> ChannelLogin.of(standIn).readNotices.values().stream().anyMatch(s -> s.contains("1")));
        assertFalse(ChannelLogin.of(standIn).readNotices.values().stream().anyMatch(s -> s.contains("2")));

        // At the next sign-in, only the unmarked second notice shows.
        signIn("player1", "secret1");
        NoticeActivity again = notice();
        assertEquals("<span>每周二6点至8点停服维护。</span><br/>", shadowOf(noticePage(again)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void flaggedAccountIsAskedForItsRealName() {
        initGame();
        StandIn.Account account = standIn.newAccount("player2", "secret2");
        // The identityCheck flag on the account is what opens IdentityActivity after sign-in.
        account.identityCheck = true;
        signIn("player2", "secret2");
        IdentityActivity check = launched(IdentityActivity.class);
        ((EditText) check.findViewById(R.id.et_id_number)).setText("110101199003071234");
        check.findViewById(R.id.btn_identity_submit).performClick();
        // An empty name is rejected before the id number is checked. A 17-character number is
        // rejected next. Neither attempt sends a request.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) check.findViewById(R.id.et_id_number)).setText("11010119900307123");
        check.findViewById(R.id.btn_identity_submit).performClick();
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("/sdk/user/identity.php")); // nothing sent

        ((EditText) check.findViewById(R.id.et_id_number)).setText("110101199003071234");
        check.findViewById(R.id.btn_identity_submit).performClick();
        waitFor(check::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三 110101199003071234", account.realName + " " + account.idNumber);
    }

    @Test
    public void heartbeatReportsAndANewerVersionOffersTheDownload() {
        initGame();
        login("player3", "secret3");
        // Robolectric only records a started service, so the test builds and starts YTAppService
        // by hand with the same intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("login_success", start.getStringExtra("login_success"));
        YTAppService service = Robolectric.buildService(YTAppService.class, start).create().startCommand(0, 1).get();
        ChannelCore core = ChannelCore.of(standIn);
        // Setting core.version to "1.2.0" before the first beat leads to the "新版本 1.2.0" prompt
        // checked below.
        core.version = "1.2.0";
        // The alert from init is kept so that a newer dialog can be told apart from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(); // init's test-environment alert
        // The first beat comes after 60000 ms of moved time.
        later(60000);
        waitFor(() -> core.heartbeats.size() == 1);
        Map<String, String> beat = core.heartbeats.get(0);
        assertEquals("[a, c, e, d, f, g, w, x, y, ab, ad, az, c4, c5]", beat.keySet().toString());
        // x is "60" in the first beat and "120" in the second.
        assertEquals("1005 60 1.0.0 3.0.0", beat.get("a") + " " + beat.get("x") + " " + beat.get("ab") + " " + beat.get("ad"));

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1.2.0", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != update);
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog's views are found by position: the progress bar is the box's second
        // child, and the percentage text is the third child of the box's third child. Changing
        // that order breaks these lookups.
        ViewGroup box = (ViewGroup) ((ViewGroup) download.findViewById(android.R.id.content)).getChildAt(0);
        ProgressBar bar = (ProgressBar) box.getChildAt(1);
        TextView percent = (TextView) ((ViewGroup) box.getChildAt(2)).getChildAt(2);
        // When the download finishes, the dialog closes with the bar full at core.packageSize and
        // "100%" shown, and an ACTION_VIEW intent is started for the install.
        waitFor(() -> !download.isShowing());
        assertEquals(core.packageSize, bar.getMax());
        assertEquals(core.packageSize, bar.getProgress());
        assertEquals("100%", percent.getText().toString());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());

        later(60000); // the beat goes on
        waitFor(() -> core.heartbeats.size() == 2);
        assertEquals("120", core.heartbeats.get(1).get("x"));
        // From now on the heartbeat path answers -240, so the next beat ends the session and
        // LoginActivity is launched again.
        standIn.routes.put("/sdk/heartbeat.php", r -> StandIn.reply(-240, "登录已失效，请重新登录", null));
        later(60000); // the session has ended: the login shows again
        waitFor(() -> Host.launch(LoginActivity.class) != null);
        service.onDestroy();
    }

    private static NoticeActivity notice() {
        Activity[] found = new Activity[1];
        // The one-element array carries the found activity out of the lambda, because a lambda can
        // only capture effectively final locals.
        waitFor(() -> (found[0] = Host.launchNext()) instanceof NoticeActivity);
        return (NoticeActivity) found[0];
    }

    private static WebView noticePage(Activity notice) {
        // The notice's WebView is the first child of notice_lin.
        return (WebView) ((ViewGroup) notice.findViewById(R.id.notice_lin)).getChildAt(0);
    }

    private static WebView webViewOf(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        // Descends through first children from the content view. Each level before the WebView
        // must be a ViewGroup, or the cast throws.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }
}
