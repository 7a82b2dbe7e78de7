/*
 * Exercises two channel features against the standIn server's ChannelCore routes. The first test
 * resets a password from the login screen's forget form: an empty phone number only shows a toast,
 * and the code that was sent is read back from ChannelCore.smsCodes. A wrong code leaves the old
 * password, and the right code lets the account log in with the new one. The second test posts
 * client log lines through SdkNetData.addclientlog and checks that TouTiaoUtil records nothing in
 * AppLog.events until TouTiaoUtil.init has been called.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.game.sdk.R;
import com.game.sdk.TouTiaoUtil;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;
import com.game.sdk.ui.LoginActivity;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ChannelCore;
import standin.StandIn;

public class SmsResetTest extends SdkTestBase {
    /**
     * What the last clientLog call received: the raw form body echoed by the server, or "fail". It
     * is null while a call is still pending.
     */
    private String answer;

    @Test
    public void theForgetLinkResetsThePasswordByAnSmsCode() {
        initGame();
        StandIn.Account a = standIn.newAccount("player7", "oldpw1");
        a.phone = "13800138000";
        WyGame.login(game, game.result("login"));
        LoginActivity screen = launched(LoginActivity.class);
        screen.findViewById(R.id.btn_forget).performClick();
        screen.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("/index.php/Web/Api/sendSmsCode"));

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        screen.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = ChannelCore.of(standIn).smsCodes.get("13800138000");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("123456") ? "654321" : "123456");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("newpw2");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the stored password untouched.
        assertEquals("oldpw1", a.password);

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "player7", "newpw2");
        waitFor(() -> game.lastResult.startsWith("login on"));
        assertEquals("login onSuccess: uid duojiao_" + a.memId, game.lastResult);
    }

    @Test
    public void clientLogReachesTheServerAndToutiaoReportsOnlyOnceInitialised() {
        clientLog("hello");
        assertEquals(Arrays.asList("hello"), ChannelCore.of(standIn).clientLogs);
        // The server echoes the raw form body, so this pins the exact encoded msg and checks that
        // the body starts with app_id and ends with from=1 and msg.
        assertTrue(answer, answer.startsWith("app_id=") && answer.endsWith("&from=1&msg=aGVsbG8%253D%250A"));

        initGame(); // the channel init, which would turn Toutiao on, fails: its URL is hidden
        assertFalse(TouTiaoUtil.enabled);
        TouTiaoUtil.reportLogin("account", true);
        // Toutiao is still off after initGame, so this reportLogin adds nothing to AppLog.events.
        assertTrue(AppLog.events.isEmpty());
        TouTiaoUtil.init(game, "demo", "wy", 5);
        TouTiaoUtil.setUserUniqueId("42");
        TouTiaoUtil.reportLogin("account", false);
        TouTiaoUtil.reportPurchase("p1", "t1", "gems", "0.5"); // under one yuan: not reported
        TouTiaoUtil.reportPurchase("p1", "t1", "gems", "6.00");
        // The init record shows 5 as the app id and wy as the channel, taken from the last two
        // arguments of TouTiaoUtil.init. The purchase of 6.00 arrives as the whole number 6, with
        // RMB and success true.
        assertEquals(Arrays.asList("init:5/wy", "uid:42", "login:account:false", "purchase:p1:t1:gems:RMB:true:6"),
                AppLog.events);

        login("logger01", "secret01");
        clientLog("one");
        clientLog("two"); // carries the member id that the one before stored
        // mem_id is matched between & separators, so an id that merely starts the same way cannot
        // pass.
        assertTrue(answer, answer.contains("&mem_id=" + standIn.accounts.get("logger01").memId + "&"));
    }

    private void clientLog(String msg) {
        // Reset so that the waitFor below stops only once this call has answered.
        answer = null;
        SdkNetData.addclientlog(game, msg, new NetCallBack() {
            @Override
            public void onNetFail(NetResponse response) {
                answer = "fail";
            }

            @Override
            public void onNetSuccess(NetResponse response) {
                answer = response.data;
            }
        });
        waitFor(() -> answer != null);
    }
}
