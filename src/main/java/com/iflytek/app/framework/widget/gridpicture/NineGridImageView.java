/*
 * Shows up to nine square thumbnails in a grid, and a tap on one opens ImagePagerActivity at that
 * image. The cells are built lazily on the first showImages call, which needs a known width.
 * setImageUrls therefore renders at once only if a width was already measured, and otherwise
 * onMeasure renders when a width arrives. The rendered flag links the two: setImageUrls clears it
 * and showImages sets it. Each thumbnail is loaded through ImageLoader, cropped to a cellSize
 * square, and applied only if the cell's tag still names the same URL.
 */
package com.iflytek.app.framework.widget.gridpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends GridLayout {
    private static final String TAG = "NineGridImageView";

    private Context context;
    /**
     * Taken from AT_MOST or EXACTLY width specs; it stays 0 under UNSPECIFIED, which keeps
     * rendering on hold.
     */
    private int measuredWidth = 0;
    /**
     * Replaced by the constructor argument, and recomputed from the width when fitWidth is false.
     */
    private int columnCount = 3;
    private int maxImageCount = 9;
    private boolean fitWidth = true;
    /**
     * Cells are built once, so later width changes neither rebuild nor resize them.
     */
    private boolean initialized = false;
    private boolean rendered = false;

    /**
     * Read by the preprocessor on ImageLoader's threads; it is 0 until initCells runs, and
     * cropBitmap then returns null, so the uncropped bitmap is used.
     */
    int cellSize;

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .preProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    Bitmap result = cropBitmap(bitmap, cellSize);
                    return result == null ? bitmap : result;
                }
            })
            .showImageOnLoading(R.drawable.community_img_default)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private ArrayList<ImageView> imageViews;
    private ArrayList<FrameLayout> cellLayouts;

    List<String> thumbnailUrls;
    List<String> originalUrls;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            measuredWidth = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            measuredWidth = specSize;
        }
        // Rendering happens before super.onMeasure, so the cells and their sizes exist when
        // GridLayout measures its children.
        if (!rendered && measuredWidth > 0) {
            showImages();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public NineGridImageView(Context context, boolean fitWidth, int columnCount) {
        this(context, null, columnCount, fitWidth);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int columnCount, boolean fitWidth) {
        super(context, attrs);
        this.context = context;
        this.columnCount = columnCount;
        this.fitWidth = fitWidth;
    }

    /**
     * Nothing is built unless the context is an Activity; the lists then stay null and showImages
     * returns early. If px240 resolves to 240 and px20 to 20, fitWidth false with a width of 1080
     * gives spacing 40 and (1080 + 40) / (240 + 40) = 4 columns.
     */
    private void initCells() {
        initialized = true;
        if (context instanceof Activity) {
            int minCellSize = (int) context.getResources().getDimension(R.dimen.px240);
            int cellSpacing = (int) context.getResources().getDimension(R.dimen.px20);
            if (!fitWidth) {
                cellSpacing *= 2;
                columnCount = (measuredWidth + cellSpacing) / (minCellSize + cellSpacing);
            }
            if (columnCount <= 0) columnCount = 1;
            // With 3 columns this gives 10 / 3 = 3 rows.
            int rowCount = (maxImageCount + 1) / columnCount;
            setColumnCount(columnCount);
            setRowCount(rowCount);
            imageViews = new ArrayList<ImageView>();
            cellLayouts = new ArrayList<FrameLayout>();
            for (int i = 0; i < maxImageCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setVisibility(GONE);
                imageViews.add(imageView);
                FrameLayout cellLayout = new FrameLayout(context);
                cellLayout.setVisibility(GONE);
                cellLayouts.add(cellLayout);
                cellLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // All nine cells are added up front and hidden; showImages only switches their
                // visibility.
                addView(cellLayout, new GridLayout.LayoutParams());
            }
            if (fitWidth) {
                // A width of 1000 with 3 columns and spacing 20 gives (1000 - 40) / 3 = 320.
                cellSize = (measuredWidth - (columnCount - 1) * cellSpacing) / columnCount;
            } else {
                cellSize = minCellSize;
            }
            applySpacing(cellSpacing);
        }
    }

    private int getScreenWidth() {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * This edits parameters that are already attached, so it must run after addView. With 9 cells
     * and 3 columns, indices 2, 5 and 8 get no right margin, and indices 6, 7 and 8 (i + 1 > 6)
     * get no bottom margin.
     */
    private void applySpacing(int cellSpacing) {
        int totalCount = cellLayouts.size();
        for (int i = 0; i < totalCount; i++) {
            GridLayout.LayoutParams layoutParams = (LayoutParams) cellLayouts.get(i).getLayoutParams();
            layoutParams.width = cellSize;
            layoutParams.height = cellSize;
            layoutParams.setMargins(0, 0, (i + 1) % columnCount == 0 ? 0 : cellSpacing, i + 1 > totalCount - columnCount ? 0 : cellSpacing);
        }
    }

    /**
     * The lists are stored by reference; without a measured width, onMeasure does the rendering
     * later.
     */
    public void setImageUrls(List<String> thumbnailUrls, List<String> originalUrls) {
        rendered = false;
        this.thumbnailUrls = thumbnailUrls;
        this.originalUrls = originalUrls;
        if (measuredWidth > 0) {
            showImages();
        }
    }

    private void showImages() {
        // The flag is set before any early return, so onMeasure does not retry when the cells
        // cannot be built.
        rendered = true;
        if (!initialized) {
            initCells();
        }
        if (thumbnailUrls == null || imageViews == null || cellLayouts == null) {
            return;
        }
        hideImages();
        final int imageViewCount = imageViews.size();
        final int cellLayoutCount = cellLayouts.size();
        final int urlSize = thumbnailUrls.size();
        // At most min(URL count, 9) cells are shown.
        for (int i = 0; i < urlSize && i < maxImageCount; i++) {
            final String url = thumbnailUrls.get(i);
            // An empty URL stops the loop, so no later URL is shown.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (i >= imageViewCount || i >= cellLayoutCount) {
                return;
            }
            final int index = i;
            final ImageView imageView = imageViews.get(i);
            // The tag records the URL this view now expects, which loadImage checks when a result
            // arrives.
            imageView.setTag(url);
            loadImage(url, imageView);
            imageView.setVisibility(VISIBLE);
            FrameLayout cellLayout = cellLayouts.get(i);
            cellLayout.setVisibility(VISIBLE);
            cellLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read at click time, so the click uses the latest lists passed
                    // to setImageUrls.
                    openImagePager(index, thumbnailUrls, originalUrls);
                }
            });
        }
    }

    private void hideImages() {
        if (cellLayouts == null || imageViews == null) {
            return;
        }
        int imageViewCount = imageViews.size();
        int cellLayoutCount = cellLayouts.size();
        for (int i = 0; i < cellLayoutCount; i++) {
            cellLayouts.get(i).setVisibility(GONE);
            if (i < imageViewCount) {
                imageViews.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * The lists must be ArrayList instances because they are cast; originals are preferred and
     * thumbnails are the fallback. Nothing is launched from a non-Activity context.
     */
    final void openImagePager(int index, List<String> thumbnailUrls, List<String> originalUrls) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            ArrayList<String> arrayList;
            if (originalUrls == null) {
                arrayList = (ArrayList<String>) thumbnailUrls;
            } else {
                arrayList = (ArrayList<String>) originalUrls;
            }
            intent.putStringArrayListExtra(ImagePagerActivity.INTENT_KEY_URLS, arrayList);
            intent.putExtra(ImagePagerActivity.INTENT_KEY_INDEX, index);
            context.startActivity(intent);
        }
    }

    /**
     * The placeholder is shown at once, and the load has no target view. If the cell was retagged
     * with URL B before URL A finishes, A's bitmap is dropped.
     */
    private void loadImage(final String url, final ImageView imageView) {
        imageView.setImageResource(R.drawable.community_img_default);
        ImageLoader.getInstance().loadImage(url, null, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageView.getTag() != null
                        && imageView.getTag().equals(url)) {
                    imageView.setImageBitmap(loadedImage);
                }
            }
        });
    }

    // Scales the short side down to wantedSize, then cuts a wantedSize square out of the middle.
    private Bitmap cropBitmap(Bitmap bitmap, int wantedSize) {
        if (bitmap == null || wantedSize <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap that is not larger than wantedSize on both sides is returned unchanged.
        if (width > wantedSize && height > wantedSize) {
            // Example with wantedSize 300: 600x800 scales to 300x400, and the middle 300x300 from
            // y = 50 is kept. 800x600 scales to 400x300, and the middle 300x300 from x = 50 is kept.
            int temp = Math.max(width, height) * wantedSize / Math.min(width, height);
            int w1 = width > height ? temp : wantedSize;
            int h1 = width > height ? wantedSize : temp;
            Bitmap emptyBitmap;
            try {
                emptyBitmap = Bitmap.createScaledBitmap(bitmap, w1, h1, true);
            } catch (Exception e) {
                // A null result makes the preprocessor fall back to the uncropped bitmap.
                return null;
            }
            int x = (w1 - wantedSize) / 2;
            int y = (h1 - wantedSize) / 2;
            try {
                Bitmap outBitmap = Bitmap.createBitmap(emptyBitmap, x, y, wantedSize, wantedSize);
                // Both the source and the scaled bitmap are recycled, so only outBitmap survives.
                bitmap.recycle();
                emptyBitmap.recycle();
                bitmap = outBitmap;
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
