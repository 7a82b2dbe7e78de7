/*
 * The result callback that the game passes to WyGame (init, login, pay) and that DuojiaoSdk
 * passes to WyGame for its two platform stages.
 */
package com.lorlenix.wygamesdk.result;

public interface IResult<T> {

    void onSuccess(T result);

    void onFail(String desc);
}
