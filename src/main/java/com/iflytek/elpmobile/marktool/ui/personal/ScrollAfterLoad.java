package com.iflytek.elpmobile.marktool.ui.personal;

import android.widget.ScrollView;

/**
 * Scrolls ParentsInfoActivity back to its top once the cached values are laid out.
 */
class ScrollAfterLoad implements Runnable {

    private ParentsInfoActivity activity;

    ScrollAfterLoad(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
