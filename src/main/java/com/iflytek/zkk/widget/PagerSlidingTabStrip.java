/*
 * Builds one TextView tab per ViewPager page inside a horizontal LinearLayout held by this scroll
 * view, then draws an underline, a sliding indicator and dividers over them in onDraw.
 * setViewPager attaches the pager and registers a page listener. Its scroll callbacks store
 * currentPosition and currentPositionOffset, which onDraw uses to blend the indicator between two
 * tabs, and its selection callback restyles the tabs. notifyDataSetChanged rebuilds every tab from
 * the adapter, so it has to run again whenever the page count or titles change. Each style setter
 * either redraws, restyles or rebuilds, depending on where its value is read.
 */
package com.iflytek.zkk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs, one per page of a ViewPager (its page titles), with an indicator line under
 * the selected tab. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of the scroll view; tab i is child i and stands for page i, a mapping that
     * onDraw and updateTabStyles rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * The left page of the current swipe and the fraction (0 to 1) moved toward the next page, as
     * last reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * The constructor sets these pixel sizes from density; at density 2 the indicator is 6 px, the
     * underline 4 px, the divider inset 24 px and the tab side padding 48 px.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * When true, each tab gets zero width and weight 1, so the tabs share the strip's width
     * equally; otherwise each tab wraps its text and the strip scrolls.
     */
    private boolean shouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full view width when the tabs are narrower, so expanded
        // tabs have space to share.
        setFillViewport(true);
        // Makes sure onDraw runs, so the lines are painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (24 * density);
        // 12 sp is converted to pixels, so it follows the user's font scale; updateTabStyles
        // applies it as a pixel size.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added, not set, so each call registers one more.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores the swipe's left page and offset, then asks for a redraw so the indicator
                // follows the finger.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected flag depends on the page, but every style is reapplied to
                // every tab.
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs at once, so the pager needs its adapter before this call; otherwise the
        // strip stays empty.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or adapter the strip ends up empty rather
        // than showing old tabs.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title gives an empty tab, so there is still one tab per page.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // shouldExpand and tabPadding are read only here, which is why their setters rebuild
            // the tabs.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Puts the indicator under the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(tabTextColor);
            // Marks only the pager's current page as selected; with no pager, no tab is selected.
            tab.setSelected(pager != null && pager.getCurrentItem() == i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // The layout editor preview and an empty strip draw nothing beyond the scroll view itself.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container, which can be wider than the visible view
        // when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // min keeps the index in range if a stored position lies past the last tab after a rebuild
        // with fewer pages.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend toward the next tab. With offset 0.25, the current tab at 0 to 100 and the
        // next at 100 to 180, the indicator spans 25 to 120.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of every tab except the last, inset by dividerPadding from
        // the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved when this is called.
     */
    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    /**
     * Rebuilds all tabs, because padding is applied only when tabs are created.
     */
    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        notifyDataSetChanged();
    }

    /**
     * Takes pixels, whereas the constructor's default is given in sp.
     */
    public void setTextSize(int px) {
        tabTextSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        tabTextColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }
}
