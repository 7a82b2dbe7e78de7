package com.game.sdk.domain;

import android.content.Context;

import com.game.sdk.callback.NetCallBack;

/**
 * A channel request whose parameters are one JSON text (executeOnExecutor(executor, context, url,
 * jsonParams, ...)) instead of a form; the answer is read as in PublicTaskSDK.
 */
public class PublicTaskCodeSdk extends PublicTaskSDK {
    public PublicTaskCodeSdk(Context context, String requestType, boolean showLoading, NetCallBack callback) {
        super(context, requestType, showLoading, callback);
    }
}
