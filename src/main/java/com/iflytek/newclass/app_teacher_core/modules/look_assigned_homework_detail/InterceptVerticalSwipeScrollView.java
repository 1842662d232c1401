/*
 * Nested scroll container that, once inflated, finds every RecyclerView under its single child and
 * turns off their nested scrolling with this view. The lists are gathered only once, in
 * onFinishInflate, so RecyclerViews added at runtime keep their own settings.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭内部所有 RecyclerView 的嵌套滑动
 */
public class InterceptVerticalSwipeScrollView extends NestedScrollView {
    private static final String TAG = "InterceptVertical";
    private ViewGroup contentGroup;
    /**
     * Filled by collectRecyclerViews and never cleared, so it holds the lists found at inflation.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();


    public InterceptVerticalSwipeScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public InterceptVerticalSwipeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptVerticalSwipeScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // NestedScrollView holds at most one direct child, so index 0 is the whole content tree.
        contentGroup = (ViewGroup) getChildAt(0);
        collectRecyclerViews(contentGroup);
        for (RecyclerView recyclerView : recyclerViews) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 收集所有的recyclerView
     */
    private void collectRecyclerViews(ViewGroup group) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            // A RecyclerView is added without looking inside it; only other ViewGroups are
            // searched deeper.
            if (RecyclerView.class.isInstance(child)) {
                recyclerViews.add((RecyclerView) child);
            } else if (ViewGroup.class.isInstance(child)) {
                collectRecyclerViews((ViewGroup) child);
            }
        }
    }
}
