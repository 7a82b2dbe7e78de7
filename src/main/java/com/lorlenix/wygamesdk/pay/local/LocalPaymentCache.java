/*
 * Asks the platform for an order number for the game's payment (path wy/order) and hands it to
 * SdkController.duojiaoPayInitCallback, which opens the channel's pay screen with it.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.RequestUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

public class LocalPaymentCache {

    public static void addPayment(PaymentInfo paymentInfo) {
        RetrofitUtils.getInstance().post("wy/order", RequestUtils.getInstance().createOrderRequest(paymentInfo), new ICallBack<JSONObject>() {
            @Override
            public void onFail(String msg) {
                SdkController.duojiaoPayInitCallback.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                SdkController.duojiaoPayInitCallback.onSuccess(answer.optJSONObject("data").optString("order_id"));
            }
        });
    }
}
