/*
 * Shows a full-screen pager of images taken either from a list of URL strings in the launching
 * intent or, when that extra is absent, from the shared GridPictureCache bitmap list. onCreate
 * builds one FrameLayout page per entry, picks the matching adapter, then creates the ViewPager
 * and stacks it under a centered spinner and a bottom row of page dots. URL pages decode strings
 * that do not start with "http" as local files; the rest go to loadImage, which fetches ".gif"
 * URLs as raw bytes into a GifDrawable and hands every other URL to ImageLoader. A single tap on a
 * photo or a tap on the root layout closes the screen, and a double tap toggles the zoom.
 */
package com.iflytek.app.framework.widget.gridpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpClient;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpResponseHandler;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

public class ImagePagerActivity extends BaseActivity {
    public static final String TAG = "ImagePagerActivity";
    /**
     * Extra holding an ArrayList of URLs or file paths; its presence alone selects URL mode over
     * bitmap mode.
     */
    public static final String INTENT_KEY_URLS = "intentKeyImageUrlList";
    /**
     * Page shown first; it defaults to 0 and is not range-checked.
     */
    public static final String INTENT_KEY_INDEX = "intentKeySelectedImageIndex";

    private PhotoViewViewPager viewPager;
    private ArrayList<String> imageUrls;
    /**
     * Set only in bitmap mode.
     */
    private ArrayList<Bitmap> bitmaps;
    private PhotoViewPagerAdapter adapter;

