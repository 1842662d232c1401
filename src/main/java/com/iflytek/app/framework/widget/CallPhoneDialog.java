/*
 * Confirm dialog that shows a phone number and, on the positive button, opens the dialer with that
 * number filled in. ACTION_DIAL only pre-fills the number, and a device without a dialer gets a
 * toast instead of a crash.
 */
package com.iflytek.app.framework.widget;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Descriptions: 拨打电话确认框，确认后打开拨号界面
 */
public class CallPhoneDialog extends AlertDialog {

    public CallPhoneDialog(final Context context, final String phoneNumber) {
        super(context);
        setMessage(phoneNumber);
        // A null listener makes the button just close the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "呼叫", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // NEW_TASK lets the dialer start from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.showShort(context, "无法拨打电话");
                }
            }
        });
    }
}
