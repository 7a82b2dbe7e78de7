package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;

import com.game.sdk.callback.RomInfoCallBack;

final class InitUtil$1 implements RomInfoCallBack {
    private Context context;
    private Handler handler;
    private InitCallback callback;

    InitUtil$1(Context context, Handler handler, InitCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String name) {
        InitUtil.startInit(context, handler, callback, name);
    }
}
