package com.game.sdk.pay;

/**
 * An order that was not paid: the server's code and message (0 and a local text when no answer
 * came) and the order's amount.
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
