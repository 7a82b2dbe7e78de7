/*
 * Checks WyGame.init in three cases. With a good appId and key, InitActivity produces an onSuccess
 * result, SdkConfig.environment becomes "test", and the channel start afterwards logs
 * duojiao_init_fail, online or offline. A null argument only shows a toast and starts nothing. A
 * wrong key passes the server's message to both the callback and a toast.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

public class InitTest extends SdkTestBase {

    @Test
    public void initAsksThePlatformThenStartsTheChannel() {
        WyGame.init("1005", "demo-key", game, game.result("init"));
        InitActivity init = launched(InitActivity.class);
        waitFor(() -> game.lastResult.startsWith("init on"));
        assertEquals("init onSuccess: 初始化成功", game.lastResult);
        assertTrue(init.isFinishing());
        assertEquals("test", SdkConfig.environment);

        later(1000);
        // The channel start comes after the success result and shows up only in the log.
        waitFor(() -> logs().contains("duojiao_init_fail: "));

        // Clearing the log stops the second check from matching the first run's line.
        ShadowLog.clear();
        // A null active network makes the connectivity manager report no connection.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); // offline
        WyGame.init("1005", "demo-key", game, game.result("init"));
        launched(InitActivity.class);
        waitFor(() -> { // the channel init answers offline too, after its retry
            later(100);
            return logs().contains("duojiao_init_fail: ");
        });
    }

    @Test
    public void aMissingValueOnlyToasts() {
        WyGame.init("1005", null, game, game.result("init"));
        assertEquals("初始化失败，传入参数异常: true  false", ShadowToast.getTextOfLatestToast());
        // No InitActivity is started and the callback never runs, so lastResult stays empty.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("", game.lastResult);
    }

    @Test
    public void aWrongKeyFailsWithTheServersMessage() {
        WyGame.init("1005", "other-key", game, game.result("init"));
        launched(InitActivity.class);
        waitFor(() -> game.lastResult.startsWith("init on"));
        assertEquals("init onFail: 初始化失败：appId或appKey错误", game.lastResult);
        assertEquals("初始化失败：appId或appKey错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins every captured log message with newlines so that callers can search them with
     * contains.
     */
    private static String logs() {
        return ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }
}
