/*
 * Sends the order from the pay screen to the channel server: the account (mem_id, token), the
 * order amount and what is left to pay, the coins and the coupon chosen, the pay type, role,
 * server, product and attach (the platform order id on the WyGame path). The server's answer goes
 * to YTSDKManager.paymentListener: code 1 is a paid order, anything else (or no answer) is an
 * error with the server's code and message. Either way the pay screen is closed.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.PublicTaskSDK;
import com.game.sdk.utils.CommonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.ArrayList;

public class PayHelper {

    public static void startPay(final Activity activity, final OrderInfo orderInfo) {
        // The order exists only once the pay info has arrived (PayGameView.setPayInfo).
        if (orderInfo == null) {
            Logger.msg("支付信息未加载完成");
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        double realMoney = CommonUtil.calaulateProfit(orderInfo.getMoney() - orderInfo.getPtbDiscount() - orderInfo.getCardDiscount());
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("app_id", YTAppService.appId));
        YTAppService.addAccount(params);
        params.add(new NameValue("money", orderInfo.getMoney() + ""));
        params.add(new NameValue("real_money", realMoney + ""));
        params.add(new NameValue("pay_type", orderInfo.getPayType()));
        params.add(new NameValue("ptb_count", orderInfo.getPtbCount() + ""));
        params.add(new NameValue("ptb_discount", orderInfo.getPtbDiscount() + ""));
        params.add(new NameValue("card_id", orderInfo.getCardId()));
        params.add(new NameValue("card_discount", orderInfo.getCardDiscount() + ""));
        params.add(new NameValue("role_id", orderInfo.getRoleId()));
        params.add(new NameValue("role_name", orderInfo.getRoleName()));
        params.add(new NameValue("server_id", orderInfo.getServerId()));
        params.add(new NameValue("server_name", orderInfo.getServerName()));
        params.add(new NameValue("product_name", orderInfo.getProductName()));
        params.add(new NameValue("product_desc", orderInfo.getProductDesc()));
        params.add(new NameValue("attach", orderInfo.getAttach()));
        Logger.msg("提交订单：金额" + orderInfo.getMoney() + "，待支付" + realMoney + "，平台币" + orderInfo.getPtbCount()
                + "，代金券" + orderInfo.getCardId());

        LoadingDialog.show(activity, "");
        PublicTaskSDK task = new PublicTaskSDK(activity, "pay", true, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResponse response) {
                PaymentCallbackInfo info = new PaymentCallbackInfo();
                info.money = orderInfo.getMoney();
                info.msg = response.msg;
                Logger.msg("支付成功：" + info.msg);
                if (YTSDKManager.paymentListener != null) {
                    YTSDKManager.paymentListener.paymentSuccess(info);
                }
                activity.finish();
            }

            @Override
            public void onNetFail(NetResponse response) {
                PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                errorMsg.code = response == null ? 0 : response.code;
                errorMsg.msg = response == null || TextUtils.isEmpty(response.msg) ? "支付失败" : response.msg;
                errorMsg.money = orderInfo.getMoney();
                Logger.msg("支付失败：code " + errorMsg.code + " " + errorMsg.msg);
                if (YTSDKManager.paymentListener != null) {
                    YTSDKManager.paymentListener.paymentError(errorMsg);
                }
                activity.finish();
            }
        });
        task.executeOnExecutor(YTAppService.executor, activity, "https://api.gamesdk.example/order/game/pay.php", params);
    }
}
