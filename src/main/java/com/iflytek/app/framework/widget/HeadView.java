/*
 * Title bar inflated from head_view_layout, with a left area, a centred title with an optional
 * arrow, and a right area that shows either an image or text. Clicks on the left and right areas
 * go to one HeadListener, which may be set later or stay null. Several methods do the same work
 * under different names. The right-image variants delegate to setRightImage, but the title
 * setters, layout getters and visibility setters each repeat the same body, so a change to one has
 * to be made in each.
 */
package com.iflytek.app.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.R;

/**
 * 头部控件：左侧返回，中间标题，右侧图片或文字
 */
public class HeadView extends FrameLayout implements View.OnClickListener {
    private View headLayout;
    private View leftView;
    private View rightView;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView titleArrow;
    private TextView titleView;
    private TextView rightText;
    private HeadListener headListener;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Passing this as root with attachToRoot false gives the inflated view FrameLayout params
        // from its XML, which addView then uses.
        headLayout = LayoutInflater.from(getContext()).inflate(R.layout.head_view_layout, this, false);
        addView(headLayout);

        // Each id must exist in head_view_layout; a missing one leaves a null field, and the
        // listener setup just below or a later setter would throw NullPointerException.
        leftView = findViewById(R.id.head_left_view);
        leftImage = (ImageView) findViewById(R.id.head_left_img);
        rightView = findViewById(R.id.head_right_view);
        rightImage = (ImageView) findViewById(R.id.head_right_img);
        rightText = (TextView) findViewById(R.id.head_right_tx);
        titleView = (TextView) findViewById(R.id.head_title);
        titleArrow = (ImageView) findViewById(R.id.head_title_arrow);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setHeadListener(HeadListener headListener) {
        this.headListener = headListener;
    }

    /**
     * getHeadLayout, getContentView and getTitleBar all return the same inflated view.
     */
    public View getHeadLayout() {
        return headLayout;
    }

    public View getContentView() {
        return headLayout;
    }

    public View getTitleBar() {
        return headLayout;
    }

    public View getRightView() {
        return rightView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setCenterTitle(String title) {
        titleView.setText(title);
    }

    public void setArrowVisibility(int visibility) {
        titleArrow.setVisibility(visibility);
    }

    public void setLeftIcon(int resid) {
        // Forces the left image visible before setting its resource.
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(resid);
    }

    /**
     * 设置右侧图片，右侧文字隐藏
     */
    public void setRightImage(int resid) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resid);
        // Image and text take turns in the right area; showing one hides the other.
        rightText.setVisibility(View.GONE);
    }

    public void setRightImageResource(int resid) {
        setRightImage(resid);
    }

    public void setRightButtonImage(int resid) {
        setRightImage(resid);
    }

    /**
     * 设置右侧文字，右侧图片隐藏
     */
    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightImage.setVisibility(View.GONE);
    }

    /**
     * @param size 像素
     */
    public void setRightTextSize(float size) {
        // The unit is pixels, not sp: 36f gives 36px on any density.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightEnabled(boolean enabled) {
        // The container and both children are all set, so the visible child shows the same state;
        // a disabled container also stops right-click callbacks.
        rightView.setEnabled(enabled);
        rightImage.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }

    public void setRightViewEnabled(boolean enabled) {
        setRightEnabled(enabled);
    }

    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (headListener == null) {
            return;
        }
        // Identity checks against the two containers that have this listener; the image and text
        // children do not report clicks here directly.
        if (v == leftView) {
            headListener.onLeftViewClick();
        } else if (v == rightView) {
            // Passes the right container and the right TextView, even when the image is the child
            // being shown.
            headListener.onRightViewClick(rightView, rightText);
        }
    }

    public interface HeadListener {
        void onLeftViewClick();

        /**
         * right is the right TextView, passed as a View.
         */
        void onRightViewClick(View v, View right);
    }
}
