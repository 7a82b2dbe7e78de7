/*
 * Loads the SDK's identifiers into static fields of YTAppService. getGameAndAppId reads the app
 * id, client id, client key, game version and SDK version from the manifest meta-data. It takes
 * the agent id from a channel file inside the installed APK when one is found, and falls back to
 * the DJ_AGENT meta-data otherwise. readChannelFromApk opens the APK as a zip and parses the first
 * entry whose name starts with META-INF/gamechannel as JSON.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.YTAppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;


public class ReadConfig {

    /**
     * Leaves every YTAppService field unchanged when the package lookup fails or the manifest has
     * no meta-data.
     */
    public static void getGameAndAppId(final Context context) {

        PackageManager packageManager = context.getPackageManager();

        try {
            String apkChannel = readChannelFromApk(context);

            Bundle bundle = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (bundle != null) {

                // Bundle.getInt returns 0 for a missing key, and 0 is mapped to -1, so an absent
                // DJ_APPID gives "-1" while 1005 gives "1005".
                YTAppService.appId = (bundle.getInt("DJ_APPID") == 0 ? -1 : bundle
                        .getInt("DJ_APPID")) + "";

                if (apkChannel  == null || "".equals(apkChannel)) {

                    // A non-empty channel from the APK overrides the manifest agent. Otherwise
                    // DJ_AGENT is used, and that value can be null if it is absent.
                    YTAppService.agentId = bundle.getString("DJ_AGENT");
                } else {
                    YTAppService.agentId = apkChannel;

                }

                // A missing DJ_CLIENTID becomes "0", since getInt defaults to 0.
                YTAppService.clientId = bundle.getInt("DJ_CLIENTID") + "";

                YTAppService.clientKey = bundle.getString("DJ_CLIENTKEY");

                YTAppService.version  = bundle.getString("DJ_GAMEVERSION");

                YTAppService.sdkVersion  = bundle.getString("DJ_SDKVERSION");

                Logger.msg("GAMESDK_____>appid：" + YTAppService.appId
                        + "    version_sdk:" + YTAppService.sdkVersion + "agentid:" + YTAppService.agentId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("catch", "err: ", e);

        }

    }

    // Reads the "agentgame" channel from the first META-INF/gamechannel entry of the installed APK
    private static String readChannelFromApk(final Context context) {
        // sourceDir is the path of the installed APK, so its entries are read as shipped.
        String apkPath = context.getApplicationInfo().sourceDir;
        String channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Only the first matching entry is read. Whether it parses or not, the method
                // returns from inside the loop without checking later entries.
                if (zipEntry.getName().startsWith("META-INF/gamechannel")) {
                    InputStream is = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        is = zipFile.getInputStream(zipEntry);
                        while (-1 != (len = is.read(buffer))) {
                            baos.write(buffer, 0, len);
                            baos.flush();
                        }
                        // The entry must hold UTF-8 JSON with an "agentgame" string. A missing
                        // key, bad JSON or a read error returns an empty string, which makes the
                        // caller use DJ_AGENT.
                        String content = baos.toString("utf-8");
                        JSONObject jsonObject = new JSONObject(content);
                        channel = jsonObject.getString("agentgame");
                        return channel;
                    } catch (Exception e) {
                        Log.e("catch", "err: ", e);
                        return "";
                    }

                }
            }
        } catch (IOException e) {
            Log.e("catch", "err: ", e);

        } finally {
            // Runs on every path, including the early returns inside the loop, so the zip is
            // always closed once opened.
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e("catch", "err: ", e);

                }
            }

        }
        // Still empty here when no entry matches or the APK cannot be opened as a zip.
        return channel;
    }
}
