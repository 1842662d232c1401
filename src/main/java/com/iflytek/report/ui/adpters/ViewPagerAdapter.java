/*
 * Pages through images in a ViewPager, one zoomable PhotoView per page. Pages come either from a
 * flat URL array, one image per page, or from URL groups, one group per page; the flat array wins
 * when both are given. Loading and failure placeholder bitmaps are decoded in the constructor and
 * shared by all pages until recycleBitmaps frees them. A non-negative score becomes scoreText,
 * which onLoadingComplete draws in red onto a copy of each loaded image. Photo taps and load
 * failures go on to the optional ViewPagerAdapterListener.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.ImageDisplayUtils;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.app.framework.widget.photoview.PhotoViewAttacher;
import com.iflytek.report.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ViewPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener, ImageLoadingListener{
    private Context context;
    private String[] urls;
    private String[][] urlGroups = null;
    private int pageCount = 0;
    private Bitmap loadingBitmap = null;
    private Bitmap failureBitmap = null;
    private boolean loadOriginal;
    private String scoreText;

    private ViewPagerAdapterListener listener;

    public ViewPagerAdapter(Context context,
                            ViewPagerAdapterListener listener,
                            String[] urls,
                            String[][] urlGroups,
                            boolean loadOriginal, double score) {
        // A negative score leaves scoreText null, so nothing is stamped; a score of 92.5 gives
        // "92.5分".
        if(score >= 0){
            scoreText = score + "分";
        }

        this.context = context;
        this.listener = listener;
        this.urls = urls;
        this.urlGroups = urlGroups;
        this.loadOriginal = loadOriginal;

        // With both arrays null the pager has zero pages.
        if (this.urls != null){
            pageCount = this.urls.length;
        }else if (this.urlGroups != null){
            pageCount = this.urlGroups.length;
        }

        // The fields start out null, so each new adapter decodes its own pair of placeholders.
        if (loadingBitmap == null){
            loadingBitmap = decodeResource(R.drawable.img_loading_2);
        }

        if (failureBitmap == null){
            failureBitmap = decodeResource(R.drawable.img_failure_2);
        }
    }

    public static interface ViewPagerAdapterListener {
        public void onPhotoTap(View view, float x, float y);
        public void onLoadingStarted(String imageUri, View view);
        public void onLoadingFailed(String imageUri, View view, FailReason failReason);
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
    /**
     * Recycles both shared placeholders and nulls the fields, so call it only once no page still
     * shows them.
     */
    public void recycleBitmaps(){
        if (loadingBitmap != null){
            loadingBitmap.recycle();
        }
        if (failureBitmap != null){
            failureBitmap.recycle();
        }
        loadingBitmap = null;
        failureBitmap = null;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only detaches the page view; no bitmap is recycled here.
        if(container != null){
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public int getCount() {
        return pageCount;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Object instantiateItem(View container, int position) {
        PhotoView view = new PhotoView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnPhotoTapListener(this);
        // setLayerType exists from API 11, hence the guard and the TargetApi mark; it switches
        // this view to software rendering.
        if (OSUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB){
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A flat URL array loads through ImageLoaderHelper with the loading placeholder. A URL
        // group loads through ImageDisplayUtils, honours loadOriginal and uses this adapter as
        // load listener.
        if (urls != null){
            ImageLoaderHelper.displayImage(urls[position], view, ImageLoaderHelper.getDisplayOptions(R.drawable.img_loading_2));
        }else if (urlGroups != null){
            ImageDisplayUtils.displayImages(Arrays.asList(urlGroups[position]), loadOriginal, view, ImageLoaderHelper.getDisplayOptions(R.drawable.img_loading_2), this);
        }

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {}



    /**
     * 加载图片开始
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A null URI shows the failure placeholder; any other URI, even an empty one, shows the
        // loading placeholder.
        if(imageUri == null){
            ((PhotoView) view).setImageBitmap(failureBitmap);
        }else {
            ((PhotoView) view).setImageBitmap(loadingBitmap);
        }
    }

    /**
     * 加载图片失败
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        ((PhotoView) view).setImageBitmap(failureBitmap);

        if (listener != null) {
            listener.onLoadingFailed(imageUri, view, reason);
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The copy is ARGB_8888 and mutable so a Canvas can draw on it; the text is size 20 with
        // its baseline at x 50, y 45. Without a score the view keeps the image the loader set.
        if (scoreText != null) {
            Bitmap bitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextSize(20);
            canvas.drawText(scoreText, 50, 45, paint);
            ((ImageView)view).setImageBitmap(bitmap);
        }
    }

    /**
     * 加载取消
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (listener != null) {
            listener.onPhotoTap(view, x, y);
        }
    }

    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel where ARGB_8888 uses four.
     */
    private Bitmap decodeResource(int id){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(id);

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        return bitmap;
    }
}
