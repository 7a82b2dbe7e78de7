package com.game.sdk.utils;

/**
 * The device identifiers that requests carry; kept in YTAppService.deviceMsg.
 */
public class DeviceMsg {
    public String myUUID = "";
    public String imeil = "";
    public String androidId = "";
    public String userua = "";
    public String mac = "";
    public String deviceinfo = "";
    public String oaid = "";
}
