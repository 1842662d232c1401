/*
 * Builds confirm dialogs by stacking the subtitle and the message as centered text views in a
 * vertical layout, then passing that layout to the framework's MessageBox.buildDialogWithTitle
 * together with the title and both buttons. create only builds the dialog; showDialog builds it,
 * shows it and returns it so callers can dismiss it later.
 */
package com.iflytek.ztf.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.MessageBox;

/**
 * Confirm dialogs with a title, a subtitle and a message above two buttons. A null button text
 * hides that button; each button closes the dialog and then calls its handler.
 */
public class ConfirmDialogs {

    public static Dialog create(Context context, String title, String subTitle, String message,
                                String leftButton, String rightButton,
                                MessageBox.MessageBoxHandler leftHandler, MessageBox.MessageBoxHandler rightHandler) {
        LinearLayout extra = new LinearLayout(context);
        extra.setOrientation(LinearLayout.VERTICAL);
        extra.setGravity(Gravity.CENTER_HORIZONTAL);
        // The call order sets the order on screen, subtitle above message; an empty text adds no
        // view, so the other one moves up.
        addText(extra, subTitle);
        addText(extra, message);
        return MessageBox.buildDialogWithTitle(context, title, leftButton, leftHandler, rightButton, rightHandler, extra);
    }

    public static Dialog showDialog(Context context, String title, String subTitle, String message,
                                    String leftButton, String rightButton,
                                    MessageBox.MessageBoxHandler leftHandler, MessageBox.MessageBoxHandler rightHandler) {
        Dialog dialog = create(context, title, subTitle, message, leftButton, rightButton, leftHandler, rightHandler);
        dialog.show();
        return dialog;
    }

    private static void addText(LinearLayout parent, String text) {
        // Null or empty text adds nothing, so passing null for subTitle leaves only the message.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels; at density 2.0 the padding is 20 px, and at density 1.5 the
        // cast turns 15.0 into 15.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 10);
        textView.setPadding(padding, padding, padding, padding);
        parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setVisibility(View.VISIBLE);
    }
}
