/*
 * Stand-in for the ByteDance applog SDK's init settings (see AppLog): it keeps the app id and
 * channel that AppLog.init records; the other settings are taken and ignored.
 */
package com.bytedance.applog;

public final class InitConfig {
    public final String appId;
    public final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
