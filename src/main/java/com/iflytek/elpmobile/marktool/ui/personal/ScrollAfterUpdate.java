package com.iflytek.elpmobile.marktool.ui.personal;

import android.widget.ScrollView;

/**
 * Scrolls ParentsInfoActivity back to its top once the server's values are laid out.
 */
class ScrollAfterUpdate implements Runnable {

    private ParentsInfoActivity activity;

    ScrollAfterUpdate(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
