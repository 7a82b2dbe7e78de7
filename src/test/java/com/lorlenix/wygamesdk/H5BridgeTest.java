/*
 * Uses AndroidToJs the way a web game page would: each call takes a JavaScript callback name or a
 * JSON-like argument, and the bridge answers by loading a javascript: URL into the WebView. The
 * test goes through init, login, role report and pay in order, and checks the last loaded URL, the
 * roles recorded by ChannelCore, and the pay screen's money text and toast.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.AndroidToJs;
import com.game.sdk.R;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.ui.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelCore;
import standin.StandIn;

public class H5BridgeTest extends SdkTestBase {

    @Test
    public void aWebGameInitsLogsInPaysAndReportsItsRole() {
        WebView page = new WebView(game);
        AndroidToJs bridge = new AndroidToJs(game, page);
        bridge.initSDKOfAndriod("cb"); // the channel init URL is hidden: its failure path
        // The poll calls later(1000) each round until the failure callback is the last URL loaded.
        waitFor(() -> {
            later(1000);
            return ("javascript:cb( {'msg':'初始化失败','data':{},'code':'0'})").equals(shadowOf(page).getLastLoadedUrl());
        });

        StandIn.Account a = standIn.newAccount("webplayer1", "secret1");
        bridge.loginSDKOfAndriod("cb");
        LoginActivity screen = launched(LoginActivity.class);
        type(screen, "webplayer1", "secret1");
        // The success callback carries this account's memId and token from standIn, so only this
        // login matches.
        String loggedIn = "javascript:cb( {'msg':'登录成功','data':{'userId':'" + a.memId + "','userToken': '" + a.token
                + "'},'code':'1'})";
        waitFor(() -> loggedIn.equals(shadowOf(page).getLastLoadedUrl()));

        // The role argument uses single quotes; the recorded role is re-keyed to mem_id, server_id
        // and so on, and gets the logged-in memId added.
        bridge.roleSDKOfAndriod("{'areaName':'s1','areaID':'1','roleName':'Bob','roleID':'7','roleRank':'3'}");
        waitFor(() -> ChannelCore.of(standIn).roles.size() == 1);
        assertEquals("{\"mem_id\":\"" + a.memId + "\",\"server_id\":\"1\",\"server_name\":\"s1\",\"role_id\":\"7\","
                + "\"role_name\":\"Bob\",\"role_level\":\"3\"}", ChannelCore.of(standIn).roles.get(0).toString());

        bridge.paySDKOfAndriod("{'amount':'6','areaID':'1','productName':'gems','roleID':'7','roleName':'Bob','areaName':'s1'}");
        PayActivity pay = launched(PayActivity.class);
        TextView money = pay.findViewById(R.id.order_money);
        waitFor(() -> money.getText().length() > 0); // once the pay info has come back
        // The amount '6' in the pay argument is shown as ¥6.0.
        assertEquals("¥6.0", money.getText().toString());
        pay.findViewById(R.id.gotopay).performClick();
        // String.valueOf turns a missing toast text into "null", so startsWith cannot throw while
        // the poll waits.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        // Billing here reports the order as not paid, so the toast carries the failure code, the
        // message and the 6.0 amount.
        assertEquals("支付失败：code:0  ErrorMsg:订单未支付  预支付的金额：6.0", ShadowToast.getTextOfLatestToast());
    }
}
