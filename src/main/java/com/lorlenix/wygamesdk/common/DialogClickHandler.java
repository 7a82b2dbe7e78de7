/*
 * A dialog click listener that keeps the InitCallBack it was constructed with.
 */
package com.lorlenix.wygamesdk.common;

import android.content.DialogInterface;

class DialogClickHandler implements DialogInterface.OnClickListener {

    final InitCallBack handler;

    DialogClickHandler(InitCallBack handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
