/*
 * The SDK's configuration and session values. appId and appSecret come from WyGame.init;
 * packageId, h5GameUrl, ballHidden and environment from the platform's init answer (InitActivity);
 * uid and userToken from the platform's login answer (SdkController.loginCallback, LoginManager).
 */
package com.lorlenix.wygamesdk.config;

public class SdkConfig {
    public static final String SDK_VERSION = "1.0.0";

    public static String appId = "";
    public static String appSecret = "";

    public static String packageId = "";
    public static String h5GameUrl = "";
    public static boolean ballHidden = false;
    /** "test" in the platform's test environment. */
    public static String environment = "";

    public static String uid = "";
    public static String userToken = "";
    public static String userName = "";

    /** The last reported role, "name:…; id:…; Lev:…", kept in the test environment only. */
    public static String roleInfoText = "";
}
