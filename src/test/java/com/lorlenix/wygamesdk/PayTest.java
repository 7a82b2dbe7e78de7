/*
 * Checks the pay flow and the price arithmetic on the pay screen. The first test goes from
 * WyGame.pay through PayActivity to ChannelPay billing, first with billing that answers unpaid,
 * then with a subclass whose paid returns true. The second builds PayGameView directly from a
 * PayInfo holding a coin balance, 10 coins per yuan and coupon cards. It follows the amount left
 * to pay as coupons and coins are switched, including under a locale that writes a decimal comma.
 * The helpers build orders and cards and read TextView text.
 */
package com.lorlenix.wygamesdk;

import static com.lorlenix.example.Host.launched;
import static com.lorlenix.example.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.R;
import com.game.sdk.bean.CardBean;
import com.game.sdk.pay.PayInfo;
import com.game.sdk.ui.PayActivity;
import com.game.sdk.view.PayGameView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import standin.ChannelPay;
import standin.Platform;

public class PayTest extends SdkTestBase {

    @Test
    public void payGoesThroughThePayScreenToBilling() {
        // Before login, pay only shows a toast and never reaches the callback.
        WyGame.pay(game, order(), game.result("pay"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // While SdkController.paying is set, a second pay is turned away with a toast; the flag is
        // static, so it is reset right after.
        SdkController.paying = true;
        WyGame.pay(game, order(), game.result("pay"));
        assertEquals("支付中，请稍后再试，如多次尝试后无效，请重进游戏", ShadowToast.getTextOfLatestToast());
        SdkController.paying = false;

        initGame();
        login("payer01", "secret01");
        Activity screen = payScreen();
        assertEquals("¥6.0", text(screen, R.id.order_money));
        assertEquals("平台币余额：30平台币", text(screen, R.id.ptb_balance));
        assertEquals("2个可用", text(screen, R.id.canUsedCard)); // C103 needs 100
        screen.findViewById(R.id.card_down).performClick();
        ((ViewGroup) screen.findViewById(R.id.card_list)).getChildAt(1).performClick(); // C101, 5元
        // A 6.0 order with a 5-yuan coupon leaves 1.0.
        assertEquals("待支付 ¥1.0元", text(screen, R.id.pay_money));
        screen.findViewById(R.id.gotopay).performClick();
        // The default billing answers unpaid, so the game gets onFail.
        waitFor(() -> game.lastResult.startsWith("pay on"));
        assertEquals("pay onFail: 下单失败", game.lastResult);
        ChannelPay.Payment p = ChannelPay.of(standIn).payments.get(0);
        // The recorded payment shows the account, unpaid status, card C101, no coins and 1.0 yuan
        // to pay.
        assertEquals("payer01 unpaid C101 0 1.0", p.account + " " + p.status + " " + p.cardId + " " + p.coins + " " + p.realMoney);
        assertEquals(Platform.of(standIn).orders.get(0).optString("order_id"), p.attach); // the platform's order number

        new ChannelPay() { // only a test makes billing say paid
            @Override
            protected boolean paid(Payment payment) {
                return true;
            }
        }.install(standIn);
        screen = payScreen();
        screen.findViewById(R.id.seleced_ptb_rel).performClick(); // 30 coins = 3元
        screen.findViewById(R.id.gotopay).performClick();
        waitFor(() -> game.lastResult.startsWith("pay onS"));
        // With billing reporting paid, both the callback and the toast announce success.
        assertEquals("pay onSuccess: 支付成功", game.lastResult);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        p = ChannelPay.of(standIn).payments.get(0);
        // 30 coins are 3.0 yuan, leaving 3.0 of the 6.0 order to pay.
        assertEquals("paid 30 3.0", p.status + " " + p.coins + " " + p.realMoney);
    }

    @Test
    public void couponsAndCoinsComputeWhatIsLeftToPay() {
        View root = payView("100", card("C1", "1", 5), card("C2", "3", 0.8)); // an order of 6.0, 10 coins a yuan
        ViewGroup cards = root.findViewById(R.id.card_list);
        // Row 0 is the "no coupon" choice and the cards start at row 1; type "3" with 0.8 is shown
        // as a discount, while type "1" (C1) is an amount off.
        assertEquals("8.0折折扣券  (无金额限制)", text(cards.getChildAt(2), R.id.card_title));
        root.findViewById(R.id.card_down).performClick();
        cards.getChildAt(2).performClick(); // 8折: 6 -> 4.8
        assertEquals("待支付 ¥4.8元", text(root, R.id.pay_money));
        assertEquals("8.0折", text(root, R.id.selectCardTag));
        cards.getChildAt(1).performClick(); // 5元 replaces it: 1.0
        assertEquals("待支付 ¥1.0元", text(root, R.id.pay_money));
        assertEquals("-5.0元", text(root, R.id.selectCardTag));
        cards.getChildAt(0).performClick(); // no coupon
        assertEquals("待支付 ¥6.0元", text(root, R.id.pay_money));

        root.findViewById(R.id.seleced_ptb_rel).performClick(); // 100 coins cover 60: all of it
        assertEquals("待支付 ¥0.0元", text(root, R.id.pay_money));
        // Covering 60 coins of the 100 leaves 40.0.
        assertEquals("平台币余额：40.0平台币", text(root, R.id.ptb_balance));
        cards.getChildAt(1).performClick();
        // With nothing left to pay, choosing a coupon only shows a toast.
        assertEquals("需要支付金额等于0,不能继续使用卡券", ShadowToast.getTextOfLatestToast());
        // The whole 6.0 is shown as the discount.
        assertEquals("| 优惠 ¥6.0", text(root, R.id.pay_setoff));

        root = payView("30", card("C1", "1", 5));
        cards = root.findViewById(R.id.card_list);
        cards.getChildAt(1).performClick(); // 5元: 1.0 left
        root.findViewById(R.id.seleced_ptb_rel).performClick(); // 30 coins = 3元, coupon capped at the 3 left
        assertEquals("待支付 ¥0.0元", text(root, R.id.pay_money));
        // All 30 coins are used.
        assertEquals("平台币余额：0平台币", text(root, R.id.ptb_balance));
        root.findViewById(R.id.seleced_ptb_rel).performClick(); // coins off: coupon back to 5
        // With coins off, the 5-yuan coupon applies again: 6 − 5 = 1.0.
        assertEquals("待支付 ¥1.0元", text(root, R.id.pay_money));

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
        try {
            // No coins and an 8折 coupon: the price still reads 4.8 with a point under the German
            // locale.
            root = payView("0", card("C2", "3", 0.8));
            ((ViewGroup) root.findViewById(R.id.card_list)).getChildAt(1).performClick();
            assertEquals("待支付 ¥4.8元", text(root, R.id.pay_money));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Builds the view on a bare Activity whose intent carries money 6.0; the second PayInfo
     * argument is the rate of 10 coins per yuan.
     */
    private static View payView(String coins, CardBean... cards) {
        Intent intent = new Intent().putExtra("money", 6.0);
        PayGameView view = new PayGameView(Robolectric.buildActivity(Activity.class, intent).setup().get());
        view.setPayInfo(new PayInfo(coins, 10, new ArrayList<>(Arrays.asList(cards))));
        return view.getContentView();
    }

    /**
     * Drains the screens already started, calls pay, then waits for the platform's reply before
     * launching PayActivity.
     */
    private Activity payScreen() {
        ShadowApplication app = shadowOf(game.getApplication());
        while (app.getNextStartedActivity() != null) {
            // screens started after login (notices) are not this test's
        }
        WyGame.pay(game, order(), game.result("pay"));
        waitFor(() -> app.peekNextStartedActivity() != null); // once the platform has numbered the order
        PayActivity screen = launched(PayActivity.class);
        // canUsedCard is filled once the card data has loaded.
        waitFor(() -> !text(screen, R.id.canUsedCard).isEmpty());
        return screen;
    }

    /**
     * The order amount "6.00" is shown on the pay screen as ¥6.0.
     */
    private static PaymentInfo order() {
        PaymentInfo payment = new PaymentInfo();
        payment.setOrderAmount("6.00");
        payment.setSubject("60 gems");
        payment.setRoleId("7");
        payment.setServerId("1");
        return payment;
    }

    /**
     * Every card gets the same end date.
     */
    private static CardBean card(String id, String type, double money) {
        CardBean card = new CardBean();
        card.setId(id);
        card.setType(type);
        card.setMoney(money);
        card.setEnd_time("2027-12-31");
        return card;
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
