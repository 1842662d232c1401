/*
 * Pops up a small window holding one delete label. Tapping the label dismisses the window and then
 * runs the CallBack passed to the constructor. showAbove measures the content and places it
 * centred over an anchor view.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

public class DeletePopupWindow extends PopupWindow{
    private TextView deleteText;
    private View contentView;
    CallBack callBack;
    public interface CallBack{
        void onClick();
    }
    public DeletePopupWindow(final Context context,CallBack callBack) {
        super(context);
        this.callBack = callBack;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_delete, null);
        deleteText = (TextView) contentView.findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback runs after dismiss(), so the window is already closed when the
                // caller reacts; callBack must be non-null here.
                DeletePopupWindow.this.callBack.onClick();
            }
        });
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Focus, outside touch and a transparent background let a tap outside the window or the
        // back key dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAbove(View anchor) {
        // The content has not been laid out yet, so it is measured with UNSPECIFIED specs to get
        // its natural size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popupWidth  = getContentView().getMeasuredWidth();
        int popupHeight = getContentView().getMeasuredHeight();

        int[] location = new int[2];
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();

        anchor.getLocationOnScreen(location);
        // centered horizontally over the anchor, shown directly above it
        int xPos = (anchorWidth - popupWidth ) / 2;
        // showAsDropDown starts at the anchor's bottom-left corner. For example, an anchor of
        // 200×80 and a popup of 120×60 give xPos = 40 and yPos = -140, which puts the popup's
        // bottom edge on the anchor's top.
        int yPos = -(popupHeight + anchorHeight);

        super.showAsDropDown(anchor, xPos, yPos);
    }

}
