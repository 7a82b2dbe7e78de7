/*
 * Stands in for the channel server's core paths: the heartbeat with its version check
 * (/sdk/heartbeat.php, answering the version held in `version`, which a test may raise), the SMS
 * service (/index.php/Web/Api/sendSmsCode: the code it "sent" is kept per number in `smsCodes`),
 * the password reset by that code (/index.php/Web/Api/resetPwdByMobile), the client log
 * (/sdk/addclientlog.php: the decoded lines in `clientLogs`, answered with the raw body), the role
 * report (/user/addUserRole.php: kept in `roles`) and the update package the version check points
 * at (/sdk/download/game.apk).
 */
package standin;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelCore {

    private static final Map<StandIn, ChannelCore> installed = Collections.synchronizedMap(new WeakHashMap<>());

    /** The game version the heartbeat reports; newer than the game's DJ_GAMEVERSION shows the update dialog. */
    public volatile String version = "1.0.0";
    /** The form fields of each heartbeat, in order. */
    public final List<Map<String, String>> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** The last code sent to each number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Each client log line, decoded. */
    public final List<String> clientLogs = Collections.synchronizedList(new ArrayList<>());
    /** Each role reported: mem_id, server_id, server_name, role_id, role_name, role_level. */
    public final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    /** The update package's size in bytes. */
    public volatile int packageSize = 200 * 1024;

    private final Random random = new Random();

    static void register(StandIn s) {
        ChannelCore core = new ChannelCore();
        installed.put(s, core);
        s.routes.put("/sdk/heartbeat.php", r -> core.heartbeat(s, r));
        s.routes.put("/index.php/Web/Api/sendSmsCode", core::sendSmsCode);
        s.routes.put("/index.php/Web/Api/resetPwdByMobile", r -> core.resetPassword(s, r));
        s.routes.put("/sdk/addclientlog.php", core::clientLog);
        s.routes.put("/user/addUserRole.php", r -> core.addRole(s, r));
        s.routes.put("/sdk/download/game.apk", r -> new byte[core.packageSize]);
    }

    /** The instance that serves the core paths of s. */
    public static ChannelCore of(StandIn s) {
        return installed.get(s);
    }

    private String heartbeat(StandIn s, StandIn.Request r) throws Exception {
        heartbeats.add(new LinkedHashMap<>(r.form));
        if (!s.appId.equals(r.param("a"))) {
            return StandIn.reply(0, "游戏不存在", null);
        }
        JSONObject check = new JSONObject();
        check.put("version", version);
        check.put("must_update", 0);
        check.put("download_url", "https://api.gamesdk.example/sdk/download/game.apk");
        check.put("content", "新版本 " + version);
        JSONObject data = new JSONObject();
        data.put("version_check", check);
        return StandIn.reply(1, "ok", data);
    }

    private String sendSmsCode(StandIn.Request r) {
        String mobile = r.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return StandIn.reply(0, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return StandIn.reply(1, "验证码已发送", null);
    }

    private String resetPassword(StandIn s, StandIn.Request r) {
        String mobile = r.param("mobile");
        String code = r.param("code");
        String password = r.param("newpwd");
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return StandIn.reply(0, "验证码错误", null);
        }
        if (password.isEmpty() || !password.equals(r.param("newpwd2"))) {
            return StandIn.reply(0, "两次输入的密码不一致", null);
        }
        for (StandIn.Account a : s.accounts.values()) {
            if (mobile.equals(a.phone) || mobile.equals(a.name)) {
                a.password = password;
                smsCodes.remove(mobile);
                return StandIn.reply(1, "密码重置成功", null);
            }
        }
        return StandIn.reply(0, "该手机号没有账号", null);
    }

    private String clientLog(StandIn.Request r) {
        // The form decoding leaves the client's own url-encoding of the Base64 text.
        String msg = URLDecoder.decode(r.param("msg"), StandardCharsets.UTF_8);
        clientLogs.add(new String(Base64.getMimeDecoder().decode(msg), StandardCharsets.UTF_8));
        return r.body;
    }

    /** The account that mem_id names, when the token is the one it was issued. */
    static StandIn.Account account(StandIn s, StandIn.Request r) {
        StandIn.Account a = s.byMemId(r.param("mem_id"));
        return a != null && a.token.equals(r.param("token")) ? a : null;
    }

    private String addRole(StandIn s, StandIn.Request r) throws Exception {
        if (account(s, r) == null) {
            return StandIn.reply(-240, "登录已失效，请重新登录", null);
        }
        JSONObject role = new JSONObject();
        for (String key : new String[]{"mem_id", "server_id", "server_name", "role_id", "role_name", "role_level"}) {
            role.put(key, r.param(key));
        }
        roles.add(role);
        return StandIn.reply(1, "ok", null);
    }
}
