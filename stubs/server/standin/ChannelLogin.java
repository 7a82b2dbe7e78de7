/*
 * Stands in for the channel server's account paths: sign-in with account and password
 * (/sdk/login.php, JSON body) and by token (/index.php/Web/Api/getUserInfo), the generated account
 * of the fast-register page (/sdk/register/captcha.php), creating an account (/sdk/register.php),
 * the register page itself (/public/dist/sdk_register/fast_register.html, a plain form that calls
 * the "qfsdk" bridge), the image code (/index.php/Web/Register/verify draws a code as a PNG and
 * remembers it; /index.php/Web/Api/checkVerify checks it), notices (/sdk/game/announcement.php
 * from data/notices.json, less those a device marked read with /index.php/Api/Announce/markRead)
 * and the real-name check (/sdk/user/identity.php). An account is asked for the real-name check
 * when its identityCheck is set and no id number is recorded yet.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelLogin {

    private static final Map<StandIn, ChannelLogin> installed = Collections.synchronizedMap(new WeakHashMap<>());

    /** The image code last drawn (null once checked right, or before any was drawn). */
    public volatile String imageCode;
    /** The notice ids each device (imei / device_id) marked read. */
    public final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();
    /** The account that signed in last; /index.php/Web/Api/getUserInfo answers for it. */
    public volatile StandIn.Account lastSignedIn;

    private final SecureRandom random = new SecureRandom();

    static void register(StandIn s) {
        ChannelLogin login = new ChannelLogin();
        installed.put(s, login);
        s.routes.put("/sdk/login.php", r -> login.login(s, r));
        s.routes.put("/index.php/Web/Api/getUserInfo", r -> login.userInfo(s, r));
        s.routes.put("/sdk/register/captcha.php", r -> login.generate(s));
        s.routes.put("/sdk/register.php", r -> login.create(s, r));
        s.routes.put("/public/dist/sdk_register/fast_register.html", ChannelLogin::page);
        s.routes.put("/index.php/Web/Register/verify", r -> login.drawCode());
        s.routes.put("/index.php/Web/Api/checkVerify", login::checkCode);
        s.routes.put("/sdk/game/announcement.php", login::notices);
        s.routes.put("/index.php/Api/Announce/markRead", login::markRead);
        s.routes.put("/sdk/user/identity.php", r -> identity(s, r));
    }

    /** The instance that serves the account paths of s. */
    public static ChannelLogin of(StandIn s) {
        return installed.get(s);
    }

    /** What a sign-in answers: "a"/"b" as LoginView reads them, and the UserInfoBean fields. */
    static JSONObject loginData(StandIn.Account a) throws Exception {
        JSONObject data = new JSONObject();
        data.put("a", a.memId);
        data.put("b", a.token);
        data.put("mem_id", a.memId);
        data.put("user_token", a.token);
        data.put("username", a.name);
        data.put("identity_switch", a.identityCheck ? 1 : 0);
        data.put("realID", a.idNumber);
        data.put("identity_switch_cp_control", false);
        return data;
    }

    private String login(StandIn s, StandIn.Request r) throws Exception {
        JSONObject body = r.json();
        StandIn.Account a = s.accounts.get(body.optString("username"));
        if (a == null) {
            return StandIn.reply(0, "账号不存在", null);
        }
        if (!a.password.equals(body.optString("password"))) {
            return StandIn.reply(0, "密码错误", null);
        }
        lastSignedIn = a;
        return StandIn.reply(1, "登录成功", loginData(a));
    }

    private String userInfo(StandIn s, StandIn.Request r) throws Exception {
        String token = r.param("token");
        StandIn.Account a = lastSignedIn;
        if (!token.isEmpty()) {
            a = null;
            for (StandIn.Account each : s.accounts.values()) {
                if (token.equals(each.token)) {
                    a = each;
                }
            }
        }
        if (a == null) {
            return StandIn.reply(-240, "登录已失效，请重新登录", null);
        }
        return StandIn.reply(1, "ok", loginData(a));
    }

    private String generate(StandIn s) throws Exception {
        String name;
        do {
            name = "qf" + (100000 + random.nextInt(900000));
        } while (s.accounts.containsKey(name));
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return StandIn.reply(1, "ok", new JSONObject().put("a", name).put("b", password.toString()));
    }

    private String create(StandIn s, StandIn.Request r) throws Exception {
        String name = r.param("username");
        String password = r.param("password");
        if (!name.matches("[A-Za-z0-9]{6,16}") || !name.matches(".*[A-Za-z].*") || !name.matches(".*[0-9].*")) {
            return StandIn.reply(0, "账号须为6至16位英文加数字", null);
        }
        if (password.length() < 6 || password.length() > 16) {
            return StandIn.reply(0, "密码须为6至16位", null);
        }
        synchronized (s) {
            if (s.accounts.containsKey(name)) {
                return StandIn.reply(0, "账号已存在", null);
            }
            StandIn.Account a = s.newAccount(name, password);
            lastSignedIn = a;
            return StandIn.reply(1, "注册成功", loginData(a));
        }
    }

    private static StandIn.Page page(StandIn.Request r) {
        String name = html(r.param("uname"));
        String password = html(r.param("upassword"));
        String imageCode = "1".equals(r.param("open_pic_captcha"))
                ? "<button type=\"button\" onclick=\"call('imgCodeVendor')\">图片验证码</button>\n" : "";
        return new StandIn.Page("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>快速注册</title>\n"
                + "<script>function call(name) {\n"
                + "  qfsdk.jsCallBack(name, document.getElementById('uname').value,"
                + " document.getElementById('upassword').value, '');\n}</script></head>\n<body>\n"
                + "<form onsubmit=\"call('fastRegister'); return false;\">\n"
                + "<p>账号 <input id=\"uname\" value=\"" + name + "\"></p>\n"
                + "<p>密码 <input id=\"upassword\" value=\"" + password + "\"></p>\n"
                + "<button type=\"submit\">注册并进入游戏</button>\n" + imageCode
                + "<button type=\"button\" onclick=\"qfsdk.jsCallBack('goBack', '', '', '')\">返回登录</button>\n"
                + "</form>\n</body></html>\n");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Four digits, drawn as seven-segment figures, dark on white. */
    private byte[] drawCode() throws Exception {
        String code = String.valueOf(1000 + random.nextInt(9000));
        imageCode = code;
        // segments a b c d e f g of each digit
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x202020));
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            int x = 8 + i * 23;
            int[][] bars = {{x, 6, 15, 3}, {x + 12, 6, 3, 15}, {x + 12, 19, 3, 15}, {x, 31, 15, 3},
                    {x, 19, 3, 15}, {x, 6, 3, 15}, {x, 18, 15, 3}};
            for (int b = 0; b < 7; b++) {
                if ((bits & (1 << b)) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        return ChannelFloat.png(image);
    }

    private String checkCode(StandIn.Request r) {
        String code = imageCode;
        if (code == null) {
            return StandIn.reply(0, "请先获取图片验证码", null);
        }
        if (!code.equals(r.param("code").trim())) {
            return StandIn.reply(0, "图片验证码错误", null);
        }
        imageCode = null;
        return StandIn.reply(1, "验证成功", null);
    }

    private String notices(StandIn.Request r) throws Exception {
        Set<String> read = readNotices.getOrDefault(r.json().optString("imei"), Collections.emptySet());
        JSONArray all = new JSONArray(StandIn.data("notices.json"));
        JSONArray left = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!read.contains(all.getJSONObject(i).optString("id"))) {
                left.put(all.getJSONObject(i));
            }
        }
        return StandIn.reply(1, "ok", left);
    }

    private String markRead(StandIn.Request r) {
        String id = r.param("id");
        if (id.isEmpty()) {
            return StandIn.reply(0, "缺少公告id", null);
        }
        readNotices.computeIfAbsent(r.param("device_id"), k -> ConcurrentHashMap.newKeySet()).add(id);
        return StandIn.reply(1, "ok", null);
    }

    private static String identity(StandIn s, StandIn.Request r) {
        String name = r.param("a").trim();
        String idNumber = r.param("b").trim();
        StandIn.Account a = null;
        for (StandIn.Account each : s.accounts.values()) {
            if (each.token.equals(r.param("d")) || (r.param("d").isEmpty() && each.name.equals(r.param("c")))) {
                a = each;
            }
        }
        if (a == null) {
            return StandIn.reply(-240, "登录已失效，请重新登录", null);
        }
        if (name.isEmpty()) {
            return StandIn.reply(0, "请输入真实姓名", null);
        }
        if (!idNumber.matches("[0-9]{17}[0-9Xx]")) {
            return StandIn.reply(0, "身份证号码格式不正确", null);
        }
        a.realName = name;
        a.idNumber = idNumber.toUpperCase();
        return StandIn.reply(1, "认证成功", null);
    }
}
