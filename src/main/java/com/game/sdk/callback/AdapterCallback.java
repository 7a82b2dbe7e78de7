package com.game.sdk.callback;

/**
 * Hands an action on one row of a list back to the view that shows the list.
 */
public interface AdapterCallback {
    void onAdapterResult(Object object, int position);
}
