/*
 * The sdk section of a platform request: this SDK's version.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodySdk {
    private final String version;

    public ReqBodySdk(String version) {
        this.version = version;
    }
}
