package com.game.sdk.callback;

import com.game.sdk.bean.NetResponse;

/**
 * Result of one channel request. onNetFail gets null when there was no answer at all.
 */
public interface NetCallBack {
    void onNetFail(NetResponse response);

    void onNetSuccess(NetResponse response);
}
