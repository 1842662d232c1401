/*
 * A horizontal row of single-line TextView tags built from a string array, with at most one
 * highlighted. setupTags and setTags both rebuild the row through buildTags. buildTags removes the
 * old children, attaches click listeners and selects the first tag without notifying. Clicking a
 * different tag moves the selection through selectTag, then reports the old and new indexes to the
 * listener. selectTag called alone only repaints colours and backgrounds.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * 一排圆角标签按钮，同一时间只有一个选中；点击切换时回调 OnTagChangeLister.changed(旧下标, 新下标)
 */
public class TagCircleBtnViewGroup extends LinearLayout {

    /**
     * Starts as an empty array so getSelectedTag works before any setup. buildTags replaces it as
     * a whole.
     */
    private String[] tags = new String[0];
    /**
     * -1 means no tag is selected, as after building from an empty array.
     */
    private int selectedIndex = -1;
    private OnTagChangeLister lister;

    public TagCircleBtnViewGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TagCircleBtnViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param maxWidth     每个标签的最大宽度（px），-1 表示不限
     * @param textSizeRes  标签文字大小的 dimen 资源
     */
    public void setupTags(String[] tags, int maxWidth, int textSizeRes, OnTagChangeLister lister) {
        buildTags(tags, maxWidth, getResources().getDimensionPixelSize(textSizeRes), lister);
    }

    /**
     * @param maxWidth 每个标签的最大宽度（px），-1 表示不限
     */
    public void setTags(String[] tags, int maxWidth, OnTagChangeLister lister) {
        // Same as setupTags, but with the text size taken from dimen_26.
        buildTags(tags, maxWidth, getResources().getDimensionPixelSize(R.dimen.dimen_26), lister);
    }

    /**
     * tags must not be null. Its length sets both the number of child views and the index range
     * getSelectedTag accepts.
     */
    private void buildTags(String[] tags, int maxWidth, int textSize, OnTagChangeLister lister) {
        this.tags = tags;
        this.lister = lister;
        removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            // Each listener keeps its own copy of the loop index, so a click reports that tag's
            // position.
            final int index = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags[i]);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Only a positive width limits the tag; -1 or 0 leave it unbounded.
            if (maxWidth > 0) {
                tag.setMaxWidth(maxWidth);
            }
            // Padding grows with text size. For example, 26px text gets 13px padding top and
            // bottom and 26px at the sides.
            int padding = textSize / 2;
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag that is already selected does nothing and fires no callback.
                    if (index != selectedIndex) {
                        // The old index is saved before selectTag overwrites selectedIndex, and it
                        // is -1 if nothing was selected.
                        int old = selectedIndex;
                        selectTag(index);
                        // With a null listener the selection still changes, but no one is
                        // notified.
                        if (TagCircleBtnViewGroup.this.lister != null) {
                            TagCircleBtnViewGroup.this.lister.changed(old, index);
                        }
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The first tag starts selected without a callback, so the listener only hears about
        // changes made by clicks.
        selectTag(tags.length > 0 ? 0 : -1);
    }

    /**
     * 只改变选中显示，不回调监听
     */
    public void selectTag(int index) {
        // An index outside the child range, such as -1, leaves every tag unselected.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds when all children come from buildTags, which adds only TextViews.
            TextView tag = (TextView) getChildAt(i);
            boolean selected = i == index;
            tag.setSelected(selected);
            tag.setTextColor(selected ? Color.WHITE : Color.parseColor("#05C1AE"));
            tag.setBackgroundResource(selected ? R.drawable.teac_bg_tag_circle_selected : R.drawable.teac_bg_tag_circle_normal);
        }
    }

    public String getSelectedTag() {
        // An out-of-range index, or -1, gives an empty string.
        return selectedIndex >= 0 && selectedIndex < tags.length ? tags[selectedIndex] : "";
    }

    public interface OnTagChangeLister {
        void changed(int oldIndex, int newIndex);
    }
}
