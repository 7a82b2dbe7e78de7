/*
 * The platform's own login dialog. Type "2" asks for account and password, type "3" for phone
 * number and verification code. The login button sends both fields through LoginManager.login
 * (nothing is sent while a field is empty); the result goes to SdkController.loginCallback.
 * The close button and the back key close it through SdkController.dismissLoginView, which also
 * clears isShowing, the guard SdkController.showLoginDialog sets.
 */
package com.lorlenix.wygamesdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.utils.MResource;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.SdkLog;

public class LoginViewDialogFrame {

    public static boolean isShowing = false;

    private Dialog dialog;

    public static LoginViewDialogFrame newInstance() {
        return new LoginViewDialogFrame();
    }

    /**
     * Only "3" selects the phone texts and input types, so "2" and any other type get the account
     * form.
     */
    public void show(final Activity activity, final String type) {
        boolean phone = "3".equals(type);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout, the ids and the strings are all found by name through MResource.getIdByName
        // with a type of "layout", "id" or "string". Each name must exist in the app's resources.
        dialog.setContentView(MResource.getIdByName(activity, "layout", "wy_login_dialog"));
        TextView title = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "wy_login_title"));
        final EditText first = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "wy_login_first"));
        final EditText second = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "wy_login_second"));
        title.setText(MResource.getIdByName(activity, "string", phone ? "wy_login_phone_title" : "wy_login_account_title"));
        first.setHint(MResource.getIdByName(activity, "string", phone ? "wy_login_phone_hint" : "wy_login_account_hint"));
        second.setHint(MResource.getIdByName(activity, "string", phone ? "wy_login_code_hint" : "wy_login_password_hint"));
        // TYPE_TEXT_VARIATION_PASSWORD only masks the input when combined with TYPE_CLASS_TEXT. In
        // phone mode the code field takes digits only, and the number field gets the phone keypad.
        first.setInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        second.setInputType(phone ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        dialog.findViewById(MResource.getIdByName(activity, "id", "wy_login_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a field of only spaces counts as empty, and no
                // surrounding whitespace reaches the request.
                String firstText = first.getText().toString().trim();
                String secondText = second.getText().toString().trim();
                if (TextUtils.isEmpty(firstText) || TextUtils.isEmpty(secondText)) {
                    Toast.makeText(activity, MResource.getIdByName(activity, "string", "wy_login_empty"), Toast.LENGTH_SHORT).show();
                    return;
                }
                SdkLog.log("LoginViewDialogFrame: login type " + type);
                // The dialog stays open while the request runs. LoginManager closes it through
                // SdkController.dismissLoginView on success. On failure it only toasts the
                // message, so the player can retry. The empty last argument fills the invite-code
                // slot, which these two types leave out of the request.
                LoginManager.login(type, firstText, secondText, "");
            }
        });
        dialog.findViewById(MResource.getIdByName(activity, "id", "wy_login_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkController.dismissLoginView();
            }
        });
        // Outside touches are ignored, which leaves the close button and the back key (a cancel)
        // as the player's ways to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                SdkController.dismissLoginView();
            }
        });
        dialog.show();
    }

    /**
     * After a call, or before any show, dialog is null, so a further call does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
