package com.iflytek.elpmobile.marktool.ui.notification;

import android.support.v4.view.ViewPager;

/**
 * A page turned: the indicator shows its 1-based number and the box whether it is kept.
 */
class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private ImagePreviewActivity activity;

    PreviewPageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicatorText.setText(position + 1 + "/" + activity.images.size());
        activity.selectCheckBox.setChecked(activity.images.get(position).isSelect());
    }
}
