/*
 * Reads device and ROM facts from Android system services, Build constants and network interfaces,
 * and turns an unreadable value into "", "NONE" or false rather than throwing, except in
 * hasSimCard, getAndroidId, getNetworkType and isInstalled, which catch nothing. initDeviceMsg
 * gathers the identifiers into the shared YTAppService.deviceMsg, and getDeviceId reads them back
 * from that same object, so it returns real values only after initDeviceMsg has run. The other
 * methods are one-shot queries that keep no state and can be called in any order.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.game.sdk.YTAppService;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and ROM facts for the requests' device fields. Identifiers the app may not read come
 * back as "".
 */
public class RomUtils {

    /** Fills YTAppService.deviceMsg (created when missing) from this device. */
    public static void initDeviceMsg(Context context) {
        // The object is created only on the first call, so later calls refill the same shared
        // instance that other holders already reference.
        if (YTAppService.deviceMsg == null) {
            YTAppService.deviceMsg = new DeviceMsg();
        }
        DeviceMsg msg = YTAppService.deviceMsg;
        // Every field is overwritten on each call, so calling again picks up values that became
        // readable since, such as after a permission grant.
        msg.myUUID = RomCreatUuidUtil.getMyuuid(context);
        msg.imeil = getImei(context);
        msg.androidId = getAndroidId(context);
        msg.userua = getUserUa(context);
        msg.mac = getNewMac();
        msg.deviceinfo = getDeviceInfo(context);
    }

    /** "uuid" or "imei" of YTAppService.deviceMsg; "" before it is filled. */
    public static String getDeviceId(String kind) {
        DeviceMsg msg = YTAppService.deviceMsg;
        if (msg == null) {
            return "";
        }
        // Any kind other than "imei", including null, falls through to the UUID; calling equals on
        // the literal keeps a null kind from throwing.
        return "imei".equals(kind) ? msg.imeil : msg.myUUID;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLineNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so absent, locked or unknown SIM states all give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getDeviceInfo(Context context) {
        // Joins three Build strings with spaces; a manufacturer "X", model "Y" and release "13"
        // give "X Y Android 13".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getNewMac() {
        try {
            // Walks every interface but returns on the first one named wlan0, compared
            // case-insensitively, that also has a hardware address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits, with ':' before every byte
                        // but the first; bytes 0x0A and 0xFF give "0A:FF", since a negative byte
                        // is formatted unsigned.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // A failure is only logged; control falls through to the "" return.
            Logger.msg("mac: " + e);
        }
        return "";
    }

    public static String getUserUa(Context context) {
        // The VM's default HTTP user agent, or "" when the property is unset.
        return System.getProperty("http.agent", "");
    }

    public static long getBootTime(Context context) {
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds; now
        // 1,000,000 and elapsed 400,000 give 600,000. Changing the device clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static boolean isRootSystem(Context context) {
        return RootUtil.isRootSystem1();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing or unconnected active network gives "NONE"; otherwise the type name, such as
        // "WIFI" or "MOBILE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean hasWeixin(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean hasAlipay(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static String getWifiName(Context context) {
        try {
            // The WifiManager is taken from the application context rather than the given one.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // The SSID comes back quoted; the quotes are stripped, so "\"home\"" becomes home.
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** An emulator: an emulator build, or no light sensor. */
    public static boolean isPhoneImitate(Context context) {
        // A null fingerprint is treated as "" so the startsWith and contains tests below cannot
        // throw.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("vbox")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            return true;
        }
        // A device that passes the build checks still counts as an emulator when PhoneImitateUtil
        // finds no light sensor.
        return !PhoneImitateUtil.hasLightSensorManager(context);
    }

    private static boolean isInstalled(Context context, String packageName) {
        // An empty name is refused before asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details; only presence matters, and NameNotFoundException
            // means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
