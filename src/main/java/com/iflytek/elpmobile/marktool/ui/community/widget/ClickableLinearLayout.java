/*
 * LinearLayout that implements View.OnClickListener with an onClick that does nothing, so a click
 * routed to it has no effect.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout implements View.OnClickListener {

    private Context context;

    public ClickableLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }
}
