/*
 * A pop-up menu built in code, with one centred grey TextView row per string and padding based on
 * dp. Tapping a row dismisses the popup first, then passes that row's string to the callback if
 * there is one. showPopup drops the menu below an anchor view.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * "更多" 弹出菜单：每个文字一行，点击后关闭并把该文字交给 CallBack
 */
public class MorePopupWindow extends PopupWindow {

    public interface CallBack {
        void onClick(String item);
    }

    public MorePopupWindow(Context context, final CallBack callBack, List<String> items) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Converts 12dp to pixels. Each row gets twice that at the sides, so 24dp left and right
        // and 12dp top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        // A null list gives a popup with no rows.
        if (items != null) {
            for (final String item : items) {
                TextView textView = new TextView(context);
                textView.setText(item);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the callback runs, so it is already closed
                        // when the callback reacts to the choice.
                        dismiss();
                        if (callBack != null) {
                            callBack.onClick(item);
                        }
                    }
                });
                content.addView(textView);
            }
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set so that outside taps dismiss the popup; the
        // white seen comes from the content view.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopup(View anchor) {
        showAsDropDown(anchor);
    }
}
