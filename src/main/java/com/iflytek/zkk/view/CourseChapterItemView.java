/*
 * A chapter row inflated from course_chapter_item_view, with a title, a subtitle and a TextView
 * used as a button. Every constructor inflates the layout and caches the three children. Callers
 * set the texts through the setters and use the button directly.
 */
package com.iflytek.zkk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.zkk.R;

/**
 * 课程章节View
 */
public class CourseChapterItemView extends FrameLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mButton;

    public CourseChapterItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CourseChapterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseChapterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated into this view with attachToRoot true; the findViewById calls below depend on
        // the children being attached.
        LayoutInflater.from(getContext()).inflate(R.layout.course_chapter_item_view, this, true);

        mTitle = (TextView) findViewById(R.id.item_title);
        mSubTitle = (TextView) findViewById(R.id.item_subtitle);
        mButton = (TextView) findViewById(R.id.item_button);
    }

    public void setItemTitle(String title) {
        mTitle.setText(title);
    }

    public void setItemSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    /**
     * The button gets no text or click handling here; callers set both on the returned view.
     */
    public TextView getItemButton() {
        return mButton;
    }
}
