/*
 * Checks that a role committed by the game is reported first to the platform and then to the
 * channel's /user/addUserRole.php. A commit before login only shows a toast. After login, a role
 * without an id reaches the platform's /wy/role and goes no further. A full role arrives exactly
 * once on each side with the same name, id and level, and it sets SdkConfig.roleInfoText.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;

import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelCore;
import standin.Platform;

public class RoleTest extends SdkTestBase {

    @Test
    public void aRoleGoesToThePlatformThenToTheChannel() {
        initGame();
        WyGame.commitRoleInfo(role("Bob", "7", "3"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("player1", "secret1");
        // The platform refuses a role without id: nothing goes on to the channel.
        WyGame.commitRoleInfo(role("Nobody", null, "1"));
        // Waiting for /wy/role makes sure the refused role has been handled before the good one is
        // sent, so the single entry in each list below can only be Bob.
        waitFor(() -> logged("/wy/role"));
        WyGame.commitRoleInfo(role("Bob", "7", "3"));
        ChannelCore channel = ChannelCore.of(standIn);
        Platform platform = Platform.of(standIn);
        waitFor(() -> channel.roles.size() > 0 && platform.roles.size() > 0 && !SdkConfig.roleInfoText.isEmpty());

        assertEquals(1, platform.roles.size());
        JSONObject platformRole = platform.roles.get(0);
        assertEquals("Bob 7 3 " + SdkConfig.uid, platformRole.optString("roleName") + " " + platformRole.optString("roleId")
                + " " + platformRole.optString("roleLev") + " " + platformRole.optString("uid"));
        assertEquals(1, channel.roles.size());
        JSONObject channelRole = channel.roles.get(0);
        // The channel record takes mem_id from the logged-in account and server_id 1 from
        // setGameServerId, and server_name also comes out as 1.
        assertEquals(standIn.accounts.get("player1").memId + " 1 1 7 Bob 3", channelRole.optString("mem_id") + " "
                + channelRole.optString("server_id") + " " + channelRole.optString("server_name") + " "
                + channelRole.optString("role_id") + " " + channelRole.optString("role_name") + " "
                + channelRole.optString("role_level"));
        assertEquals("name:Bob; id:7; Lev:3", SdkConfig.roleInfoText);
    }

    private static RoleInfo role(String name, String id, String level) {
        RoleInfo role = new RoleInfo();
        role.setGameServerId("1");
        role.setRoleId(id);
        role.setRoleName(name);
        role.setRoleLev(level);
        return role;
    }
}
