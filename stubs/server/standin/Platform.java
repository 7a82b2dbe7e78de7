/*
 * Stand-in for the platform's server (the WyGame platform that com.lorlenix.wygamesdk talks to
 * through RetrofitUtils): init, login, role report, order numbering and sessions, at /wy/init,
 * /wy/login, /wy/role, /wy/order and /wy/session. Requests are JSON with an app section
 * {"id","secret"}; answers are {"status":"ok"|"fail","msg":"...","data":{...}}. It knows only
 * the app id and key the StandIn was started with, signs in what it is sent (an account or phone
 * login as is, a channel login only with the member id and token that the channel side issued),
 * and keeps what it received in public lists that tests read through Platform.of(standIn). It
 * numbers orders but takes no payment: paying is the channel's part.
 */
package standin;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Platform {
    private static final Map<StandIn, Platform> ALL = Collections.synchronizedMap(new WeakHashMap<StandIn, Platform>());

    /** What init answers (package_id, h5_game_url, ball_hidden, environment), from data/platform.json. */
    public final JSONObject config;
    /** Tokens this platform issued at login, each with its uid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What it accepted, by route: logins as {"type","uid"}; roles, orders, sessions with "uid". */
    public final List<JSONObject> logins = new CopyOnWriteArrayList<>();
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    public final List<JSONObject> sessions = new CopyOnWriteArrayList<>();

    private Platform(JSONObject config) {
        this.config = config;
    }

    /** The platform part of a stand-in, with what it stored. */
    public static Platform of(StandIn s) {
        return ALL.get(s);
    }

    static void register(StandIn s) {
        final Platform p;
        try {
            p = new Platform(new JSONObject(StandIn.data("platform.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(s, p);

        s.routes.put("/wy/init", r -> {
            JSONObject body = r.json();
            if (!knownApp(s, body)) {
                return answer("fail", "初始化失败：appId或appKey错误", null);
            }
            return answer("ok", "初始化成功", new JSONObject(p.config.toString()));
        });

        s.routes.put("/wy/login", r -> {
            JSONObject body = r.json();
            if (!knownApp(s, body)) {
                return answer("fail", "appId或appKey错误", null);
            }
            String type = r.param("type");
            String uid;
            if ("2".equals(type) || "3".equals(type)) {
                String name = body.optString("username");
                if (name.isEmpty() || body.optString("password").isEmpty()) {
                    return answer("fail", "3".equals(type) ? "手机号或验证码为空" : "账号或密码为空", null);
                }
                uid = ("2".equals(type) ? "acc_" : "tel_") + name;
            } else {
                JSONObject oauth = body.optJSONObject("oauth");
                JSONObject user = oauth == null ? null : oauth.optJSONObject("user");
                StandIn.Account account = user == null ? null : s.byMemId(user.optString("id"));
                if (account == null || !account.token.equals(user.optString("token"))) {
                    return answer("fail", "渠道登录已失效，请重新登录", null);
                }
                uid = type + "_" + account.memId;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            p.tokens.put(token, uid);
            p.logins.add(new JSONObject().put("type", type).put("uid", uid));
            return answer("ok", "登录成功", new JSONObject().put("uid", uid).put("token", token));
        });

        s.routes.put("/wy/role", r -> {
            JSONObject body = r.json();
            String uid = userOf(p, body);
            JSONObject role = body.optJSONObject("role");
            if (!knownApp(s, body) || uid == null) {
                return answer("fail", "用户未登录", null);
            }
            if (role == null || role.optString("roleId").isEmpty()) {
                return answer("fail", "角色信息不完整", null);
            }
            p.roles.add(role.put("uid", uid));
            return answer("ok", "角色已保存", null);
        });

        s.routes.put("/wy/order", r -> {
            JSONObject body = r.json();
            String uid = userOf(p, body);
            JSONObject order = body.optJSONObject("order");
            if (!knownApp(s, body) || uid == null) {
                return answer("fail", "用户未登录", null);
            }
            double amount;
            try {
                amount = Double.parseDouble(order.optString("orderAmount"));
            } catch (Exception e) {
                amount = 0;
            }
            if (!(amount > 0)) {
                return answer("fail", "订单金额不正确", null);
            }
            String orderId;
            synchronized (p) {
                orderId = "WY" + (100001 + p.orders.size());
                p.orders.add(order.put("order_id", orderId).put("uid", uid).put("status", "created"));
            }
            return answer("ok", "下单成功", new JSONObject().put("order_id", orderId));
        });

        s.routes.put("/wy/session", r -> {
            JSONObject body = r.json();
            if (!knownApp(s, body)) {
                return answer("fail", "appId或appKey错误", null);
            }
            String start = body.optString("start");
            String end = body.optString("end");
            if (!(start + end).matches("\\d+") || !(start.isEmpty() || end.isEmpty())) {
                return answer("fail", "会话时间不正确", null);
            }
            String uid = userOf(p, body);
            p.sessions.add(new JSONObject().put("uid", uid == null ? "" : uid).put("start", start).put("end", end));
            return answer("ok", "已记录", null);
        });
    }

    private static boolean knownApp(StandIn s, JSONObject body) {
        JSONObject app = body.optJSONObject("app");
        return app != null && s.appId.equals(app.optString("id")) && s.appKey.equals(app.optString("secret"));
    }

    /** The uid of the request's user section when its token is one this platform issued for it. */
    private static String userOf(Platform p, JSONObject body) {
        JSONObject user = body.optJSONObject("user");
        String uid = user == null ? null : p.tokens.get(user.optString("token"));
        return uid != null && uid.equals(user.optString("uid")) ? uid : null;
    }

    private static String answer(String status, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data == null ? new JSONObject() : data).toString();
    }
}
