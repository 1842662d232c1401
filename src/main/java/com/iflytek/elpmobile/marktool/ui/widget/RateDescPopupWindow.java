/*
 * Shows a fixed rate-description layout in a wrap-content popup that a tap outside or the back key
 * dismisses; show drops it below the anchor.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.marktool.R;

public class RateDescPopupWindow extends PopupWindow {

    public RateDescPopupWindow(final Context context){
        super(context);
        View conentView= LayoutInflater.from(context).inflate(R.layout.popup_window_rate_desc, null);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT) ;
        this.setContentView(conentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    public void show(View anchor){
        // The popup's top-left corner goes at the anchor's bottom-left corner, with no offset.
        this.showAsDropDown(anchor);
    }

}