    /**
     * One spinner shared by all pages, so any page's load can show or hide it.
     */
    ProgressBar loadingBar;
    private int startIndex; // 最开始位置
    private PagerIndicatorDots indicator;
    /**
     * One FrameLayout per image, built in onCreate; both adapters receive this same list and index
     * it by pager position.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Replaced by a new client on every GIF load.
     */
    private AsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingBar = new ProgressBar(this);
        loadingBar.setVisibility(View.GONE);
        final FrameLayout.LayoutParams pbParamas = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pbParamas.gravity = Gravity.CENTER;
        final int indicatorBottomMargin = (int) getResources().getDimension(
                R.dimen.px50);
        final FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorParams.setMargins(0, 0, 0, indicatorBottomMargin);
        indicator = new PagerIndicatorDots(this);
        startIndex = getIntent()
                .getIntExtra(INTENT_KEY_INDEX, 0);
        if (getIntent().hasExtra(INTENT_KEY_URLS)) {// url
            imageUrls = getIntent()
                    .getStringArrayListExtra(INTENT_KEY_URLS);
            // Pages are built before the adapter exists, so getCount is already correct when the
            // pager asks for it.
            loadUrls(imageUrls);
            indicator.setPageCount(imageUrls.size());
            adapter = new PhotoViewPagerAdapter(this, pageViews);
        } else {// bitmap
            // In bitmap mode the pages come from the shared cache list as it stands at creation
            // time.
            bitmaps = GridPictureCache.bitmaps;
            loadBitmaps(bitmaps);
            indicator.setPageCount(bitmaps.size());
            adapter = new BitmapPagerAdapter(this, pageViews);
        }
        // viewPager is created inside setCurrentPage, so this call must follow adapter creation
        // and precede adding viewPager to the layout.
        setCurrentPage(startIndex);
        final FrameLayout resultLayout = new FrameLayout(this);
        resultLayout.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resultLayout.addView(loadingBar, pbParamas);
        resultLayout.addView(indicator, indicatorParams);
        // Closes the screen on any tap that reaches the root layout.
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(resultLayout);
    }

    private void loadBitmaps(List<Bitmap> urls) {
        for (Bitmap bitmap : urls) {
            FrameLayout frameLayout = new FrameLayout(this);
            setupBitmapPage(frameLayout, bitmap);
            pageViews.add(frameLayout);
        }
    }

    private void loadUrls(List<String> urls) {
        for (String url : urls) {
            FrameLayout frameLayout = new FrameLayout(this);
            setupUrlPage(frameLayout, url);
            pageViews.add(frameLayout);
        }
    }

    /**
     * Clearing the frame first means a page that the adapter sets up again holds only the new
     * PhotoView.
     */
    private void setupBitmapPage(FrameLayout frameLayout, Bitmap bitmap) {
        frameLayout.removeAllViews();
        final PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new DoubleTapListener(photoView));
        photoView.setImageBitmap(bitmap);
        frameLayout.addView(photoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * "https" URLs also start with "http" and so are downloaded; any other string, such as a path
     * like /storage/x.jpg, is read as a local file.
     */
    private void setupUrlPage(final FrameLayout frameLayout, final String imageUrl) {
        frameLayout.removeAllViews();
        final PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new DoubleTapListener(photoView));
        if (!imageUrl.startsWith("http")) {
            // post defers the work to a later pass of the UI thread, so page setup returns before
            // any decode or download starts.
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    // BitmapFactory.decodeFile returns null for a file it cannot read or decode,
                    // which leaves the PhotoView empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                    photoView.setImageBitmap(bitmap);
                }
            });
        } else {
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    loadImage(imageUrl, photoView, frameLayout);
                }
            });
        }
        frameLayout.addView(photoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the pager and the dots to the same index so they start out in step.
     */
    private void setCurrentPage(int currentIndex) {
        // 设置 ViewPager
        viewPager = new PhotoViewViewPager(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(currentIndex);
        indicator.setCurrentPage(currentIndex);
    }

    /**
     * Pages are prebuilt views, so isViewFromObject compares by identity, and the legacy overloads
     * that take a View container are used.
     */
    public class PhotoViewPagerAdapter extends PagerAdapter {

        protected List<View> views;

        public PhotoViewPagerAdapter(Context context, List<View> views) {
            this.views = views;
        }

        /**
         * Only detaches the view; it stays in the list and is reused when the page comes back.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(this.views.get(position));
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return this.views.size();
        }

        /**
         * Every time a page comes back into range, setupUrlPage replaces its PhotoView and loads
         * the image again. A position past the end of imageUrls falls back to the first URL; since
         * the pages are built from the same list, the sizes normally match.
         */
        public Object instantiateItem(View container, int position) {
            View view = this.views.get(position);
            ((ViewPager) container).addView(view);
            String url = "";
            if (imageUrls.size() > position) {
                url = imageUrls.get(position);
            } else {
                url = imageUrls.get(0);
            }
            setupUrlPage((FrameLayout) pageViews.get(position), url);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state of its own.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }
    }

    /**
     * Same page handling as the URL adapter, but each page is rebuilt from the bitmap at its
     * position.
     */
    private class BitmapPagerAdapter extends PhotoViewPagerAdapter {

        public BitmapPagerAdapter(Context context, List<View> views) {
            super(context, views);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = this.views.get(position);
            ((ViewPager) container).addView(view);
            Bitmap bitmap = bitmaps.get(position);
            setupBitmapPage((FrameLayout) pageViews.get(position), bitmap);
            return view;
        }
    }

    /**
     * Only URLs ending exactly in ".gif" are downloaded as bytes so they can animate; every other
     * URL goes through ImageLoader with its default options.
     */
    final void loadImage(String url, final ImageView imageView, final FrameLayout frameLayout) {
        if (url.endsWith(".gif")) {
            httpClient = new AsyncHttpClient();
            loadingBar.setVisibility(View.VISIBLE);
            httpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    GifDrawable gd = null;
                    try {
                        // The GIF bytes are decoded from memory; a decode error puts the failure
                        // prompt over the page.
                        gd = new GifDrawable(responseBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadFailure(frameLayout);
                    }
                    imageView.setImageDrawable(gd);
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // An HTTP failure on this path only hides the spinner and shows no prompt.
                    loadingBar.setVisibility(View.GONE);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    loadingBar.setVisibility(View.GONE);
                    showLoadFailure(frameLayout);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Blackens the page and adds the error prompt with its button hidden; because it is added last
     * in the FrameLayout, it sits above the PhotoView, and each failure adds another prompt.
     */
    private void showLoadFailure(FrameLayout frameLayout) {
        frameLayout.setBackgroundColor(Color.parseColor("#000000"));
        View excptionView = LayoutInflater.from(this).inflate(
                R.layout.exception_situation_prompt_view, null, false);
        ImageView promptImg = (ImageView) excptionView
                .findViewById(R.id.prompt_image);
        TextView promptText = (TextView) excptionView
                .findViewById(R.id.prompt_text);
        View promptBtn = excptionView
                .findViewById(R.id.prompt_btn);
        promptBtn.setVisibility(View.GONE);
        promptImg.setImageResource(R.drawable.exception_imageload_fail);
        promptText.setText(getResources().getString(
                R.string.exception_imageload_fail));
        frameLayout.addView(excptionView);
        excptionView.setVisibility(View.VISIBLE);
    }

    /**
     * A single tap closes the screen. A double tap resets any scale above 1.1 to 1 and otherwise
     * zooms to 1.5, so a scale of 1.05 becomes 1.5 and a scale of 2.0 becomes 1.
     */
    public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
        private PhotoView mPhotoView;

        public DoubleTapListener(PhotoView photoView) {
            this.mPhotoView = photoView;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            finish();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mPhotoView.getScale() - 1f > 0.1f) {
                mPhotoView.setScale(1f);
            } else {
                mPhotoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Keeps the dots in step with the selected page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            indicator.setCurrentPage(position);
        }
    }

    /**
     * When the base intercept logic throws either of these two exceptions, the exception is logged
     * and false is returned, so the pager does not intercept that event.
     */
    private class PhotoViewViewPager extends ViewPager {
        private PhotoViewViewPager(Context context) {
            super(context);
        }

        public PhotoViewViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "onInterceptTouchEvent: " + ev.toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d(TAG, "onInterceptTouchEvent: " + e.toString());
            }
            return false;
        }
    }

    /**
     * BaseActivity hooks; all setup happens in onCreate, so these are left empty.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }
}
