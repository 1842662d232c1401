/*
 * Two-tab header that keeps its highlight in step with a ViewPager: tapping a tab pages the pager,
 * and paging selects the tab. selectTab is the single place that changes the highlight. It marks
 * the chosen title selected and shows only its underline, and it moves the pager only when the
 * page differs, so the pager callback it triggers does not loop back. Each underline is resized
 * during measure to match the width of its title.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;

/**
 * 用于ViewPager选项卡的tab view
 */
public class TabPagerView extends LinearLayout implements View.OnClickListener {
    private View firstTab;
    private View secondTab;

    private View firstLine;
    private View secondLine;

    private TextView firstTitle;
    private TextView secondTitle;

    private ViewPager viewPager;

    public TabPagerView(Context context) {
        this(context, null);
    }

    public TabPagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Child views are looked up in onFinishInflate, which runs only when this view is itself
        // inflated from XML. When it is created in code, those fields stay null.
        inflate(context, R.layout.view_tab_pager, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstTab = findViewById(R.id.tab0);
        secondTab = findViewById(R.id.tab1);

        firstLine = findViewById(R.id.line0);
        secondLine = findViewById(R.id.line1);

        firstTitle = (TextView) findViewById(R.id.tv_title0);
        secondTitle = (TextView) findViewById(R.id.tv_title1);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure so the titles' measured widths are known. The new
        // underline widths take effect through setLayoutParams, which requests another layout.
        ViewGroup.LayoutParams lp0 = firstLine.getLayoutParams();
        ViewGroup.LayoutParams lp1 = secondLine.getLayoutParams();
        if (lp0 != null && lp1 != null) {
            lp0.width = firstTitle.getMeasuredWidth();
            lp1.width = secondTitle.getMeasuredWidth();
            firstLine.setLayoutParams(lp0);
            secondLine.setLayoutParams(lp1);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            this.viewPager = viewPager;
            // Highlights the pager's current page right away, because the listener fires only on
            // later page changes.
            selectTab(viewPager.getCurrentItem());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab0) {
            selectTab(0);
        } else if (v.getId() == R.id.tab1) {
            selectTab(1);
        }
    }

    /**
     * Only indexes 0 and 1 have titles; any other index is ignored.
     */
    public void setTabTitle(String title, int index) {
        switch (index) {
            case 0:
                firstTitle.setText(title);
                break;
            case 1:
                secondTitle.setText(title);
                break;
        }
    }

    private void selectTab(int index) {
        // Example: a tap on tab 1 while the pager shows page 0 calls setCurrentItem(1). The
        // pager's onPageSelected(1) then calls back here, finds page 1 already current and only
        // refreshes the highlight.
        if (viewPager != null && index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index);
        }

        // Indexes other than 0 and 1 leave the highlight unchanged.
        switch (index) {
            case 0:
                firstTitle.setSelected(true);
                secondTitle.setSelected(false);
                firstLine.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                firstTitle.setSelected(false);
                secondTitle.setSelected(true);
                firstLine.setVisibility(View.INVISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                break;
        }
    }
}
