/*
 * Vertical layout of a content TextView and a toggle TextView. setText sets the collapsed state
 * and calls updateViews twice: at once and again after the next layout pass through post, because
 * the line count is only known after the text is laid out. The state comes from a per-position
 * SparseBooleanArray when one is given and is collapsed otherwise. A toggle click flips the state,
 * writes it back into the shared array and refreshes.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Descriptions: 可展开的文字：超过 3 行时折叠并显示“全文/收起”；列表中按位置记住折叠状态
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    private SparseBooleanArray collapsedStates;
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF333333);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF2BA3FF);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        setText(text, null, 0);
    }

    /**
     * @param states   各位置是否折叠（默认折叠）
     * @param position 在列表中的位置
     */
    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.collapsedStates = states;
        this.position = position;
        // Missing keys default to true, so unseen positions start collapsed; with null states,
        // every setText resets to collapsed.
        this.collapsed = states == null || states.get(position, true);
        contentView.setText(text);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
        updateViews();
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    private void updateViews() {
        int lines = contentView.getLineCount();
        // The first test counts laid-out lines; the second, once the 3-line limit is applied, asks
        // whether the last line reports ellipsized characters.
        boolean tooLong = lines > MAX_COLLAPSED_LINES || (collapsed && contentView.getMaxLines() == MAX_COLLAPSED_LINES
                && contentView.getLayout() != null && contentView.getLayout().getEllipsisCount(lines - 1) > 0);
        contentView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        // The toggle stays visible while expanded, so the text can be collapsed again even if it
        // is short.
        toggleView.setVisibility(tooLong || !collapsed ? VISIBLE : GONE);
        toggleView.setText(collapsed ? "全文" : "收起");
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStates != null) {
            // Written into the caller's array so a recycled list row restores this position's
            // state.
            collapsedStates.put(position, collapsed);
        }
        updateViews();
    }
}
