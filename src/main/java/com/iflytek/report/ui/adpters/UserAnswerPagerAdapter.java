/*
 * Pages through student answer images in a ViewPager, one zoomable PhotoView per UserAnswer. Each
 * answer's URL list loads through ImageDisplayUtils, with this adapter as the image-loading
 * listener. Each page view is tagged with the answer score, and when loading completes a
 * non-negative score is drawn in red onto a copy of the image. Placeholders show on start and
 * failure; start, failure and completion events and photo taps go on to the optional
 * UserAnswerPagerAdapterListener. destroyItem recycles a page's bitmap when the pager removes it,
 * and recycleBitmaps covers tracked pages, which are kept only when there are three pages or
 * fewer.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.ImageDisplayUtils;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.app.framework.widget.photoview.PhotoViewAttacher;
import com.iflytek.report.R;
import com.iflytek.report.model.UserAnswer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserAnswerPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener,
        ImageLoadingListener{
    private Context context;
    private int pageCount = 0;
    private DisplayImageOptions displayOptions;
    private UserAnswerPagerAdapterListener listener;
    private List<UserAnswer>answers;
    private boolean loadOriginal;
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    public UserAnswerPagerAdapter(Context context,
                                  UserAnswerPagerAdapterListener listener,
                                  List<UserAnswer> answers,
                                  boolean loadOriginal) {
        this.context = context;
        this.listener = listener;
        this.answers = answers;
        this.loadOriginal = loadOriginal;
        // The page count is fixed from the list size at construction, so answers must be non-null
        // and later changes to the list do not change the count.
        pageCount = this.answers.size();
        displayOptions = ImageLoaderHelper.getDisplayOptions(0);

    }

    /**
     * Receives the taps and loading events this adapter relays; on completion the bitmap passed
     * may be the score-stamped copy rather than the loaded one.
     */
    public static interface UserAnswerPagerAdapterListener {
        public void onPhotoTap(View view, float x, float y);
        public void onLoadingStarted(String imageUri, View view);
        public void onLoadingFailed(String imageUri, View view, FailReason failReason);
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
    /**
     * For each tracked page view, recycles its bitmap if not already recycled, detaches the
     * drawable callback and clears the image, then empties the tracking list. Views are tracked
     * only when instantiateItem ran with three pages or fewer.
     */
    public void recycleBitmaps(){
        int size = imageViews.size();
        for (int i = 0; i < size; i++){
            ImageView imageView = imageViews.get(i);
            if (imageView != null && imageView.getDrawable() != null){
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable){
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
                if (drawable != null){
                    drawable.setCallback(null);
                }
				imageView.setImageBitmap(null);
            }
        }
        imageViews.clear();
        System.gc();
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        if(container != null){
            ImageView imageView = (ImageView) object;
            if (imageView != null && imageView.getDrawable() != null){
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable){
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    imageView.setImageBitmap(null);
                }
                if (drawable != null){
                    drawable.setCallback(null);
                }
                System.gc();
            }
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
        // Each page is a new full-size PhotoView with this adapter as its tap listener.
        PhotoView view = new PhotoView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnPhotoTapListener(this);
        // setLayerType exists from API 11, hence the guard and the TargetApi mark; it switches
        // this view to software rendering.
        if (OSUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB){
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Only answers with at least one URL are loaded, tagged and added to the container. An
        // answer with an empty list gets a view that is returned but never added, and getmUrlList
        // must not return null.
        if (answers.get(position).getmUrlList().length > 0){
            List<String>urls = Arrays.asList(answers.get(position).getmUrlList());
            try{
                ImageDisplayUtils.displayImages(urls, loadOriginal, view, displayOptions, this);
            }catch(OutOfMemoryError e){
                System.gc();
            }
            // onLoadingComplete reads this tag back to decide whether to stamp the score.
            view.setTag(answers.get(position).getScore());
            ((ViewPager) container).addView(view, 0);
            if (pageCount <=3){
                imageViews.add(view);
            }
        }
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
        // An empty URI shows the failure placeholder at once; any other URI shows the loading
        // placeholder until completion or failure.
        if(TextUtils.isEmpty(imageUri)){
            ViewUtils.showPlaceholder((ImageView)view, R.drawable.img_failure_2);
        }else{
            ViewUtils.showPlaceholder((ImageView)view, R.drawable.img_loading_2);
        }
        if (listener != null) {
            listener.onLoadingStarted(imageUri, view);
        }
    }

    /**
     * 加载图片失败
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        ViewUtils.showPlaceholder((ImageView)view, R.drawable.img_failure_2);
        if (listener != null) {
            listener.onLoadingFailed(imageUri, view, reason);
        }
    }

    /**
     * 加载成功
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // -1 means no score, so views without a tag skip the stamp.
        double score = -1 ;
        if (view != null){
            if (view.getTag() != null){
                score =(Double) view.getTag();
            }
        }
        if (score >= 0) {
            // The copy is mutable so a Canvas can draw on it, and RGB_565 drops alpha. With a
            // score of 85.0 the text "85.0分" is drawn at size 20 with its baseline at x 50, y 45.
            Bitmap bitmap = loadedImage.copy(Bitmap.Config.RGB_565, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextSize(20);
            canvas.drawText(score + "分", 50, 45, paint);
            ((ImageView)view).setImageBitmap(bitmap);
            // Once the copy is shown, the original is recycled and loadedImage now refers to the
            // copy, so the listener receives the stamped image.
            if (!loadedImage.isRecycled()){
                loadedImage.recycle();
            }
            loadedImage = bitmap;
        }
        if (listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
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
}
