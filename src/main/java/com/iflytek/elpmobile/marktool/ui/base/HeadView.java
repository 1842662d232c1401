/*
 * Provides a header bar with a left area, a middle title and a right area, plus a second
 * right-hand image. Both constructors inflate the layout and look up every child before returning,
 * so all setters and getters can be used immediately. The left and right areas each show either an
 * image or a text: setting one makes the other INVISIBLE. Clicks on the left area, the right area
 * and the second image go through onClick to two optional listener interfaces, which are stored by
 * setHeadListener and setRightImageClickListener.
 */
package com.iflytek.elpmobile.marktool.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

public class HeadView extends FrameLayout implements View.OnClickListener {

    private View rootView = null;

    private View leftView = null;
    private View rightView = null;
    private View middleView = null;

    private ImageView leftImage = null;
    private ImageView rightImage = null;
    private ImageView rightSecondImage;

    private TextView titleText = null;
    private TextView leftText = null;
    private TextView rightText = null;

    private OnHeadClickListener headListener = null;
    private OnRightImageClickListener rightImageClickListener;

    /**
     * onLeftClick fires for taps on the whole left area. onRightClick receives the right container
     * and its text view.
     */
    public interface OnHeadClickListener {
        void onLeftClick();

        void onRightClick(View view, View rightText);
    }

    /**
     * Only the second right image reports to this listener. It is independent of
     * OnHeadClickListener.
     */
    public interface OnRightImageClickListener {
        void onClick2();
    }

    public HeadView(Context context) {
        // Delegates with null attrs, so code-created and XML-inflated headers share one setup
        // path.
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. rootParams supplies them instead: full width and wrap-content height.
        rootView = inflater.inflate(R.layout.head_view_layout, null);
        this.addView(rootView, rootParams);

        // findViewById searches this FrameLayout's children, so these lookups only succeed after
        // rootView has been added above.
        leftView = findViewById(R.id.head_left_view);
        leftImage = (ImageView) findViewById(R.id.head_left_img);

        rightView = findViewById(R.id.head_right_view);
        rightImage = (ImageView) findViewById(R.id.head_right_img);

        titleText = (TextView) findViewById(R.id.head_title);
        middleView = findViewById(R.id.head_midle_view);
        leftText = (TextView) findViewById(R.id.head_left_tx);
        rightText = (TextView) findViewById(R.id.head_right_tx);

        // Listeners go on the left and right containers rather than on the image or text inside
        // them, so a tap anywhere in either area is delivered to onClick.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        rightSecondImage = (ImageView) findViewById(R.id.head_right_img2);
        rightSecondImage.setOnClickListener(this);
    }

    public void setHeadListener(OnHeadClickListener listener) {
        this.headListener = listener;
    }

    public void setRightImageClickListener(OnRightImageClickListener listener) {
        this.rightImageClickListener = listener;
    }

    /**
     * A disabled view does not perform clicks, so onClick2 is not reached while enabled is false.
     */
    public void setRightImageEnabled(boolean enabled) {
        rightSecondImage.setEnabled(enabled);
    }

    public void setRootBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public View getHeadContentView() {
        return rootView;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * The image is shown and the text is set to INVISIBLE rather than GONE. The text keeps its
     * space, so the title does not shift when switching between image and text.
     */
    public void setLeftImageResource(int resId) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(resId);
        leftText.setVisibility(View.INVISIBLE);
    }

    public void setRightImageResource(int resId) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
        rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * This both sets the image and makes it VISIBLE, so it also undoes hideRightSecondImage.
     */
    public void setRightSecondImageResource(int resId) {
        rightSecondImage.setImageResource(resId);
        rightSecondImage.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the image's space in the layout, unlike the INVISIBLE swaps used for the side
     * image and text.
     */
    public void hideRightSecondImage(int visibility) {
        rightSecondImage.setVisibility(View.GONE);
    }

    public void setLeftText(String text) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        leftImage.setVisibility(View.INVISIBLE);
    }

    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The size is applied in pixels, not sp. A value read from getDimension can be passed
     * directly, but a raw 16 means 16px.
     */
    public void setLeftTextSize(float size) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }


    public void setRightTextSize(float size) {
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE. Hiding the whole container also stops its clicks
     * from reaching onClick.
     */
    public void setLeftViewVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setMiddleViewVisibility(int visibility) {
        middleView.setVisibility(visibility);
    }

    /**
     * Dispatches by view id. When the matching listener has not been set, the tap is silently
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_view:
                if (null != headListener) {
                    headListener.onLeftClick();
                }
                break;
            case R.id.head_right_view:
                if (null != headListener) {
                    // Passes the container and the right text view so the listener can read or
                    // change the right-side content without calling back into HeadView.
                    headListener.onRightClick(rightView, rightText);
                }
                break;
            case R.id.head_right_img2:
                if (rightImageClickListener != null) {
                    rightImageClickListener.onClick2();
                }
                break;
            default:
                break;
        }
    }

}
