package com.game.sdk.ui;

import android.os.Bundle;

import com.game.sdk.pay.PayNetRequest;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.view.PayGameView;

/**
 * The channel pay screen: shows PayGameView (which reads the order from this activity's extras,
 * see YTSDKManager.showPay) and asks the channel server for the account's pay info, which fills
 * the screen when it arrives.
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayGameView payGameView = new PayGameView(this);
        pushView(payGameView.getContentView());
        PayNetRequest.request(this, "pay", payGameView);
    }
}
