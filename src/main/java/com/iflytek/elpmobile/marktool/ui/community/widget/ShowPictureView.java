/*
 * Preview frame for one bitmap with an optional delete button; taps on the picture or the button
 * are reported to a ShowPictureListener. Only the boolean constructor inflates the layout and
 * looks up the ImageView, so setPicture needs an instance made through it.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.marktool.R;

/**
 * 预览图片
 *
 */
public class ShowPictureView extends FrameLayout implements View.OnClickListener {

    private boolean hideDeleteButton;//隐藏删除图片按钮

    private ShowPictureListener listener = null;    //处理事件

    private ImageView image = null;    //图片

    private Bitmap picture = null;    //图片数据


    public ShowPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ShowPictureView(Context context, boolean hideDeleteButton) {
        this(context, null);

        // The flag is set after the chained constructor returns and before initViews, which reads
        // it.
        this.hideDeleteButton = hideDeleteButton;
        initViews();
    }


    public void setListener(ShowPictureListener listener) {
        this.listener = listener;
    }


    public void setPicture(Bitmap p) {
        picture = p;
        image.setImageBitmap(picture);
    }


    /**
     * Only drops the stored reference read by hasPicture; the ImageView keeps its bitmap.
     */
    public void clearPicture() {
        picture = null;
    }

    public boolean hasPicture() {
        return picture != null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_cancal_pic_btn:
                // Cleared before the listener runs, so onDeletePicture sees hasPicture() as false.
                clearPicture();

                if (listener != null) {
                    listener.onDeletePicture();
                }
                break;
            case R.id.tool_show_img:
                if (listener != null) {
                    listener.onPictureClicked();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 初始化界面
     *
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inflated with no parent and added with wrap_content params, so layout params on the root
        // of show_picture_layout are not applied.
        View content = inflater.inflate(R.layout.show_picture_layout, null);
        addView(content, params);

        image = (ImageView) findViewById(R.id.tool_show_img);
        // With the delete button hidden no click listener is attached at all, so taps on the
        // picture are not reported either.
        if (!hideDeleteButton) {
            image.setOnClickListener(this);
            findViewById(R.id.tool_cancal_pic_btn).setOnClickListener(this);
        } else {
            findViewById(R.id.tool_cancal_pic_btn).setVisibility(View.GONE);
        }
    }


    public interface ShowPictureListener {

        void onPictureClicked();
        void onDeletePicture();

    }

}
