package com.game.sdk.ui;

import android.os.Bundle;

import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.view.ImageVerCodeView;

/**
 * The image code screen (started for result 8001 by the register page): hosts ImageVerCodeView,
 * which sets the result and closes once the server accepts the code.
 */
public class ImageVerificationCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushView(new ImageVerCodeView(this).getContentView());
    }
}
