/*
 * A ViewPager that reports page selection to an OnTopicViewPagerListener, along with whether that
 * page is the last one. pageCount is captured from the adapter when it is set, and every last-page
 * check compares against it. The listener also gets a last-page event in two more cases: when
 * setCurrentItem asks again for the current last page, and when a drag on the last page ends
 * without settling.
 */
package com.iflytek.ztf.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TopicViewPager extends ViewPager {
    private int pageCount;
    private OnTopicViewPagerListener listener;

    public TopicViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new TopicPageChangeListener());
    }

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new TopicPageChangeListener());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // pageCount is a snapshot, so later changes to the adapter's count do not update it.
        pageCount = adapter.getCount();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Re-selecting the current page only notifies the listener when it is the last one
        boolean isClick = getCurrentItem() == item;
        // With 5 pages and page 4 showing, setCurrentItem(4, ...) fires onPageSelected(4, true).
        // With page 2 showing, setCurrentItem(2, ...) does nothing. Without a listener, the call
        // goes to the superclass as usual.
        if (isClick && listener != null) {
            if (item == pageCount - 1) {
                listener.onPageSelected(item, true);
            }
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setListener(OnTopicViewPagerListener listener) {
        this.listener = listener;
    }

    private class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The flag starts true, so an idle state with no drag before it reports nothing.
         */
        private boolean isScrolled = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (TopicViewPager.this.listener != null) {
                TopicViewPager.this.listener.onPageSelected(position, position == pageCount - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A drag clears the flag and any settling phase sets it again. IDLE therefore
                    // reports only when the drag ended without the pager settling.
                    isScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // A drag on the last page that did not settle elsewhere
                    if (TopicViewPager.this.getCurrentItem() == pageCount - 1) {
                        if (!isScrolled) {
                            if (TopicViewPager.this.listener != null) {
                                TopicViewPager.this.listener.onPageSelected(pageCount - 1, true);
                            }
                        }
                    }

                    // Cleared for the next gesture whichever page is showing.
                    isScrolled = true;
                    break;
            }
        }
    }

    public interface OnTopicViewPagerListener {
        void onPageSelected(int position, boolean isLast);
    }
}
