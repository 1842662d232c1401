/*
 * Two-tab switcher whose left and right tabs map to indices 0 and 1. Taps and calls from code both
 * go through selectTab, which selects one tab, clears the other and notifies the optional
 * listener.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;

public class TabInTitleView extends LinearLayout implements View.OnClickListener{
    public interface OnTabClickListener {
        void onTabClick(int idx);
    }

    private TextView leftTab;
    private TextView rightTab;
    private OnTabClickListener onTabClickListener;


    public TabInTitleView(Context context) {
        super(context);
        initViews(context);
        setOrientation(HORIZONTAL);
    }

    public TabInTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setOrientation(HORIZONTAL);
    }

    public TabInTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setOrientation(HORIZONTAL);
    }

    private void initViews(Context context){
        View.inflate(context, R.layout.report_tab_in_title_view, this);
        leftTab = (TextView) findViewById(R.id.txt_left_tab);
        rightTab = (TextView) findViewById(R.id.txt_right_tab);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }


    /**
     * Selections made before this call are not replayed to the new listener.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener){
        this.onTabClickListener = onTabClickListener;
    }


    public void setLeftText(String txtLeft){
        leftTab.setText(txtLeft);
    }


    public void setRightText(String txtRight){
        rightTab.setText(txtRight);
    }

    /**
     * Also fires the listener, so selecting the initial tab from code triggers the same callback
     * as a tap, and tapping the selected tab notifies again. Indices other than 0 and 1 change
     * nothing and notify no one.
     */
    public void selectTab(int idx){
        switch (idx){
            case 0:
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                notifyTabClick(0);
                break;
            case 1:
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                notifyTabClick(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_left_tab){
            // selectTab notifies the listener, once per tap.
            selectTab(0);
        }else if(v.getId() == R.id.txt_right_tab){
            selectTab(1);
        }
    }

    /**
     * A missing listener is allowed, and the selection still changes.
     */
    private void notifyTabClick(int idx){
        if(onTabClickListener != null){
            onTabClickListener.onTabClick(idx);
        }
    }
}
