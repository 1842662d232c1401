/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout, so a tab's child index
 * equals its page index. setViewPager takes over the pager's page-change listener: on each page
 * selection it records currentPosition, restyles all tabs, scrolls the tab into the middle and
 * then forwards the event to the delegate listener. onDraw paints an underline across the bottom
 * of all the tabs and an indicator under the current tab. Style setters change either the tab
 * views (restyle), only onDraw (invalidate) or the tab layout (rebuild).
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (its page titles), that follows the pager: the tab of
 * the current page gets the selected text colour and background and an indicator line below it;
 * tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Children are added in page order, so getChildAt(i) is the tab of page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Index of the selected page. It drives both the tab styles and the indicator position.
     */
    private int currentPosition = 0;

    /**
     * Colours are ARGB ints. Heights, padding, width and text size are in pixels.
     */
    private int indicatorColor = 0xFF3FC1C6;
    private int underlineColor = 0x1A000000;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int tabPadding = 24;
    /**
     * A value of 0 makes tabs wrap their text; any positive value gives each tab that fixed width.
     */
    private int tabWidth = 0;
    private int textSize = 28;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF3FC1C6;
    /**
     * A resource id of 0 clears the tab background.
     */
    private int tabBackgroundResId = 0;
    private int selectedTabBackgroundResId = 0;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width when the tabs are narrower.
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, and the
        // lines would never be painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager needs its adapter before this call, since the tabs are built from it right
        // away.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces whatever listener the pager had. Other code should register through this
        // strip's setOnPageChangeListener to keep receiving events.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch. Call this again after the adapter's page count or
        // titles change.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // The width is fixed in the tab's layout params at this point, which is why setTabWidth
        // has to rebuild the tabs.
        LinearLayout.LayoutParams params = tabWidth > 0
                ? new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            // Every tab gets every style on each call, so a setter change reaches all tabs and not
            // only the selected one.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setBackgroundResource(selected ? selectedTabBackgroundResId : tabBackgroundResId);
        }
        invalidate();
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // This centres the tab. With the tab's left at 600, a tab width of 200 and a strip
            // width of 1000, the scroll goes to 600 - 400 = 200. A negative result is clamped to
            // 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            // The underline runs the full width of the tab row along the bottom edge of the strip.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null && indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            // The indicator jumps from tab to tab on page selection. onPageScrolled does not move
            // it.
            canvas.drawRect(currentTab.getLeft(), height - indicatorHeight, currentTab.getRight(), height, rectPaint);
        }
    }

    /**
     * This listener keeps the strip in step with the pager and passes every callback on to
     * delegatePageListener when one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Styles and scrolling are updated before the delegate runs, so the delegate sees the
            // strip already on the new tab.
            currentPosition = position;
            updateTabStyles();
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * Only onDraw reads the indicator and underline settings, so a redraw is enough without a
     * restyle.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        this.underlineHeight = heightPx;
        invalidate();
    }

    public void setTabPadding(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Because the width lives in each tab's layout params, changing it rebuilds all tabs.
     */
    public void setTabWidth(int widthPx) {
        this.tabWidth = widthPx;
        notifyDataSetChanged();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setSelectedTabBackground(int resId) {
        this.selectedTabBackgroundResId = resId;
        updateTabStyles();
    }
}
