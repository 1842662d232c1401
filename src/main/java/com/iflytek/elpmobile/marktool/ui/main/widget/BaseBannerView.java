/*
 * Runs the same auto-scrolling pager with centered dots as a reusable container for any
 * PagerAdapter, which the caller supplies through setAdapter. A delayed MSG_AUTO_SCROLL message on
 * BannerHandler turns the page while running is true. The next page wraps back to 0 using the
 * adapter count, so the carousel loops. setScrollEnabled pauses turning separately from
 * startAutoScroll and stopAutoScroll, and page selections and drags reschedule or cancel the timer
 * as the page listener directs.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.marktool.R;

import java.lang.ref.WeakReference;

public class BaseBannerView extends RelativeLayout {
    private ViewPager pager = null;
    private ImageView[] indicators = null;
    BannerHandler handler = null;
    private int currentPosition = 0;
    private boolean running = false;
    /**
     * Second switch next to running: BannerHandler checks running, and scrollToNext checks this
     * flag before turning the page.
     */
    private boolean scrollEnabled = true;

    private static final int MSG_AUTO_SCROLL = 200;
    private static final int[] INDICATOR_RES = { R.drawable.indicator_sel, R.drawable.indicator_nor };
    /**
     * 3000 ms between automatic page turns unless setInterval changes it.
     */
    private static final int DEFAULT_INTERVAL = 3 * 1000;

    int interval = DEFAULT_INTERVAL;
    private LinearLayout indicatorContainer = null;

    /**
     * Stays null until setAdapter receives an adapter with at least one page.
     */
    private PagerAdapter adapter = null;

    public BaseBannerView(Context context) {
        this(context, null);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        handler = new BannerHandler(this);
        this.pager = new ViewPager(getContext());
        LayoutParams pagerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(pager, pagerLayoutParams);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    public void setInterval(int value) {
        interval = value;
        if (indicators!=null && indicators.length>0 && running){
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    /**
     * Any pending turn is always cancelled; a new one is scheduled only when scrolling is enabled,
     * running and the adapter has pages.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        handler.removeMessages(MSG_AUTO_SCROLL);
        if (scrollEnabled && running && adapter!=null && adapter.getCount() > 0) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    /**
     * With no adapter yet, only the flag is set; setAdapter then schedules the first turn through
     * updateIndicator.
     */
    public void startAutoScroll() {
        running = true;
        if (adapter!=null && adapter.getCount()>0 && scrollEnabled) {
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(MSG_AUTO_SCROLL);
    }

    /**
     * A null or empty adapter is ignored and the previous pages stay.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (adapter!=null && adapter.getCount()>0) {
            this.adapter = adapter;
            this.pager.setAdapter(adapter);
            buildIndicators();
            // Start on the first page, so the first dot is selected.
            int position = 0;
            updateIndicator(position);
            pager.setCurrentItem(position);
        }
    }

    private void scrollToNext() {
        if (scrollEnabled) {
            // The modulo wraps the last page to the first; for example, with 4 pages the turn from
            // page 3 goes to page 0.
            pager.setCurrentItem((currentPosition + 1) % adapter.getCount(), true);
        }
    }

    private void buildIndicators() {
        if (indicatorContainer!=null) {
            removeView(indicatorContainer);
            indicatorContainer = null;
        }
        // The dot count is taken once here, so a later change in the adapter's count is not
        // reflected until setAdapter is called again.
        int count = adapter.getCount();
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Dots are px22 squares with a px23 gap, centered at the bottom with a px20 margin.
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px23);
        int wh = getContext().getResources().getDimensionPixelOffset(R.dimen.px22);
        indicators = new ImageView[count];
        for (int i=0; i<count; i++) {
            ImageView indicator = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(wh, wh));
            if (i!=0) {
                lp.leftMargin = margin;
            }
            indicator.setBackgroundResource(INDICATOR_RES[1]);
            indicatorContainer.addView(indicator, lp);
            indicators[i] = indicator;
        }
        int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        addView(indicatorContainer, params);
    }

    /**
     * pos % count maps a page position onto a dot, and the next turn is scheduled only when there
     * are two or more dots.
     */
    final void updateIndicator(int pos) {
        currentPosition = pos;
        int count = indicators.length;
        for (int i=0, c=count; i<c; i++) {
            if (i==(pos % count)) {
                indicators[i].setBackgroundResource(INDICATOR_RES[0]);
            } else {
                indicators[i].setBackgroundResource(INDICATOR_RES[1]);
            }
        }
        if (count > 1) {
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the timer restarts unless a turn is already pending;
            // starting a drag cancels it.
            if (ViewPager.SCROLL_STATE_IDLE == state && !handler.hasMessages(MSG_AUTO_SCROLL)) {
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
            } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                handler.removeMessages(MSG_AUTO_SCROLL);
            }
        }
    };

    /**
     * The weak reference lets the view be collected while a delayed message is still queued.
     */
    private static class BannerHandler extends Handler {

        private WeakReference<BaseBannerView> mBannerViewReference = null;

        public BannerHandler(BaseBannerView bannerView) {
            mBannerViewReference = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseBannerView bannerView = mBannerViewReference.get();
            if (bannerView!=null && bannerView.running) {
                bannerView.scrollToNext();
            }
        }
    }
}
