/*
 * Builds the bodies of the platform requests. Each carries the app section (id and secret from
 * init) and a timestamp; init adds the device and sdk sections, login the device, sdk and the
 * route's credentials, and role, order and session the logged-in user's section.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.wygamesdk.config.SdkConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class RequestUtils {
    private static RequestUtils instance;

    public static synchronized RequestUtils getInstance() {
        if (instance == null) {
            instance = new RequestUtils();
        }
        return instance;
    }

    private ReqBodyApp app() {
        return new ReqBodyApp(SdkConfig.appId, SdkConfig.appSecret);
    }

    private ReqBodyDevice device() {
        String id = SpUtils.getInstance().getString("WY_DEVICE_ID");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.getInstance().put("WY_DEVICE_ID", id);
        }
        return new ReqBodyDevice(id, Build.MODEL, "android " + Build.VERSION.RELEASE);
    }

    private ReqBodyUser user() {
        return new ReqBodyUser(SdkConfig.uid, SdkConfig.userToken);
    }

    private Map<String, Object> body() {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("app", app());
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return body;
    }

    public Map<String, Object> createInitRequest() {
        Map<String, Object> body = body();
        body.put("device", device());
        body.put("sdk", new ReqBodySdk(SdkConfig.SDK_VERSION));
        return body;
    }

    /** The common sections of a login; LoginManager adds the route's credentials. */
    public ReqLoginBody createLoginRequest() {
        ReqLoginBody body = new ReqLoginBody();
        body.setApp(app());
        body.setDevice(device());
        body.setSdk(new ReqBodySdk(SdkConfig.SDK_VERSION));
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        return body;
    }

    public Map<String, Object> createRoleInfoRequest(RoleInfo roleInfo) {
        Map<String, Object> body = body();
        body.put("user", user());
        body.put("role", roleInfo);
        return body;
    }

    public Map<String, Object> createOrderRequest(PaymentInfo paymentInfo) {
        Map<String, Object> body = body();
        body.put("user", user());
        body.put("order", paymentInfo);
        return body;
    }

    /** One of start and end is a millisecond time, the other "". */
    public Map<String, Object> createSessionRequest(String start, String end) {
        Map<String, Object> body = body();
        body.put("device", device());
        body.put("user", user());
        body.put("start", start);
        body.put("end", end);
        return body;
    }
}
