/*
 * Stand-in for the ByteDance applog SDK's init settings (see AppLog): it only keeps them.
 */
package com.bytedance.applog;

public final class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
        uriConfig = config;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }
}
