/*
 * Builds a centered horizontal row holding a loading icon and a fixed refreshing label, spaced
 * from the screen density, and gives itself to SmartRefreshLayout as the header view.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The teacher core's pull-to-refresh header: the loading icon and a short text.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Twelve density-independent pixels converted to pixels and truncated: on a density of 2.0
        // this is 24 px. The same value sets the vertical padding, half the icon's side (48 px
        // here) and the gap before the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_loading);
        addView(icon, new LayoutParams(padding * 2, padding * 2));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }

    @Override
    public View getView() {
        // The header is its own view, so the refresh layout places this LinearLayout directly.
        return this;
    }
}
