/*
 * Asks the channel server for the logged-in account's pay info: its platform-coin balance, the
 * coin rate and the coupons usable for the order. With a pay screen the answer goes to
 * PayGameView.setPayInfo; when the request fails the screen still gets an empty pay info (no
 * coins, no coupons), so the order can be paid without them. Without a screen (the float menu
 * passes null) the answer is only logged.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.NameValue;
import com.game.sdk.bean.NetResponse;
import com.game.sdk.bean.NetworkChecker;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.PublicTaskSDK;
import com.game.sdk.utils.Logger;
import com.game.sdk.view.PayGameView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PayNetRequest {

    public static void request(final Activity activity, String requestType, final PayGameView payGameView) {
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("app_id", YTAppService.appId));
        YTAppService.addAccount(params);
        if (payGameView != null && activity.getIntent() != null) {
            // The order amount, as the pay screen reads it, lets the server leave out coupons
            // whose threshold the order does not reach.
            params.add(new NameValue("money", activity.getIntent().getDoubleExtra("money", 0.0) + ""));
        }
        PublicTaskSDK task = new PublicTaskSDK(activity, requestType, false, new NetCallBack() {
            @Override
            public void onNetSuccess(NetResponse response) {
                PayInfo payInfo;
                try {
                    payInfo = parse(response.data);
                } catch (JSONException e) {
                    Logger.msg("支付信息解析失败：" + e.getMessage());
                    payInfo = new PayInfo("0", 0, new ArrayList());
                }
                Logger.msg("支付信息：平台币余额" + payInfo.getPtbBalance() + "，比例" + payInfo.getPtbRate()
                        + "，可用代金券" + payInfo.getCardList().size());
                if (payGameView != null) {
                    payGameView.setPayInfo(payInfo);
                }
            }

            @Override
            public void onNetFail(NetResponse response) {
                String msg = response == null || TextUtils.isEmpty(response.msg) ? "获取支付信息失败" : response.msg;
                Logger.msg("支付信息获取失败：" + msg);
                if (payGameView != null) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    payGameView.setPayInfo(new PayInfo("0", 0, new ArrayList()));
                }
            }
        });
        task.executeOnExecutor(YTAppService.executor, activity, "https://api.gamesdk.example/sdk/pay/info.php", params);
    }

    /**
     * data: {"ptb_balance":"30","ptb_rate":10,"card_list":[{"id","type","money","threshold","desc","end_time"}]}
     */
    private static PayInfo parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        ArrayList cardList = new ArrayList();
        JSONArray cards = json.optJSONArray("card_list");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            CardBean bean = new CardBean();
            bean.setId(card.optString("id"));
            bean.setType(card.optString("type"));
            bean.setMoney(card.optDouble("money", 0));
            bean.setThreshold(card.optInt("threshold", 0));
            bean.setDesc(card.optString("desc"));
            bean.setEnd_time(card.optString("end_time"));
            cardList.add(bean);
        }
        return new PayInfo(json.optString("ptb_balance", "0"), json.optDouble("ptb_rate", 0), cardList);
    }
}
