/*
 * Stand-in for the two servers that the SDK talks to: the channel's server (sign-in, register,
 * notices, heartbeat, pay) and the platform's server (init, login, roles, orders, sessions). It is
 * not those servers: it serves only the paths that the SDK's code calls, on this machine, and
 * works out each answer from the request and from what it was sent before (accounts it
 * registered, tokens it issued, orders it numbered). Billing always answers unpaid.
 *
 * Start it with:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandIn
 * and point the SDK at it with the system property wygamesdk.server=http://127.0.0.1:PORT
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandIn {

    /** One request as a handler sees it. */
    public static class Request {
        public String path;
        public String body = "";
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();

        /** A value from the form body or, failing that, from the query string. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.getOrDefault(name, "");
        }

        /** The body read as a JSON object (empty when it is not one). */
        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** Answers one path: a String is sent as JSON text, a byte[] as an image, a Page as HTML. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An HTML page to send as it is. */
    public static class Page {
        public final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A channel account, as the register and login paths keep it. */
    public static class Account {
        public String name;
        public String password;
        public String memId;
        public String token;
        public String phone = "";
        public boolean identityCheck;
        public String realName = "";
        public String idNumber = "";
    }

    public final String appId;
    public final String appKey;
    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Every request in the order it came, as "path body". */
    public final List<String> log = new ArrayList<>();
    private HttpServer server;
    private int nextMemId = 10000;

    public StandIn(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        ChannelCore.register(this);
        ChannelLogin.register(this);
        ChannelPay.register(this);
        ChannelFloat.register(this);
        Platform.register(this);
    }

    /** Starts serving on loopback; port 0 takes a free one. Returns the address for the setting. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return address();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public synchronized Account newAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.memId = String.valueOf(nextMemId++);
        account.token = java.util.UUID.randomUUID().toString().replace("-", "");
        accounts.put(name, account);
        return account;
    }

    public Account byMemId(String memId) {
        for (Account a : accounts.values()) {
            if (a.memId.equals(memId)) {
                return a;
            }
        }
        return null;
    }

    /** The channel's answer shape: {"code":..,"msg":..,"data":..}. */
    public static String reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            o.put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    /** A data file beside this program, under stubs/server/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        // "//sdk/user/identity.php" and "/sdk/user/identity.php" are one path (getPath() would
        // read the first as a host).
        String target = ex.getRequestURI().toString().split("\\?")[0];
        r.path = target.replaceAll("/+", "/");
        parse(ex.getRequestURI().getRawQuery(), r.query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            r.body = out.toString(StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.body, r.form);
        }
        synchronized (log) {
            log.add(r.path + " " + r.body);
        }
        Handler h = routes.get(r.path);
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object result = h == null ? null : h.handle(r);
            if (result instanceof byte[]) {
                bytes = (byte[]) result;
                contentType = "image/png";
            } else if (result instanceof Page) {
                bytes = ((Page) result).html.getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else if (result != null) {
                bytes = result.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                bytes = reply(0, "no such path: " + r.path, null).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            bytes = reply(0, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Runs the stand-in on its own, on port 18080 for the example game's app id and key. */
    public static void main(String[] args) throws Exception {
        StandIn standIn = new StandIn("1005", "demo-key");
        System.out.println("stand-in at " + standIn.start(18080) + " (app id " + standIn.appId + ", key " + standIn.appKey + ")");
    }
}
