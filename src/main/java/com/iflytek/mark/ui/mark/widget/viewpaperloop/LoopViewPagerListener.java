/*
 * Host callbacks; LoopViewPager calls onLoopViewPagerTouchDown on intercepted DOWN events.
 */
package com.iflytek.mark.ui.mark.widget.viewpaperloop;

public interface LoopViewPagerListener {

    void onShowToast(boolean show);

    void onLoopViewPagerTouchDown();

}
