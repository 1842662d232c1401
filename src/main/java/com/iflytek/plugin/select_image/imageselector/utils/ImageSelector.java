package com.iflytek.plugin.select_image.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.plugin.select_image.imageselector.ImageSelectorActivity;

/**
 * Opens the album picker; the chosen image paths come back to onActivityResult as the string
 * list extra SELECT_RESULT.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String EXTRA_SINGLE = "is_single";
    public static final String EXTRA_MAX_COUNT = "max_select_count";

    public static void open(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_SINGLE, isSingle);
        intent.putExtra(EXTRA_MAX_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
