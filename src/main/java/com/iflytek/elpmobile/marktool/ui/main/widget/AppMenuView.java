/*
 * Shows app menus in pages: each inner list of the list given to setMenus becomes one ViewPager
 * page through a reused AppMenuPagerAdapter. When there is more than one page, a row of dots is
 * added at the bottom, one per page. The page-change listener marks the selected page's dot and
 * records the page in currentPage. A Handler subclass advances one page per message while the view
 * is still reachable.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.adapters.AppMenuPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppMenuView extends FrameLayout {

    /**
     * Index 0 marks the selected page's dot, and index 1 marks the others.
     */
    private static final int[] INDICATOR_DRAWABLES = {R.drawable.app_menu_indicator_sel, R.drawable.app_menu_indicator_nor};

    private ViewPager viewPager = null;
    private AppMenuPagerAdapter adapter = null;
    private ImageView[] indicators = null;
    private List<List<AppMenu>> menuPages = null;
    /**
     * Set only by updateIndicator, so it stays unchanged while there are no dots.
     */
    private int currentPage = 0;

    private LinearLayout indicatorContainer = null;

    public AppMenuView(Context context) {
        this(context, null);
    }

    public AppMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alpha 00 makes the pager background fully transparent.
        viewPager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(viewPager, layoutParams);

        viewPager.setOnPageChangeListener(pageChangeListener);
        // Created once and reused; setMenus swaps its items rather than making a new adapter.
        adapter = new AppMenuPagerAdapter(getContext());
    }

    public void setMenus(List<List<AppMenu>> menus) {

        // A null or empty list hides the whole view, and a valid list shows it. Passing the same
        // list object again keeps the view shown without rebuilding its pages.
        boolean valid = (menus != null && !menus.isEmpty());

        if (valid) {
            setVisibility(VISIBLE);
        }
        if (valid && menus != menuPages) {
            menuPages = menus;
            adapter.setItems(menuPages);
            // Setting the adapter again after setItems makes the pager drop its old pages and
            // build new ones from the new data.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            // A single page needs no dots. The old row is removed and indicators is set to null,
            // which turns updateIndicator into a no-op.
            if (menuPages.size() > 1) {
                buildIndicators();
                updateIndicator(0);
            } else if (indicatorContainer != null) {
                removeView(indicatorContainer);
                indicatorContainer = null;
                indicators = null;
            }
        } else if (!valid) {
            hide();
        }
    }

    private void hide() {
        setVisibility(GONE);
    }

    private void showNextPage() {
        // ViewPager clamps an index past the last page to the last page, so on the last page this
        // stays put.
        viewPager.setCurrentItem(currentPage + 1, true);
    }

    private void buildIndicators() {
        // Removes any old row first, so rebuilding does not stack a second row of dots.
        if (indicatorContainer != null) {
            removeView(indicatorContainer);
            indicatorContainer = null;
        }

        if (menuPages != null && !menuPages.isEmpty()) {
            int count = menuPages.size();
            indicatorContainer = new LinearLayout(getContext());
            indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);

            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px23);
            int indicatorSize = getContext().getResources().getDimensionPixelOffset(R.dimen.px14);

            indicators = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(indicatorSize, indicatorSize));

                // Margins go only between dots. With three pages, the dots start at 0, size+margin
                // and 2×(size+margin).
                if (i != 0) {
                    layoutParams.leftMargin = margin;
                }
                // Every dot starts unselected; setMenus then calls updateIndicator(0) to mark the
                // first.
                imageView.setBackgroundResource(INDICATOR_DRAWABLES[1]);

                indicatorContainer.addView(imageView, layoutParams);
                indicators[i] = imageView;
            }

            int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px40);
            int leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px60);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Combined with BOTTOM, CENTER leaves the row at the bottom edge and centered
            // horizontally.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.bottomMargin = bottomMargin;

            addView(indicatorContainer, layoutParams);
        }
    }

    private void updateIndicator(int pageIndex) {
        // Without dots, the page index is not recorded at all.
        if (!(indicators == null || indicators.length == 0)) {
            currentPage = pageIndex;
            int count = indicators.length;
            for (int i = 0; i < count; i++) {
                int index = i % count;
                // pageIndex % count wraps a position beyond the dot count, so with 3 dots position
                // 4 marks dot 1. Since i is always below count, index equals i.
                if (i == pageIndex % count) {
                    indicators[index].setBackgroundResource(INDICATOR_DRAWABLES[0]);
                } else {
                    indicators[index].setBackgroundResource(INDICATOR_DRAWABLES[1]);
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Static and holding only a weak reference, so queued messages do not keep the view in memory.
     * A message that arrives after the view is collected is dropped.
     */
    private static class AppMenuHandler extends Handler {

        private WeakReference<AppMenuView> mBannerViewReference = null;

        public AppMenuHandler(AppMenuView bannerView) {
            mBannerViewReference = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            AppMenuView bannerView = mBannerViewReference.get();
            if (bannerView != null) {
                bannerView.showNextPage();
            }
        }
    }
}
