/*
 * A course label made of text and an icon, inflated from view_label_class. Every constructor
 * builds the children. enableLabel gives the highlighted look, with bold text in #05C1AE and the
 * icon shown. disableLabel gives the plain look, with regular text in #57595B and the icon removed
 * from the layout.
 */
package com.iflytek.zkk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.zkk.R;

/**
 * 课程标签View
 */
public class ClassLabelView extends FrameLayout {
    private TextView mTvLabel;
    private ImageView mIvLabel;

    public ClassLabelView(Context context) {
        super(context);
        initViews();
    }

    public ClassLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClassLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_label_class, this, true);
        mTvLabel = (TextView) findViewById(R.id.tv_label_name);
        mIvLabel = (ImageView) findViewById(R.id.iv_label_name);
    }

    public void setLabelText(String text) {
        mTvLabel.setText(text);
    }

    public String getLabelText() {
        // getText returns a CharSequence, so it is converted to return plain text.
        return mTvLabel.getText().toString();
    }

    public void disableLabel() {
        mTvLabel.setTextColor(Color.parseColor("#57595B"));
        mTvLabel.getPaint().setFakeBoldText(false); //设置字体不加粗
        // GONE takes the icon out of layout as well as hiding it, so it leaves no space behind.
        mIvLabel.setVisibility(View.GONE);
    }

    public void enableLabel() {
        mTvLabel.setTextColor(Color.parseColor("#05C1AE"));
        mTvLabel.getPaint().setFakeBoldText(true); //设置字体加粗
        mIvLabel.setVisibility(View.VISIBLE);
    }
}
