/*
 * Lays out up to maxSize image cells in a grid, sizing the cells from the available width and
 * placing each child by its index. setAdapter must run first. It trims the adapter's list, picks
 * the row and column counts, and grows or shrinks the child views from a per-position cache. It
 * also marks the last visible cell with an overflow badge when there are more images than fit. Its
 * requestLayout then drives onMeasure, which sizes the cells and the whole view from those counts,
 * and onLayout, which places each cell and asks the shared static ImageLoader to show its
 * thumbnail.
 */
package com.iflytek.report.ui.widget.nineGirdImage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.report.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {

    /**
     * These values are compared against the integer read from ngv_mode. In fixed-three-columns
     * mode every cell is a square one third of the width. Square-four mode only changes the grid
     * to 2 x 2 when there are exactly four images.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SQUARE_FOUR = 1;
    public static final int MODE_FIXED_THREE_COLUMNS = 2;

    /**
     * One loader is shared by every instance, so a single setImageLoader call serves all grids;
     * onLayout loads nothing while it is null.
     */
    private static NineGridView.ImageLoader imageLoader;

    /**
     * setAdapter chooses the grid shape, and onMeasure and onLayout read it; columnCount is 3
     * unless square-four mode shows exactly four images.
     */
    private int rowCount;
    private int columnCount;
    private int gridSpacing; //格子间隙
    private int singleImageSize; //单张图片尺寸
    private float singleImageRatio;
    private int maxSize; //最大数量,超过这个数量 显示更多图片
    private int mode; //九宫格显示样式

    /**
     * Cell size in pixels is computed in onMeasure and reused by onLayout, so layout relies on
     * measure having run for the same list.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Holds the list currently shown, already trimmed to maxSize. It stays null until the first
     * setAdapter, which is how setAdapter tells whether children already exist.
     */
    private List<ImageInfo> imageInfoList;

    /**
     * Caches every cell ever created, indexed by position. It never shrinks, so a removed child
     * can be reattached later with its click listener still set.
     */
    private List<ImageView> imageViews;
    NineGridViewAdapter adapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These defaults are in dp and are converted to pixels below, before any XML attribute can
        // override them with its own pixel value.
        singleImageSize = 250;
        singleImageRatio = 1f;
        maxSize = 9;
        gridSpacing = 3;
        mode = MODE_FIXED_THREE_COLUMNS;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, dm);
        singleImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, singleImageSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gridSpacing = (int) a.getDimension(R.styleable.NineGridView_ngv_gridSpacing, gridSpacing);
        singleImageSize = a.getDimensionPixelSize(R.styleable.NineGridView_ngv_singleImageSize, singleImageSize);
        singleImageRatio = a.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, singleImageRatio);
        maxSize = a.getInt(R.styleable.NineGridView_ngv_maxSize, maxSize);
        mode = a.getInt(R.styleable.NineGridView_ngv_mode, mode);
        a.recycle();

        imageViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int finalWidth, finalHeight = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (imageInfoList != null && imageInfoList.size() > 0) {
            if (mode == MODE_FIXED_THREE_COLUMNS) {
                // Example: 306 px of content width with 3 px spacing gives (306 - 6) / 3 = 100 px
                // square cells.
                itemWidth = (totalWidth - gridSpacing * 2) / 3;
                itemHeight = itemWidth;
            } else if (imageInfoList.size() == 1) {
                itemWidth = singleImageSize <= totalWidth ? singleImageSize : totalWidth;
                itemHeight = (int) (itemWidth / singleImageRatio);
                if (itemHeight > singleImageSize) {
                    // Example: a 250 px cap, 200 px width and ratio 0.5 give 200 x 400; the height
                    // exceeds 250, so the width becomes 250 / 400 * 200 = 125 and the height 250.
                    itemWidth = (int) (singleImageSize * 1f / itemHeight * itemWidth);
                    itemHeight = singleImageSize;
                }
            } else {
                itemWidth = (totalWidth - gridSpacing * 2) / 3;
                itemHeight = itemWidth;
            }

            // Total size is cells plus gaps plus padding. For example, 7 images in 3 columns make
            // 3 rows, so 100 px cells with 3 px gaps give a height of 306 px plus vertical
            // padding.
            finalWidth = itemWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            finalHeight = itemHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        } else {
            // no images: keep the given width, take no height
            finalWidth = width;
            finalHeight = 0;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //layout children.
        if (imageInfoList != null) {
            // setAdapter matched the child count to the list size, so index i is both the child
            // and its image; e.g. i = 4 with 3 columns lands in row 1, column 1.
            for (int i = 0, len = imageInfoList.size(); i < len; i++) {
                ImageView iv = (ImageView) getChildAt(i);
                int rowNum = i / columnCount;
                int left = getPaddingLeft() + i % columnCount * (gridSpacing + itemWidth);
                int top = getPaddingTop() + rowNum * (gridSpacing + itemHeight);

                iv.layout(left, top, left + itemWidth, top + itemHeight);
                // Images are requested on every layout pass, not only when the list changes.
                if (imageLoader != null) {
                    imageLoader.onDisplayImage(getContext(), iv, imageInfoList.get(i).thumbnailUrl);
                }
            }
        }
    }

    /**
     * An empty or null list hides the view and leaves the existing children and the stored list
     * untouched; otherwise the view is shown and its cells are rebuilt.
     */
    public void setAdapter(@NonNull NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter.getImageInfo();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int len = list.size();
        // A maxSize of zero or less disables trimming.
        if (maxSize > 0 && len > maxSize) {
            list = list.subList(0, maxSize);
            len = list.size();
        }
        // Rows round up: 7 images give 7 / 3 + 1 = 3 rows, while 9 give exactly 3.
        rowCount = len / 3 + (len % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (mode == MODE_SQUARE_FOUR) {
            if (len == 4) {
                rowCount = 2;
                columnCount = 2;
            }
        }
        // The first call adds one cell per image. Later calls only add or remove cells at the
        // tail, so existing children are kept.
        if (imageInfoList == null) {
            for (int i = 0; i < len; i++) {
                ImageView iv = getImageView(i);
                if (iv == null) return;
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldSize = imageInfoList.size();
            int newSize = len;
            if (oldSize > newSize) {
                removeViews(newSize, oldSize - newSize);
            } else if (oldSize < newSize) {
                for (int i = oldSize; i < newSize; i++) {
                    ImageView iv = getImageView(i);
                    if (iv == null) return;
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        // Cached cells are reused, so clear any earlier overflow count and text first.
        for (ImageView cached : imageViews) {
            if (cached instanceof NineGridViewWrapper) {
                ((NineGridViewWrapper) cached).setOverflowCount(0);
                ((NineGridViewWrapper) cached).setText("");
            }
        }
        // The badge goes on the last shown cell and counts the hidden images; e.g. 12 images with
        // maxSize 9 put 3 on the cell at index 8. The check uses the untrimmed adapter list.
        if (adapter.getImageInfo().size() > maxSize) {
            View v = getChildAt(maxSize - 1);
            if (v instanceof NineGridViewWrapper) {
                NineGridViewWrapper iv = (NineGridViewWrapper) v;
                iv.setOverflowCount(adapter.getImageInfo().size() - maxSize);
                iv.setText("更多图片");
                // The text size comes from the px28 dimension resource and is passed through
                // DensityUtils before it is applied.
                float tvSize = getResources().getDimension(R.dimen.px28);
                iv.setTextSize(DensityUtils.dpToPx(getContext(), DensityUtils.pxToDp(getContext(), tvSize)));
            }
        }
        // The list is stored only after the children are adjusted, because the branch above uses
        // the previous list's size as the old child count.
        imageInfoList = list;
        requestLayout();
    }

    /**
     * Returns the cached cell for a position or asks the adapter for a new one. The click listener
     * captures the position and reads the adapter field at click time, so it reports the current
     * adapter's full, untrimmed list.
     */
    private ImageView getImageView(final int position) {
        ImageView iv = null;
        if (position < imageViews.size()) {
            iv = imageViews.get(position);
        } else {
            iv = adapter.generateImageView(getContext());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, position, adapter.getImageInfo());
                }
            });
            imageViews.add(iv);
        }
        return iv;
    }

    /**
     * The value is stored unconverted and used directly as pixels on the next measure and layout.
     * No relayout is requested here or in the setters below.
     */
    public void setGridSpacing(int dpSize) {
        gridSpacing = dpSize;
    }

    public void setSingleImageSize(int dpSize) {
        singleImageSize = dpSize;
    }

    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static void setImageLoader(NineGridView.ImageLoader imageLoader) {
        NineGridView.imageLoader = imageLoader;
    }

    public static NineGridView.ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The app supplies this through setImageLoader; this view calls only onDisplayImage, passing
     * each cell's thumbnail URL.
     */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
