/*
 * Covers how the SDK follows the game activity's lifecycle and permission results. The first test
 * drives its own GameActivity controller. After login, a stop while the process still counts as
 * foreground adds no session. A stop while the process is reported as cached adds one end record,
 * and coming back adds one start record for the same uid. Destroying the activity removes the
 * ball. The second test shows that PermissionUtils calls back only for its own request code, only
 * when granted, and only once per request.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.pm.PackageManager;

import com.game.sdk.R;
import com.game.sdk.utils.PermissionUtils;
import com.lorlenix.example.GameActivity;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.duojiao.DuojiaoSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import standin.Platform;

public class LifecycleTest extends SdkTestBase {

    @Test
    public void backgroundThenForegroundRecordsOneEndThenOneStart() {
        // The controller's activity replaces the base class's game, so this test steps the
        // lifecycle itself.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        initGame();
        JSONObject config = Platform.of(standIn).config;
        // These getters return fields of the platform config that init received; the package id
        // and campaign id both equal package_id.
        assertEquals(config.optString("h5_game_url"), WyGame.getH5GameUrl());
        assertEquals(config.optString("package_id"), WyGame.getWyPackageId());
        assertEquals(config.optString("package_id"), WyGame.getWyCampaignId());
        login("player1", "secret1");

        controller.pause().stop().restart().start().resume(); // stopped while still in the foreground: nothing
        // Taken before the background switch, this is the lower bound for the end timestamp.
        long before = System.currentTimeMillis();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.getPackageName();
        // Reporting the app's own process as IMPORTANCE_CACHED makes the next stop count as going
        // to the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        List<JSONObject> sessions = Platform.of(standIn).sessions;
        waitFor(() -> sessions.size() == 1);
        controller.restart().start().resume();
        waitFor(() -> sessions.size() == 2);
        long end = Long.parseLong(sessions.get(0).optString("end"));
        long start = Long.parseLong(sessions.get(1).optString("start"));
        // The end record has no start field and the start record has no end field, so joining the
        // two gives "".
        assertEquals("", sessions.get(0).optString("start") + sessions.get(1).optString("end"));
        // The millisecond times must run in order: before ≤ end ≤ start ≤ now.
        assertTrue(before <= end && end <= start && start <= System.currentTimeMillis());
        assertEquals(sessions.get(0).optString("uid"), sessions.get(1).optString("uid"));

        assertNotNull(game.findViewById(R.id.wy_ball_text));
        // Destroying the activity removes the ball from its view tree.
        controller.pause().stop().destroy();
        assertNull(game.findViewById(R.id.wy_ball_text));
    }

    @Test
    public void aPermissionResultReachesOnlyTheRequestInFlight() {
        // A one-element array so the lambda can raise a counter.
        int[] told = {0};
        PermissionUtils.requestPermissions(game, Manifest.permission.CAMERA, () -> told[0]++);
        assertEquals(PermissionUtils.REQUESTCODE, shadowOf(game).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // A denied result for the right code does not run the callback.
        DuojiaoSdk.getInstance().handlePermissionResult(PermissionUtils.REQUESTCODE, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, told[0]);

        PermissionUtils.requestPermissions(game, Manifest.permission.CAMERA, () -> told[0]++);
        // Code 7 is not REQUESTCODE, so this grant is ignored.
        DuojiaoSdk.getInstance().handlePermissionResult(7, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, told[0]);
        // Two grants for one request call back only once: the first one uses up the pending
        // request.
        DuojiaoSdk.getInstance().handlePermissionResult(PermissionUtils.REQUESTCODE, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        DuojiaoSdk.getInstance().handlePermissionResult(PermissionUtils.REQUESTCODE, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, told[0]);
    }
}
