/*
 * Receives the result of marking a notice as read from NoticeView.closeNotice. Both outcomes are
 * only logged, and the response is ignored.
 */
package com.game.sdk.view;

import com.game.sdk.bean.NetResponse;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.utils.Logger;

class NoticeReadCallback implements NetCallBack {
    NoticeReadCallback() {
    }

    @Override
    public void onNetFail(NetResponse resp) {
        Logger.msg("不再提示失败");
    }

    @Override
    public void onNetSuccess(NetResponse resp) {
        Logger.msg("不再提示");
    }
}
