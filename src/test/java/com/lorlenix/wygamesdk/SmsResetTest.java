package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.game.sdk.TouTiaoUtil;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetData;

import org.junit.Test;

import java.util.Arrays;

import standin.ChannelCore;
import standin.StandIn;

public class SmsResetTest extends SdkTestBase {
    private String answer;

    private final NetCallBack callBack = new NetCallBack() {
        @Override
        public void onNetFail(NetResponse response) {
            answer = "fail " + (response == null ? null : response.msg);
        }

        @Override
        public void onNetSuccess(NetResponse response) {
            answer = "ok " + response.msg;
        }
    };

    @Test
    public void anSmsCodeResetsThePassword() {
        initGame();
        StandIn.Account a = standIn.newAccount("player7", "oldpw1");
        a.phone = "13800138000";
        SdkNetData.getsdkMsgCode(game, "13800138000", "reset", callBack);
        waitFor(() -> answer != null);
        assertEquals("ok 验证码已发送", answer);
        String code = ChannelCore.of(standIn).smsCodes.get("13800138000");

        answer = null;
        SdkNetData.getsdkPassword(game, "13800138000", "newpw2", code.equals("123456") ? "654321" : "123456", callBack);
        waitFor(() -> answer != null);
        assertEquals("fail 验证码错误", answer);
        signIn("player7", "oldpw1");
        assertEquals("login onSuccess: uid duojiao_" + a.memId, game.lastResult);

        answer = null;
        SdkNetData.getsdkPassword(game, "13800138000", "newpw2", code, callBack);
        waitFor(() -> answer != null);
        assertEquals("ok 密码重置成功", answer);
        signIn("player7", "newpw2");
        assertEquals("login onSuccess: uid duojiao_" + a.memId, game.lastResult);
    }

    @Test
    public void clientLogReachesTheServerAndToutiaoReportsOnlyOnceInitialised() {
        SdkNetData.addclientlog(game, "hello", new NetCallBack() {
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
        assertEquals(Arrays.asList("hello"), ChannelCore.of(standIn).clientLogs);
        assertTrue(answer, answer.startsWith("app_id=") && answer.endsWith("&from=1&msg=aGVsbG8%253D%250A"));

        initGame(); // the channel init, which would turn Toutiao on, fails: its URL is hidden
        assertFalse(TouTiaoUtil.enabled);
        TouTiaoUtil.reportLogin("account", true);
        assertTrue(AppLog.events.isEmpty());
        TouTiaoUtil.init(game, "demo", "wy", 5);
        TouTiaoUtil.setUserUniqueId("42");
        TouTiaoUtil.reportLogin("account", false);
        TouTiaoUtil.reportPurchase("p1", "t1", "gems", "0.5"); // under one yuan: not reported
        TouTiaoUtil.reportPurchase("p1", "t1", "gems", "6.00");
        assertEquals(Arrays.asList("init:5/wy", "uid:42", "login:account:false", "purchase:p1:t1:gems:RMB:true:6"),
                AppLog.events);
    }
}
