/*
 * Shows a paged banner carousel that fills this layout, with a row of dot indicators at the bottom
 * right. On construction it shows banners from the cache, or a single placeholder page;
 * startAutoScroll or refresh fetches a fresh list over HTTP, saves it back to the cache and
 * rebuilds the pager and dots. Auto-scrolling is driven by a delayed MSG_AUTO_SCROLL message on
 * BannerHandler, which advances one page only while running is true. Every page selection
 * reschedules that message, and a user drag cancels it until the pager settles. The loading and
 * loaded flags stop requestBanners from starting a second request, unless refresh clears them
 * first.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.ui.main.adapters.BannerPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.main.bean.BannerInfo;
import com.iflytek.elpmobile.marktool.ui.main.utils.BannerHttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private ViewPager pager = null;
    private BannerPagerAdapter adapter = null;
    /**
     * One dot per banner, where the dot index is the page position modulo the dot count; stays
     * null until buildIndicators runs for a non-empty list.
     */
    private ImageView[] indicators = null;
    private List<BannerInfo> banners = null;
    BannerHandler handler = null;
    /**
     * Last page reported as selected; scrollToNext advances from it, and a new request resets it
     * to 0.
     */
    private int currentPosition = 0;

    /**
     * BannerHandler checks this before each scroll; stopAutoScroll clears it, a pending request
     * clears it, and a successful load sets it again.
     */
    boolean running = false;

    /**
     * True from the start of a request until either callback runs; loaded becomes true only on
     * success.
     */
    boolean loading = false;
    boolean loaded = false;

    private static final int MSG_AUTO_SCROLL = 200;
    /**
     * Index 0 is the selected dot, index 1 the unselected one.
     */
    private static final int[] INDICATOR_RES = { R.drawable.indicator_sel, R.drawable.indicator_nor };
    private static final int EMPTY_IMAGE_RES = R.drawable.bg_empty_bannner;
    /**
     * 5000 ms between automatic page turns unless setInterval changes it.
     */
    private static final int DEFAULT_INTERVAL = 5 * 1000;

    int interval = DEFAULT_INTERVAL;

    private int emptyResource = EMPTY_IMAGE_RES;
    private LinearLayout indicatorContainer = null;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new BannerHandler(this);
        this.pager = new ViewPager(getContext());
        LayoutParams pagerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Alpha 00 makes the pager fully transparent, so this layout's own background shows behind
        // the pages.
        pager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(pager, pagerLayoutParams);
        // Field initializers run after super() and before init(), so pageChangeListener is already
        // assigned here.
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new BannerPagerAdapter(getContext());
        // The adapter must exist before this call, because both the placeholder path and the
        // banner path hand their items to it.
        loadCachedBanners();
    }

    /**
     * The new delay takes effect at once only when dots exist and scrolling is running; otherwise
     * the next scheduled message picks it up.
     */
    public void setInterval(int value) {
        interval = value;
        if (indicators!=null && indicators.length>0 && running){
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    /**
     * Only an actual change rebuilds the placeholder page, and only while no banners are shown.
     */
    public void setEmptyResource(int emptyResource) {
        if (this.emptyResource != emptyResource) {
            this.emptyResource = emptyResource;
            // The banners field stays null until showBanners accepts a list, so null means the
            // placeholder page is still on screen.
            if (banners == null) {
                showEmptyBanner();
            }
        }
    }

    private void loadCachedBanners() {
        AppMainCacheType cacheType = new AppMainCacheType.Builder().setType(AppMainCacheType.bannerInfoType, "Banner");
        // Read with the same type key and name that the success callback saves under, so the last
        // fetched list shows at once on the next construction.
        List banners = CacheManager.getInstance().getList(cacheType);
        if (banners == null || banners.size()==0) {
            showEmptyBanner();
        } else {
            showBanners(banners);
        }
    }

    /**
     * Before the first successful load this only triggers a request, and requestBanners clears
     * running again until the request succeeds. After a load, it schedules the next page turn only
     * when there are two or more banners.
     */
    public void startAutoScroll() {
        running = true;
        if (!loaded) {
            requestBanners();
        } else if (loaded && banners!=null && banners.size()>1) {
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
        }
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(MSG_AUTO_SCROLL);
    }

    /**
     * Clearing both flags lets requestBanners go ahead even when a request is already loading or a
     * load has already succeeded.
     */
    public void refresh() {
        loaded = false;
        loading = false;
        requestBanners();
    }

    private void requestBanners() {
        if (!loaded && !loading) {
            loading = true;
            // Auto-scroll is stopped while the request is out, and the position is reset so the
            // new list starts from page 0.
            running = false;
            handler.removeMessages(MSG_AUTO_SCROLL);
            currentPosition = 0;
            // The cast requires this view's context to be an Activity; any other context throws
            // ClassCastException here.
            final BannerHttpHelper helper = new BannerHttpHelper((Activity) getContext());
            helper.setHttpListener(new HttpHelperEx.HttpHelperExListener() {
                @Override
                public void onRequestSuccess(HttpHelperEx httpHelper) {
                    loaded = true;
                    loading = false;
                    // running is set before showBanners, so the page turn that updateIndicator
                    // schedules is not dropped by BannerHandler.
                    running = true;
                    List<BannerInfo> banners = helper.getBanners();
                    AppMainCacheType cacheType = new AppMainCacheType.Builder().setType(AppMainCacheType.bannerInfoType, "Banner");
                    CacheManager.getInstance().save(banners, cacheType);
                    showBanners(banners);
                }

                @Override
                public void onRequestFailure(HttpHelperEx httpHelper) {
                    // Failure leaves the current pages on screen and running false, so nothing
                    // auto-scrolls until startAutoScroll or refresh is called again.
                    loaded = false;
                    loading = false;
                }
            });
            // The request runs without a progress dialog.
            helper.setShowDialog(false);
            helper.startRequest();
        }
    }

    /**
     * A null or empty list falls back to the placeholder page. Otherwise the list is adopted, the
     * adapter is reattached so the pager reloads its pages, the dots are rebuilt and page 0 is
     * selected.
     */
    private void showBanners(List<BannerInfo> banners) {
        boolean invalid = banners==null || banners.isEmpty();
        if (invalid || banners==this.banners) {
            showEmptyBanner();
        } else {
            this.banners = banners;
            adapter.setItems(this.banners);
            this.pager.setAdapter(adapter);
            buildIndicators();
            // This explicit call highlights the first dot and schedules auto-scroll without
            // waiting on a page-selected callback from the pager.
            updateIndicator(0);
            pager.setCurrentItem(0);
        }
    }

    /**
     * Removes the dots and shows a single placeholder item that carries the current emptyResource.
     */
    private void showEmptyBanner() {
        if (indicatorContainer!=null) {
            removeView(indicatorContainer);
            indicatorContainer = null;
        }
        List<BannerInfo> banners = new ArrayList<>();
        BannerInfo emptyBanner = new BannerInfo();
        emptyBanner.setEmptyResource(emptyResource);
        banners.add(emptyBanner);
        adapter.setItems(banners);
        this.pager.setAdapter(adapter);
    }

    private void scrollToNext() {
        // Animated move to the page after currentPosition; the page change then reaches
        // updateIndicator through the listener.
        pager.setCurrentItem(currentPosition + 1, true);
    }

    /**
     * Dots are px14 squares with a px10 gap before every dot but the first. The row is anchored
     * bottom-right with px30 right and px20 bottom margins. Any old row is removed first, so
     * repeated calls never stack rows.
     */
    private void buildIndicators() {
        if (indicatorContainer!=null) {
            removeView(indicatorContainer);
            indicatorContainer = null;
        }
        if (banners==null || banners.isEmpty()) {
            return;
        }
        int count = banners.size();
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px10);
        int wh = getContext().getResources().getDimensionPixelOffset(R.dimen.px14);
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
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px30);
        params.bottomMargin = bottomMargin;
        addView(indicatorContainer, params);
    }

    /**
     * pos % count maps a page position onto a dot; for example, with 3 banners position 4 lights
     * dot 1. indicators must already be built. The next page turn is scheduled only for two or
     * more dots, and BannerHandler still drops it while running is false.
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
            // When a drag or an animated scroll settles, the timer restarts unless a message is
            // already pending. Starting a drag cancels it, so a swipe in progress is never
            // interrupted.
            if (ViewPager.SCROLL_STATE_IDLE == state && !handler.hasMessages(MSG_AUTO_SCROLL)) {
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, interval);
            } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                handler.removeMessages(MSG_AUTO_SCROLL);
            }
        }
    };

    /**
     * The view is held only weakly, so a pending delayed message does not keep a detached view
     * alive; once the view is collected, the message does nothing.
     */
    static class BannerHandler extends Handler {

        private WeakReference<BannerView> mBannerViewReference = null;

        public BannerHandler(BannerView bannerView) {
            mBannerViewReference = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView bannerView = mBannerViewReference.get();
            if (bannerView!=null && bannerView.running) {
                bannerView.scrollToNext();
            }
        }
    }
}
