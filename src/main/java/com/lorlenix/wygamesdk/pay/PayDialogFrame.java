/*
 * The platform's pay dialog, reopened by SdkController.showPayDelayed for a payment still pending:
 * it shows the order (extraData) and, when given, the goods and amount of the PaymentInfo (null
 * when reopened on resume). The close button and the back key close it through
 * SdkController.dismissPayDialog, which shows the float ball again.
 */
package com.lorlenix.wygamesdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.game.sdk.utils.MResource;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;

public class PayDialogFrame {

    private Dialog dialog;

    public static PayDialogFrame newInstance() {
        return new PayDialogFrame();
    }

    public void show(Activity activity, PaymentInfo paymentInfo, String extraData) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "wy_pay_dialog"));
        String text = activity.getString(MResource.getIdByName(activity, "string", "wy_pay_order"), extraData);
        if (paymentInfo != null) {
            text = activity.getString(MResource.getIdByName(activity, "string", "wy_pay_goods"),
                    paymentInfo.getSubject(), paymentInfo.getOrderAmount()) + "\n" + text;
        }
        ((TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "wy_pay_info"))).setText(text);
        dialog.findViewById(MResource.getIdByName(activity, "id", "wy_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkController.dismissPayDialog();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                SdkController.dismissPayDialog();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
