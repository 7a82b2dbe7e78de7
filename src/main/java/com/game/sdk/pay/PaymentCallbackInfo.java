package com.game.sdk.pay;

/**
 * A paid order: the order's amount and the server's message.
 */
public class PaymentCallbackInfo {
    public double money;
    public String msg;
}
