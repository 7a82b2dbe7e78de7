/*
 * Tests the channel's fast-register page against the standIn server's ChannelLogin routes, calling
 * the page's JavaScript bridge directly instead of running its HTML. openRegister taps the
 * fast-register link and parses the generated name and password from the loaded URL into page. The
 * first test registers that account and expects the game's login callback with a duojiao_ uid. The
 * second checks the name rules, goBack, a fresh generated name on reopening, and the image-code
 * screen whose result lets the registration go on.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.game.sdk.R;
import com.game.sdk.login.FastRegisterWindowJavaScriptInterface;
import com.game.sdk.ui.ImageVerificationCodeActivity;
import com.game.sdk.ui.LoginActivity;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelLogin;
import standin.StandIn;

public class RegisterTest extends SdkTestBase {
    private LoginActivity screen;
    /**
     * The URL last loaded into the register WebView; its uname and upassword query parameters hold
     * the generated account, which the server does not know yet.
     */
    private Uri page;

    @Test
    public void fastRegisterCreatesTheGeneratedAccountAndLogsItIn() {
        initGame();
        FastRegisterWindowJavaScriptInterface bridge = openRegister();
        String name = page.getQueryParameter("uname");
        String password = page.getQueryParameter("upassword");
        assertFalse(standIn.accounts.containsKey(name));
        // The WebView must load the server's register page, and only the query string varies
        // between runs.
        assertEquals(standIn.address() + "/public/dist/sdk_register/fast_register.html", page.toString().split("\\?")[0]);

        // Calls the bridge the way the page's form submit does, with name, password and an empty
        // fourth argument.
        bridge.jsCallBack("fastRegister", name, password, "");
        waitFor(() -> game.lastResult.startsWith("login on"));
        StandIn.Account account = standIn.accounts.get(name);
        assertEquals(password, account.password);
        assertEquals("login onSuccess: uid duojiao_" + account.memId, game.lastResult);
        // A successful register finishes the login screen as well as logging the account in.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void namesAreCheckedGoBackReturnsAndTheImageCodeLetsTheRegisterGoOn() {
        initGame();
        FastRegisterWindowJavaScriptInterface bridge = openRegister();
        // abc12 has only five characters and abcdefgh has no digit, so each is refused on the
        // client with a toast, and /sdk/register.php is never requested.
        bridge.jsCallBack("fastRegister", "abc12", "secret01", "");
        assertEquals("账号太短，至少6位", ShadowToast.getTextOfLatestToast());
        bridge.jsCallBack("fastRegister", "abcdefgh", "secret01", "");
        assertEquals("账号必须包含英文跟数字", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("/sdk/register.php"));

        bridge.jsCallBack("goBack", "", "", "");
        // goBack removes the WebView and shows the login form again. The next openRegister reuses
        // this screen and must get a different generated name.
        assertNull(screen.findViewById(R.id.webview));
        assertTrue(screen.findViewById(R.id.btn_login).isShown());
        String first = page.getQueryParameter("uname");
        bridge = openRegister();
        assertNotEquals(first, page.getQueryParameter("uname"));

        // imgCodeVendor does not register directly; it starts the image-code screen for a result,
        // with request code 8001.
        bridge.jsCallBack("imgCodeVendor", "player01", "secret01", "");
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(8001, started.requestCode);
        ImageVerificationCodeActivity codeScreen = launched(ImageVerificationCodeActivity.class);
        ImageView image = codeScreen.findViewById(R.id.code_image);
        waitFor(() -> image.getDrawable() != null);
        // The server remembers the code it drew into the image, so the test reads it instead of
        // the picture. The wrong code is chosen to differ from it: 1001 when the drawn code is
        // 1000, otherwise 1000.
        String code = ChannelLogin.of(standIn).imageCode;
        codeScreen.findViewById(R.id.code_submit).performClick();
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        submit(codeScreen, code.equals("1000") ? "1001" : "1000");
        waitFor(() -> "图片验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(codeScreen.isFinishing());
        submit(codeScreen, code);
        waitFor(codeScreen::isFinishing);
        // A right code finishes the code screen with result code 8001.
        assertEquals(8001, shadowOf(codeScreen).getResultCode());

        // Robolectric does not hand the result back on its own, so the test delivers 8001 to the
        // login screen. This resumes the registration of player01 with the name and password given
        // to imgCodeVendor.
        shadowOf(screen).receiveResult(started.intent, 8001, null);
        waitFor(() -> game.lastResult.startsWith("login on"));
        assertEquals("login onSuccess: uid duojiao_" + standIn.accounts.get("player01").memId, game.lastResult);
    }

    /** Opens the login screen, taps the fast-register link and waits for the generated account. */
    private FastRegisterWindowJavaScriptInterface openRegister() {
        // The login screen is launched only on the first call in a test; later calls tap the link
        // again on the same screen.
        if (screen == null) {
            WyGame.login(game, game.result("login"));
            screen = launched(LoginActivity.class);
        }
        screen.findViewById(R.id.tv_fast_register).performClick();
        WebView webView = screen.findViewById(R.id.webview);
        // Polls because the URL is loaded asynchronously, and its query carries the generated
        // account.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // qfsdk is the name the page's script calls the bridge by, so this is the object the form
        // buttons would reach.
        return (FastRegisterWindowJavaScriptInterface) shadowOf(webView).getJavascriptInterface("qfsdk");
    }

    private static void submit(ImageVerificationCodeActivity codeScreen, String code) {
        ((EditText) codeScreen.findViewById(R.id.code_editxt_img)).setText(code);
        codeScreen.findViewById(R.id.code_submit).performClick();
    }
}
