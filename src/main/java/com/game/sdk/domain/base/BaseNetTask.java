package com.game.sdk.domain.base;

import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.bean.NameValue;
import com.game.sdk.utils.DebugDevUtil;
import com.game.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The channel's HTTP request. execute(context, url, body, ...): a List of NameValue is posted as a
 * url-encoded form, a String as JSON; further arguments are ignored. The result handed to
 * onPostExecute is the answer's text, or "" when there was none (then BaseSdkConstants.lastError
 * holds the reason). Subclasses read the text in onPostExecute.
 */
public class BaseNetTask extends AsyncTask<Object, Void, Object> {

    static {
        // Keeps the server's session cookies between requests, as the image code check needs.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * With the system property wygamesdk.server set (e.g. http://127.0.0.1:18080), replaces the
     * scheme and host of url by it and keeps path and query; otherwise returns url unchanged.
     */
    public static String rewrite(String url) {
        String server = System.getProperty("wygamesdk.server", "");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (path < 0 ? "" : url.substring(path));
    }

    /** Opens url (through rewrite) with the channel's timeouts. */
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        return connection;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        String url = (String) params[1];
        Object body = params.length > 2 ? params[2] : null;
        DebugDevUtil.setDebugData(context, url);
        HttpURLConnection connection = null;
        try {
            byte[] out;
            String type;
            if (body instanceof String) {
                out = ((String) body).getBytes("UTF-8");
                type = "application/json; charset=utf-8";
            } else {
                out = form((List<?>) body).getBytes("UTF-8");
                type = "application/x-www-form-urlencoded; charset=utf-8";
            }
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            OutputStream os = connection.getOutputStream();
            os.write(out);
            os.close();
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            BaseSdkConstants.lastError = null;
            return text;
        } catch (Exception e) {
            BaseSdkConstants.lastError = e;
            Logger.msg("请求失败 " + url + "：" + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String form(List<?> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Object o : fields) {
                NameValue field = (NameValue) o;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.value == null ? "" : field.value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
