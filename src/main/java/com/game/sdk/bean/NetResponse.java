package com.game.sdk.bean;

/**
 * One parsed channel answer: {"code":..,"msg":..,"data":..}. code 1 is success.
 */
public class NetResponse {
    public int code;
    public String data;
    public String msg;
}
