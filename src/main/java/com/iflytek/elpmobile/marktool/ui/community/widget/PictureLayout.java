/*
 * A vertical stack of rows, each holding three square ImageViews, that shows as many image URLs as
 * it has slots. initGridView rebuilds the slots: one row of smaller squares in list mode, three
 * rows of larger ones otherwise. setImages and setCoverImages both end in showImages, which loads
 * the URLs through the shared ImageLoader and hides the slots that are left over.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a thread, three in a row: one row in the thread list, up to three rows in the
 * thread detail.
 */
public class PictureLayout extends LinearLayout {

    private static final int COLUMNS = 3;

    private boolean listMode = false;
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Shared by every slot: a default placeholder shows while loading and on failure, and images
     * are cached in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.community_img_default)
            .showImageOnFail(R.drawable.community_img_default)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public PictureLayout(Context context) {
        this(context, null);
    }

    public PictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Builds the three-row layout at once, so the slots exist even if setListMode is never
        // called.
        initGridView(false);
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        initGridView(listMode);
    }

    /**
     * Builds one row in list mode, three rows otherwise.
     */
    public void initGridView(boolean listMode) {
        this.listMode = listMode;
        // Clearing the views and the list together keeps imageViews equal to the slots: 3 in list
        // mode, 9 otherwise.
        removeAllViews();
        imageViews.clear();
        int size = getResources().getDimensionPixelSize(listMode ? R.dimen.px200 : R.dimen.px240);
        int margin = getResources().getDimensionPixelSize(R.dimen.px10);
        int rows = listMode ? 1 : 3;
        for (int i = 0; i < rows; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int j = 0; j < COLUMNS; j++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams params = new LayoutParams(size, size);
                params.rightMargin = margin;
                params.bottomMargin = margin;
                row.addView(imageView, params);
                imageViews.add(imageView);
            }
            addView(row);
        }
    }

    public void setImages(List<String> images, ThreadInfo thread, boolean isShowImage) {
        showImages(images);
    }

    public void setCoverImages(List<ThreadInfo.MixImages> images, ThreadInfo thread, boolean isShowImage) {
        List<String> urls = new ArrayList<>();
        if (images != null) {
            for (ThreadInfo.MixImages image : images) {
                // Prefers the small thumbnail and falls back to the original URL when the
                // thumbnail is empty.
                urls.add(TextUtils.isEmpty(image.thumbnailX120) ? image.originalUrl : image.thumbnailX120);
            }
        }
        showImages(urls);
    }

    private void showImages(List<String> urls) {
        // URLs beyond the slot count are dropped; for example, 5 URLs in list mode show only the
        // first 3. A null list shows none.
        int count = urls == null ? 0 : Math.min(urls.size(), imageViews.size());
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (i < count) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(urls.get(i), imageView, options);
            } else {
                // Empty slots in a row that holds at least one image stay INVISIBLE to keep the
                // row's spacing, and wholly empty rows are GONE. Example with 4 URLs in three-row
                // mode: (4+2)/3 = 2 rows are in use, so slots 4 and 5 are INVISIBLE and slots 6 to
                // 8 are GONE.
                imageView.setVisibility(i / COLUMNS < (count + COLUMNS - 1) / COLUMNS ? INVISIBLE : GONE);
            }
        }
    }
}
