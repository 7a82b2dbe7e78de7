/*
 * Stands in for the channel's pay server: the pay info that the pay screen asks for
 * (/sdk/pay/info.php: the account's coin balance, coins per yuan and the coupons the order may
 * use) and the order that "go to pay" sends (/order/game/pay.php). Each account's wallet starts
 * as data/pay.json lists it (its "default" entry for accounts not listed). Every pay request is
 * kept in `payments`, with the coins and coupon it spends. Billing is not rebuilt: an order is
 * answered unpaid, unless a test installs a subclass whose paid(...) says otherwise; a paid order
 * takes its coins and coupon from the wallet.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelPay {

    /** One pay request as it came, and how it was answered. */
    public static class Payment {
        public String orderId;
        public String account;
        public double money;
        public double realMoney;
        public int coins;
        public String cardId;
        public String attach;
        /** "paid", "unpaid", or the reason it was refused. */
        public String status;
    }

    private static final Map<StandIn, ChannelPay> installed = Collections.synchronizedMap(new WeakHashMap<>());

    public final List<Payment> payments = Collections.synchronizedList(new ArrayList<>());
    /** Wallets by account name, copied from data/pay.json on first use. */
    private final Map<String, JSONObject> wallets = new HashMap<>();
    /** Order numbers run on across installed instances, so a test never sees one twice. */
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    static void register(StandIn s) {
        new ChannelPay().install(s);
    }

    /** The instance that serves the pay paths of s. */
    public static ChannelPay of(StandIn s) {
        return installed.get(s);
    }

    /** Serves the pay paths of s with this instance (how a test puts its subclass in place). */
    public final void install(StandIn s) {
        installed.put(s, this);
        s.routes.put("/sdk/pay/info.php", r -> info(s, r));
        s.routes.put("/order/game/pay.php", r -> pay(s, r));
    }

    /** Billing's word on an order. The stand-in has none: unpaid. Only a test subclass says paid. */
    protected boolean paid(Payment payment) {
        return false;
    }

    private synchronized String info(StandIn s, StandIn.Request r) throws Exception {
        StandIn.Account a = ChannelCore.account(s, r);
        if (a == null) {
            return StandIn.reply(-240, "登录已失效，请重新登录", null);
        }
        JSONObject wallet = wallet(a.name);
        String money = r.param("money");
        JSONArray cards = new JSONArray();
        JSONArray all = wallet.getJSONArray("card_list");
        for (int i = 0; i < all.length(); i++) {
            JSONObject card = all.getJSONObject(i);
            // With an order amount, only the coupons whose threshold it reaches are usable.
            if (money.isEmpty() || card.optDouble("threshold", 0) <= Double.parseDouble(money)) {
                cards.put(card);
            }
        }
        JSONObject data = new JSONObject();
        data.put("ptb_balance", String.valueOf(wallet.getInt("ptb_balance")));
        data.put("ptb_rate", wallet.getDouble("ptb_rate"));
        data.put("card_list", cards);
        return StandIn.reply(1, "ok", data);
    }

    private synchronized String pay(StandIn s, StandIn.Request r) throws Exception {
        Payment p = new Payment();
        p.orderId = "P" + nextOrder.getAndIncrement();
        p.money = number(r.param("money"));
        p.realMoney = number(r.param("real_money"));
        p.coins = (int) number(r.param("ptb_count"));
        p.cardId = r.param("card_id");
        p.attach = r.param("attach");
        payments.add(p);
        StandIn.Account a = ChannelCore.account(s, r);
        if (a == null) {
            p.status = "not logged in";
            return StandIn.reply(-240, "登录已失效，请重新登录", null);
        }
        p.account = a.name;
        JSONObject wallet = wallet(a.name);
        int card = cardIndex(wallet, p.cardId);
        if (p.money <= 0) {
            p.status = "no amount";
            return StandIn.reply(0, "订单金额错误", null);
        }
        if (p.coins < 0 || p.coins > wallet.getInt("ptb_balance")) {
            p.status = "not enough coins";
            return StandIn.reply(0, "平台币余额不足", null);
        }
        if (!p.cardId.isEmpty() && (card < 0
                || wallet.getJSONArray("card_list").getJSONObject(card).optDouble("threshold", 0) > p.money)) {
            p.status = "no such coupon";
            return StandIn.reply(0, "代金券不可用", null);
        }
        JSONObject data = new JSONObject();
        data.put("order_id", p.orderId);
        data.put("money", p.money);
        if (!paid(p)) {
            p.status = "unpaid";
            data.put("status", "unpaid");
            return StandIn.reply(0, "订单未支付", data);
        }
        p.status = "paid";
        wallet.put("ptb_balance", wallet.getInt("ptb_balance") - p.coins);
        if (card >= 0) {
            wallet.getJSONArray("card_list").remove(card);
        }
        data.put("status", "paid");
        return StandIn.reply(1, "支付成功", data);
    }

    private JSONObject wallet(String name) throws Exception {
        JSONObject w = wallets.get(name);
        if (w == null) {
            JSONObject file = new JSONObject(StandIn.data("pay.json"));
            JSONObject accounts = file.getJSONObject("accounts");
            JSONObject listed = accounts.has(name) ? accounts.getJSONObject(name) : file.getJSONObject("default");
            w = new JSONObject(listed.toString());
            wallets.put(name, w);
        }
        return w;
    }

    private static int cardIndex(JSONObject wallet, String id) throws Exception {
        JSONArray cards = wallet.getJSONArray("card_list");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
