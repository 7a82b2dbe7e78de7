/*
 * Walks the platform's own login and order dialogs through one game session, relying on static
 * state of the SDK. The account dialog refuses an incomplete form, logs in with a full one and
 * closes. The phone dialog then does the same, and cancelling a dialog sets
 * InitActivity.sdkDialogClosed again. On resume with SdkController.paying set, the order dialog
 * appears after a delay and hides the float ball until it is closed.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.later;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.R;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.init.InitActivity;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Platform;

public class PlatformDialogTest extends SdkTestBase {

    @Test
    public void accountAndPhoneDialogsLogInAndThePendingPayReopensOnResume() {
        initGame();
        WyGame.sIResultLoginInfo = game.result("login"); // the game's login callback, as WyGame.login sets it
        SdkController.showAccountLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(InitActivity.sdkDialogClosed);
        SdkController.showAccountLogin();
        assertEquals("正在登录中", ShadowToast.getTextOfLatestToast());
        submit(dialog, "alice", ""); // an empty field: nothing is sent
        assertEquals("请填写完整后再登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Platform.of(standIn).logins.size());
        submit(dialog, "alice", "pw1");
        // waitFor polls until the game's callback has written lastResult, because the login answer
        // comes back from the standIn server asynchronously.
        waitFor(() -> game.lastResult.startsWith("login on"));
        assertEquals("login onSuccess: uid acc_alice", game.lastResult);
        assertFalse(dialog.isShowing());
        assertTrue(InitActivity.sdkDialogClosed);

        SdkController.showPhoneLogin();
        dialog = ShadowDialog.getLatestDialog();
        submit(dialog, "13800000000", "1234");
        waitFor(() -> game.lastResult.contains("tel_"));
        assertEquals("login onSuccess: uid tel_13800000000", game.lastResult);
        assertFalse(dialog.isShowing());

        SdkController.showAccountLogin();
        ShadowDialog.getLatestDialog().cancel(); // the back key closes it through dismissLoginView
        waitFor(() -> !LoginViewDialogFrame.isShowing);
        assertTrue(InitActivity.sdkDialogClosed);

        View ball = game.findViewById(R.id.wy_ball_text);
        SdkController.paying = true;
        SdkController.extraData = "P42";
        WyGame.onResume(game);
        // At 699 ms the latest dialog is still the cancelled login dialog, which has no
        // wy_pay_info view. One more millisecond brings the order dialog, which pins the delay
        // after onResume at 700 ms.
        later(699);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.wy_pay_info));
        later(1);
        dialog = ShadowDialog.getLatestDialog();
        // The order dialog shows SdkController.extraData, set to P42 above, after the 订单号： label.
        assertEquals("订单号：P42", ((TextView) dialog.findViewById(R.id.wy_pay_info)).getText().toString());
        // While the order dialog is up, the float ball (wy_ball_text) is hidden and
        // sdkDialogClosed is false; tapping wy_pay_close restores both.
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(InitActivity.sdkDialogClosed);
        dialog.findViewById(R.id.wy_pay_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(InitActivity.sdkDialogClosed);
        // paying is a static field, so it is set back here rather than left set for later tests.
        SdkController.paying = false;
    }
}
