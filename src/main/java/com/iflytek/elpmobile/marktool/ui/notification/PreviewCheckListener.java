package com.iflytek.elpmobile.marktool.ui.notification;

import android.widget.CompoundButton;

/**
 * The box marks the picture on the current page kept or dropped.
 */
class PreviewCheckListener implements CompoundButton.OnCheckedChangeListener {

    private ImagePreviewActivity activity;

    PreviewCheckListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.images.get(activity.viewPager.getCurrentItem()).setSelect(isChecked);
    }
}
