package com.game.sdk.ui;

import android.os.Bundle;

import com.game.sdk.ui.base.ActivityRegistry;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.view.NoticeView;

/**
 * One notice (extras "noticeData", the JSON array, and "index"), shown by NoticeView; closing it
 * (or back) opens the next. Registered as "NoticeActivity" while it shows.
 */
public class NoticeActivity extends BaseActivity {
    private NoticeView noticeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().addActivity("NoticeActivity", this);
        noticeView = new NoticeView(this);
        pushView(noticeView.getContentView());
    }

    @Override
    public void onBackPressed() {
        noticeView.closeNotice();
    }
}
