/*
 * The SDK's own result callback: SdkController's callbacks (init, login, pay, the duojiao stages)
 * and the platform requests in RetrofitUtils answer through it.
 */
package com.lorlenix.wygamesdk.result;

public interface ICallBack<T> {

    void onFail(String msg);

    void onSuccess(T obj);
}
