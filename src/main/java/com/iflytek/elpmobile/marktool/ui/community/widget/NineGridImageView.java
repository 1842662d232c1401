/*
 * Grid of up to nine thumbnails in three rows of three, each opening a full-screen pager at its
 * own index when tapped. The constructor inflates the three rows and collects their nine
 * ImageViews in row order, so list index i is row i/3, column i%3. setImages takes URL strings and
 * setMixImages takes image records whose thumbnails go in the grid; both size the grid with
 * showImageCount, then skip reloading when the view's tag already holds the thread id. Each cell
 * is tagged with its URL and loaded through ImageLoader, whose pre-processor crops the bitmap to
 * an imageSize square. The context must be an Activity, since it is cast to one to start the pager
 * and to post work to the UI thread.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.network.HttpClientException;
import com.iflytek.elpmobile.marktool.network.ThreadImagesListener;
import com.iflytek.elpmobile.marktool.ui.community.activity.ImagePagerActivity;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends LinearLayout {
    private static final String TAG = "NineGridImageView";

    private int maxImages = 9;
    private ArrayList<LinearLayout> rows;
    private ArrayList<ImageView> imageViews;
    /**
     * The pre-processor reads imageSize when each bitmap is processed, not when this field is
     * initialised, so it sees the value the constructor sets; RGB_565 stores each pixel in two
     * bytes.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .preProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return cropBitmap(bitmap, imageSize);//裁边
                }
            }).showImageOnLoading(R.drawable.community_img_default).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    Context context;
    int imageSize;




    public NineGridImageView(Context context, boolean type) {
        this(context, null, type);
    }

    /**
     * Passes no attribute set on and caps the grid at three images.
     */
    public NineGridImageView(Context context, AttributeSet attr, boolean type) {
        this(context, null, 3, type);
    }

    public NineGridImageView(Context context, int maxImages, boolean type) {
        this(context, null, maxImages, type);
    }

    public NineGridImageView(Context context, AttributeSet attr, int maxImages,
            boolean isShowImage) {
        super(context, attr);
        this.context = context;
        this.maxImages = maxImages;
        // Cell size comes from px200 or px240 depending on OSUtils.p(), and the same value is the
        // crop size for loaded bitmaps.
        if (OSUtils.p()) {
            imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.px200);
        } else {
            imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.px240);
        }
        setOrientation(LinearLayout.VERTICAL);
        rows = new ArrayList<>();
        imageViews = new ArrayList<>();

        // Rows start GONE; showImageCount decides which ones to reveal.
        for (int i = 0; i < 3; i++) {
            LinearLayout row = (LinearLayout) LayoutInflater.from(this.context).inflate(
                    R.layout.three_image_layout, null);
            ImageView image1 = (ImageView) row.findViewById(R.id.first_image);
            ImageView image2 = (ImageView) row.findViewById(R.id.second_image);
            ImageView image3 = (ImageView) row.findViewById(R.id.third_image);
            imageViews.add(image1);
            imageViews.add(image2);
            imageViews.add(image3);
            addView(row);
            row.setVisibility(GONE);
            rows.add(row);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImages(final List<String> images, final ThreadInfo thread, final boolean isShowImage) {
        if (images != null) {
            showImageCount(images.size());
        }
        // A view already showing this thread keeps its loaded images, though cell visibility was
        // updated above.
        if (getTag() != null && getTag().equals(thread.id)) {
            return;
        }
        setTag(thread.id);
        // Empty URLs are skipped, leaving that cell's earlier tag and listener as they were; at
        // most maxImages cells are filled.
        for (int i = 0; i < images.size() && i < maxImages; i++) {
            if (!TextUtils.isEmpty(images.get(i))) {
                final int index = i;
                ImageView imageView = (ImageView) imageViews.get(i);
                // The URL tag lets loadImage drop results that arrive after the cell was given
                // another URL, and makes a click open the pager; a view with no tag falls back to
                // fetching the thread's images.
                imageView.setTag(images.get(i));
                loadImage(images.get(i), imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            if (view.getTag() != null) {
                                ImagePagerActivity.start((Activity) context, images,
                                        index,
                                        isShowImage, thread.forumId, thread.id);
                            } else {
                                loadThreadImages(thread);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the thread's image URLs and, when the list is non-empty, posts setImages on the UI
     * thread with showing enabled; a failure only logs the response text, also from the UI thread.
     */
    private void loadThreadImages(final ThreadInfo thread) {
        ComponentFactory.getInstance().getUserManager().requestThreadImages(thread.id, new ThreadImagesListener() {
            @Override
            public void onSuccess(final ArrayList<String> images) {
                if (images != null && images.size() > 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImages(images, thread, true);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(List<ThreadInfo.MixImages> mixImages) {

            }

            @Override
            public void onFailure(final HttpClientException e) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e( TAG, e.getResponseString() );
                    }
                });
            }

            @Override
            public void onProgress(long total, long current) {

            }
        });
    }

    /**
     * Keeps one original URL per record, in order and including empty ones, so a grid index points
     * at the same position in the pager list.
     */
    private List<String> extractUrls(List<ThreadInfo.MixImages> images) {
        List<String> list = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ThreadInfo.MixImages mix : images) {
                list.add(mix.originalUrl);
            }
        }
        return list;
    }

    public void setMixImages(final List<ThreadInfo.MixImages> images, final ThreadInfo thread, final boolean isShowImage) {
        if (images != null) {
            showImageCount(images.size());
        }
        if (getTag() != null && getTag().equals(thread.id)) {
            return;
        }
        setTag(thread.id);
        for (int i = 0; i < images.size() && i < maxImages; i++) {
            // The grid shows the thumbnailX120 version while the pager receives the original URLs
            // from extractUrls.
            if (!TextUtils.isEmpty(images.get(i).thumbnailX120)) {
                final int index = i;
                ImageView imageView = (ImageView) imageViews.get(i);
                imageView.setTag(images.get(i).thumbnailX120);
                loadImage(images.get(i).thumbnailX120, imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            if (view.getTag() != null) {
                                ImagePagerActivity.start((Activity) context, extractUrls(images),
                                        index,
                                        isShowImage, thread.forumId, thread.id);
                            } else {
                                loadThreadImages(thread);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the first size cells and makes the rest INVISIBLE so they keep their space, then
     * reveals size/3+1 rows, leaving out the last one when size is an exact multiple of three.
     * Examples: 4 images show rows 0 and 1; 3 show only row 0; 9 show all three; 0 shows row 0
     * with every cell invisible.
     */
    private void showImageCount(int size) {
        for (int i = 0; i < imageViews.size(); i++) {
            if (i < size) {
                imageViews.get(i).setVisibility(View.VISIBLE);
            } else {
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setVisibility(View.GONE);
        }
        for (int j = 0; j < (size / 3) + 1 && j < rows.size(); j++) {
            if ((size / 3) == 0) {
                rows.get(j).setVisibility(View.VISIBLE);
            } else if (size % 3 > 0) {
                rows.get(j).setVisibility(View.VISIBLE);
            } else if (j != (size / 3)) {
                rows.get(j).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The placeholder is set first so the cell never keeps an earlier bitmap while the new one
     * loads.
     */
    private void loadImage(final String url, final ImageView imageView) {
        imageView.setImageResource(R.drawable.community_img_default);
        ImageLoader.getInstance().loadImage(url, null, displayOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // only show the bitmap if the view still belongs to this url
                        if (loadedImage != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
    }

    /**
     * Scales a bitmap so its shorter side equals size, then cuts the centred size-by-size square;
     * a bitmap not larger than size on both sides comes back unchanged, and null input or a
     * non-positive size gives null.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int size) {
        Bitmap result = null;
        if (bitmap != null && size > 0) {
            result = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > size && height > size) {
                // The longer side keeps the aspect ratio: for 320x240 with size 240, scaledSize is
                // 240*320/240 = 320, so the bitmap is scaled to 320x240.
                int scaledSize = size * Math.max(width, height) / Math.min(width, height);
                int scaleWidth = size;
                int scaleHeight = size;

                if(width > height){
                    scaleWidth = scaledSize;
                }else {
                    scaleHeight = scaledSize;
                }

                Bitmap scaledBitmap = null;
                int x = 0;
                int y = 0;
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
                }catch (Exception e){
                    return null;
                }
                try {
                    x = (scaleWidth - size) / 2;
                    y = (scaleHeight - size) / 2;
                    // Takes a size-by-size square starting at x, y; for the 320x240 example x is
                    // 40, y is 0 and the result is 240x240.
                    result = Bitmap
                            .createBitmap(scaledBitmap, x, y, size, size);
                    // The input and the intermediate bitmap are recycled once the square exists,
                    // so neither may be drawn afterwards; any failure in this block gives null.
                    bitmap.recycle();
                    scaledBitmap.recycle();
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        return result;
    }

}
