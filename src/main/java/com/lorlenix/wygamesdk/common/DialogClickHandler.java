/*
 * A dialog click listener that keeps the init callback it was constructed with (the test-mode
 * alerts of SdkController.initCallback and InitCallBack).
 */
package com.lorlenix.wygamesdk.common;

import android.content.DialogInterface;

import com.lorlenix.wygamesdk.result.ICallBack;

class DialogClickHandler implements DialogInterface.OnClickListener {

    final ICallBack<String> handler;

    DialogClickHandler(ICallBack<String> handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
