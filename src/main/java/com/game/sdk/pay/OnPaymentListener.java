package com.game.sdk.pay;

/**
 * The game's answer channel for one payment: PayHelper calls exactly one of the two methods when
 * the channel server has answered the pay request.
 */
public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
