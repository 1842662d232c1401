/*
 * Turns the horizontal ViewPager into a vertical one in two halves. A page transformer, installed
 * in the constructor, moves each page so that the base pager's sideways scroll shows as vertical
 * motion. The touch overrides rescale each event so that a vertical drag reaches the base pager as
 * a horizontal one.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages are stacked and swiped vertically: each page is moved so that a
 * horizontal page change shows as a vertical one, and touch coordinates are swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // The built-in overscroll effect would follow the base pager's horizontal axis, so it is
        // turned off.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away are hidden. In range, translationX = -position*width
            // undoes the base pager's sideways shift, and translationY = position*height moves the
            // page down instead. For example, position 0.5 gives -0.5w and +0.5h.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * Maps each axis proportionally onto the other: in a 1080×1920 view, a touch at (0, 1920)
     * becomes (1080, 0). Applying the swap twice restores the original point.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the event back so that, if the pager does not intercept it, children receive it in
        // its real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
