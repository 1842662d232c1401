/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout and exposing setters for
 * its left, middle and right areas. initView runs from the constructors and caches the child views
 * that every setter and getter then uses directly. Clicks on the two side containers and on the
 * extra image go to onClick, which routes them by view id to whichever listener is registered.
 * Setting an image on a side hides that side's text, and setting text hides the image, so after
 * either call that side shows only what was just set.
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
 * 自定义的头部控件
 */
public class OldHeadView extends FrameLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout. It holds every other cached view and receives the background
     * color.
     */
    private View headView = null;

    private View leftView = null;

    private View rightView = null;

    private View middleView = null;

    private ImageView leftImage = null;

    private ImageView rightImage = null;

    private TextView titleView = null;

    private TextView leftText = null;

    private TextView rightText = null;

    /**
     * A second right-hand image with its own listener, separate from the right container's.
     */
    private ImageView extraImage;
    /**
     * Both listeners may stay null. onClick checks them, so clicks made before registration are
     * ignored.
     */
    private HeadListener headListener = null;

    private ExtraImageListener extraImageListener;

    public OldHeadView(Context context) {
        this(context, null);

    }

    public OldHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("InflateParams") private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the layout's own root parameters, so full-width,
        // wrap-height parameters are supplied when adding it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headView = inflater.inflate(R.layout.old_head_view_layout, null);
        addView(headView, params);

        // These lookups succeed only because headView was added just above, since findViewById
        // searches this view's children.
        leftView = findViewById(R.id.head_left_view);
        leftImage = (ImageView)findViewById(R.id.head_left_img);
        rightView = findViewById(R.id.head_right_view);
        rightImage = (ImageView)findViewById(R.id.head_right_img);
        titleView = (TextView)findViewById(R.id.head_title);
        middleView = findViewById(R.id.head_midle_view);
        leftText = (TextView)findViewById(R.id.head_left_tx);
        rightText = (TextView)findViewById(R.id.head_right_tx);

        // Only the two side containers and the extra image are registered with onClick. The inner
        // image and text views are not.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        extraImage = (ImageView)findViewById(R.id.head_right_img2);
        extraImage.setOnClickListener(this);
    }

    public void setHeadListener(HeadListener headListener) {
        this.headListener = headListener;
    }

    public void setExtraImageListener(ExtraImageListener extraImageListener) {
        this.extraImageListener = extraImageListener;
    }

    public void setExtraImageEnabled(boolean enabled){
        extraImage.setEnabled(enabled);
    }

    /**
     * 设置头部布局的背景色
     */
    public void setHeadBackgroundColor(int resid) {
        // The argument goes to setBackgroundColor, so it must be a color value rather than a
        // resource id.
        this.headView.setBackgroundColor(resid);
    }

    /**
     * 返回头部布局
     */
    public View getHeadView() {
        return headView;
    }

    /**
     * 获得右侧图片
     */
    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * 设置左侧图片
     */
    public void setLeftImage(int resid) {
        this.leftImage.setVisibility(View.VISIBLE);
        this.leftImage.setImageResource(resid);
        // INVISIBLE rather than GONE keeps the hidden text's space in the layout.
        this.leftText.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧图片
     */
    public void setRightImage(int resid) {
        this.rightImage.setVisibility(View.VISIBLE);
        this.rightImage.setImageResource(resid);
        this.rightText.setVisibility(View.INVISIBLE);
    }

    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setExtraImage(int resid){
        extraImage.setImageResource(resid);
        extraImage.setVisibility(View.VISIBLE);
    }

    public void hideExtraImage(int resid){
        // GONE, unlike the INVISIBLE used for the side texts and images, frees the image's space
        // in the layout.
        extraImage.setVisibility(View.GONE);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftText(String text) {
        this.leftText.setVisibility(View.VISIBLE);
        this.leftText.setText(text);
        this.leftImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String text) {
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setText(text);
        this.rightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置左侧文字大小
     */
    public void setLeftTextSize(float size) {
        // The size is in raw pixels, not scaled sp, so a value from getDimension fits directly.
        this.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置左侧文字颜色
     */
    public void setLeftTextColor(int resid) {
        // The argument is passed straight to setTextColor, so it is a color value.
        this.leftText.setTextColor(resid);
    }

    /**
     * 设置右侧文字大小
     */
    public void setRightTextSize(float size) {
        this.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置右侧文字颜色
     */
    public void setRightTextColor(int resid) {
        this.rightText.setTextColor(resid);
    }

    /**
     * 设置标题文字大小
     */
    public void setTitleTextSize(float size) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(int resid) {
        this.titleView.setTextColor(resid);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * @param visibility 设置左侧装载图片或文字的布局是否显示
     */
    public void setLeftViewVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    /**
     * @param visibility 设置右侧装载图片或文字的布局是否显示
     */
    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * @param visibility 设置中间布局是否显示
     */
    public void setMiddleViewVisibility(int visibility) {
        middleView.setVisibility(visibility);
    }

    /**
     * Dispatch is by view id, so these ids must match the views given this listener in initView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_left_view) {
            if (this.headListener != null) {
                this.headListener.onLeftViewClick();
            }
        }
        else if (v.getId() == R.id.head_right_view) {
            if (this.headListener != null) {
                // Hands over the right container and its text view, in that order.
                this.headListener.onRightViewClick(this.rightView,this.rightText);
            }
        }
        else if(v.getId() == R.id.head_right_img2){
            if (extraImageListener!=null){
                extraImageListener.onExtraImageClicked();
            }
        }
    }

    /**
     * Callback for taps on the extra image only.
     */
    public interface ExtraImageListener{
        void onExtraImageClicked();
    }

    /**
     * Callback for the two side containers.
     */
    public interface HeadListener {
        void onLeftViewClick();

        void onRightViewClick(View v,View right);
    }
}
