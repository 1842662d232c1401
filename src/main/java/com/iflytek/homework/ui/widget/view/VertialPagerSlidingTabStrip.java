/*
 * A vertical counterpart of the tab strip: it builds one TextView per adapter page in a vertical
 * LinearLayout, so a tab's child index is its page index. setViewPager installs an anonymous
 * page-change listener on the pager. On selection it records currentPosition, restyles the tabs,
 * scrolls the tab to the middle and then forwards the event to the delegate. onDraw paints the
 * indicator along the bottom of the current tab.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A column of tabs, one per page of a ViewPager (its page titles), that follows the pager: the tab
 * of the current page gets the selected text colour and background and an indicator line; tapping
 * a tab shows its page.
 */
public class VertialPagerSlidingTabStrip extends ScrollView {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;

    private int indicatorColor = 0xFF3FC1C6;
    private int indicatorHeight = 6;
    private int underlineHeight = 0;
    private int textSize = 28;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF3FC1C6;
    private int tabBackgroundResId = 0;
    private int selectedTabBackgroundResId = 0;

    public VertialPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public VertialPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.VERTICAL);
        // Fill-viewport stretches this wrap-content column to the strip's height when the tabs are
        // shorter. setWillNotDraw(false) above is what lets onDraw run for this ViewGroup.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces the pager's existing listener. Other code should use this strip's
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // This centres the tab vertically. With the tab's top at 500, a tab height of
                    // 100 and a strip height of 400, the scroll goes to 500 - 150 = 350. A
                    // negative result is clamped to 0.
                    smoothScrollTo(0, Math.max(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2));
                }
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
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch. Without a pager or adapter the column is left empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Vertical padding is half the text size, fixed when the tab is built. After
            // setTextSize, the padding follows only on the next notifyDataSetChanged.
            tab.setPadding(0, textSize / 2, 0, textSize / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Tabs start on the pager's current page.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            // A resource id of 0 clears the background.
            tab.setBackgroundResource(selected ? selectedTabBackgroundResId : tabBackgroundResId);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator sits underlineHeight above the tab's bottom edge; nothing is painted in
        // that band. With a bottom of 200, an indicator height of 6 and an underline height of 0,
        // the rectangle spans 194 to 200.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null && indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(currentTab.getLeft(), currentTab.getBottom() - indicatorHeight - underlineHeight,
                    currentTab.getRight(), currentTab.getBottom() - underlineHeight, rectPaint);
        }
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * Only onDraw reads the indicator and underline heights, so a redraw is enough.
     */
    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        this.underlineHeight = heightPx;
        invalidate();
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
