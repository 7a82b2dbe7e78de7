/*
 * Dismisses the given dialog when the attached view is clicked, and does nothing if that dialog is
 * null or already hidden.
 */
package com.game.sdk.utils;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog it was given. */
final class DialogDismissListener implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
