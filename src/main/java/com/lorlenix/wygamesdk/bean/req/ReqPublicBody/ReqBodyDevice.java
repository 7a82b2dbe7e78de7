/*
 * The device section of a platform request: an id this SDK keeps for the device, the model and
 * the Android version.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyDevice {
    private final String id;
    private final String model;
    private final String os;

    public ReqBodyDevice(String id, String model, String os) {
        this.id = id;
        this.model = model;
        this.os = os;
    }
}
