/*
 * Displays full-screen, swipeable images chosen by intent extras, either URLs grouped per student
 * or bitmaps placed in GridPictureCache. In URL mode loadImageList flattens a JSON array into
 * parallel imageUrls and userNames lists and turns the starting student index into a flat page
 * index; in bitmap mode the cached list is used directly. One FrameLayout per image is built into
 * pageViews, wrapped in an adapter, and shown in a ViewPager created in code, with indicator dots
 * and a shared progress bar layered in the layout's frame. Page changes update the dots and the
 * student name, taps close or zoom, and the whiteboard button opens the current URL.
 */
package com.iflytek.onlineteach.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpClient;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpResponseHandler;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.gridpicture.GridPictureCache;
import com.iflytek.app.framework.widget.gridpicture.PagerIndicatorDots;
import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 大图浏览页面，通过extra传入的参数的不同分来别进行url和bitmap的显示
 */
public class OnlineTeachImagePagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_URL_LIST = "ImageUrlList";
    public static final String EXTRA_INDEX_PAGE = "indexPage";
    /** 图片类型：0 是典型错题，1 是优秀解答 */
    public static final String EXTRA_TYPE = "type";
    public static final String TAG="OnlineTeachImagePagerActivity";
    /**
     * Created in setupViewPager rather than inflated, then added to the frame in onCreate.
     */
    PhotoViewViewPager viewPager;
    /**
     * One spinner overlays every page, so a load on any page toggles the same view.
     */
    ProgressBar progressBar;
    /** 表示对应的viewPager的position的图片是哪个学生的，用于根据滑动位置跳转图片对应的学生 */
    private ArrayList<String> userNames;
    /** 顶部显示学生名字的文本 */
    private TextView stuNameView;
    private TextView titleView;
    private PagerIndicatorDots indicatorDots;
    private PhotoViewPagerAdapter adapter;
    /** 大图浏览的图片的url集合 */
    ArrayList<String> imageUrls;
    /** 跳转到白板的按钮 */
    private TextView whiteBoardView;

    /**
     * One FrameLayout per image; index i lines up with imageUrls, userNames or bitmaps at i, and
     * the adapters read this same list.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Reused across clicks; the type entry is overwritten before each whiteboard report.
     */
    HashMap<String,String> logParams;

    /** 通过gridPicture传递过来的bitmap的集合 */
    private ArrayList<Bitmap> bitmaps;

    /**
     * Flat page index to open at; loadImageList sets it in URL mode, and it stays 0 in bitmap
     * mode.
     */
    private int currentIndex;

    /**
     * Replaced by a new client for each GIF download.
     */
    private AsyncHttpClient httpClient;

    /**
     * Value of EXTRA_TYPE, or -1 when it is absent; also passed to setWhiteBoardListener.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated before the content view is chosen, so it can be hosted inside the ZkToolsView
        // or set directly.
        View view = LayoutInflater.from(this).inflate(R.layout.onlineteach_activity_image_pager, null);

        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.activity_zk);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        // Runs after setContentView because it looks views up by id.
        initViews();
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.gravity = Gravity.CENTER;

        int indicator_point_marginBottom = (int) getResources().getDimension(R.dimen.px50);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, indicator_point_marginBottom);

        indicatorDots = new PagerIndicatorDots(this);

        // Index of the starting entry in the outer JSON array, which is one student rather than
        // one image; loadImageList converts it into currentIndex.
        final int indexPage = getIntent().getIntExtra(EXTRA_INDEX_PAGE, 0);
        pageType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // Type 0 hides the student name and type 1 keeps it. Each of the two reports its own
        // analytics event, and any other value leaves the title and name as laid out.
        if (pageType == 0) {
            LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1015", null);
            titleView.setText("典型错题");
            stuNameView.setVisibility(View.GONE);
        } else if (pageType == 1) {
            LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1016", null);
            titleView.setText("优秀解答");
        }

        //这里需要做一个特殊处理，通过gridPicture传过来的bitmaps，将bitmaps集合存在gridPictureCache中
        if(getIntent().hasExtra(EXTRA_IMAGE_URL_LIST)) {
            loadImageList(getIntent().getStringExtra(EXTRA_IMAGE_URL_LIST),indexPage);
            //添加所有url类型的page
            addUrlPages(imageUrls);
            indicatorDots.setPageCount(imageUrls.size());
            adapter = new PhotoViewPagerAdapter(this, pageViews);
        } else {
            // Bitmap mode leaves imageUrls and userNames null, so the name text is never updated
            // and a whiteboard click finds no URL and does nothing.
            bitmaps = GridPictureCache.bitmaps;
            addBitmapPages(bitmaps);
            indicatorDots.setPageCount(bitmaps.size());
            //全是bitmap的时候，adapter使用BitmapPagerAdapter
            adapter = new BitmapPagerAdapter(this, pageViews);
        }
        // Opens at currentIndex, the flattened position, not at indexPage.
        setupViewPager(currentIndex);
        FrameLayout frameLayout =  (FrameLayout) findViewById(R.id.frameLayout);
        // Added in this order so the dots and the spinner draw above the pager.
        frameLayout.addView(viewPager,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(indicatorDots,params);
        frameLayout.addView(progressBar,pp);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.color_black));
        // Null in bitmap mode; in URL mode the name of the starting page is shown.
        if (userNames != null) {
            stuNameView.setText(userNames.get(currentIndex));
        }
    }

    /**
     * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException from the
     * base intercept logic, logs them and declines to intercept that event instead of letting them
     * propagate.
     */
    class PhotoViewViewPager extends ViewPager {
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
                Log.d(OnlineTeachImagePagerActivity.TAG, "onInterceptTouchEvent: " + ev.toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d(OnlineTeachImagePagerActivity.TAG, "onInterceptTouchEvent: " + e.toString());
            }
            return false;
        }
    }

    /**
     * Flattens [{userName, imgUrl:[...]}, ...] so each image gets its owner's name at the same
     * index. For example, [{A,[u1,u2]},{B,[u3]}] with indexPage 1 gives imageUrls [u1,u2,u3],
     * userNames [A,A,B] and currentIndex 2. Any exception is printed and swallowed, which keeps
     * whatever was already added and leaves currentIndex unchanged.
     */
    private void loadImageList(String value,int indexPage) {
        imageUrls = new ArrayList<>();
        userNames = new ArrayList<>();
        // A null extra leaves both lists empty.
        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    JSONArray array = object.getJSONArray("imgUrl");
                    String userName = object.getString("userName");
                    if(array != null && array.length() > 0){
                        for (int j = 0; j < array.length(); j++) {
                            imageUrls.add(array.optString(j));
                            userNames.add(userName);
                        }
                    }
                }
                // Adds up the image counts of the entries before indexPage to find that student's
                // first image.
                int currentIndexPage = 0;
                for(int k=0;k<indexPage;k++){
                    // An indexPage past the end of the array yields a null object here, which
                    // throws and is caught below, so currentIndex stays 0.
                    JSONObject object = jsonArray.optJSONObject(k);
                    JSONArray array = object.getJSONArray("imgUrl");
                    currentIndexPage+=array.length();
                }
                currentIndex = currentIndexPage;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        View backView = findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        whiteBoardView = (TextView) findViewById(R.id.imagePage_whiteBoard);
        stuNameView = (TextView) findViewById(R.id.tv_stu_name);
        //如果是智课设备，隐藏白板按钮
        if (AppInfo.isZhiKeChannel()) {
            whiteBoardView.setVisibility(View.GONE);
        }
        backView.setOnClickListener(this);
        whiteBoardView.setOnClickListener(this);
        // Created here, so whiteboard reporting depends on initViews having run first.
        logParams=new HashMap<>();
    }



    /**
     * 为每个bitmap创建一个page，填充后加入pageViews中
     */
    private void addBitmapPages(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            FrameLayout view = new FrameLayout(this);
            // Filled now and again in BitmapPagerAdapter.instantiateItem; because fillBitmapPage
            // clears the layout first, the refill replaces the content instead of stacking it.
            fillBitmapPage(view, bitmap);
            pageViews.add(view);
        }

    }

    private void addUrlPages(List<String> urls) {
        for (String url : urls) {
            FrameLayout view = new FrameLayout(this);
            // Filling here already posts a decode or download, and
            // PhotoViewPagerAdapter.instantiateItem fills the page again, which starts another
            // load.
            fillUrlPage(view, url);
            pageViews.add(view);
        }

    }

    /**
     * 当加载的是bitmap的时候，直接设置到photoview中，无需异步加载。
     */
    private void fillBitmapPage(final FrameLayout layout, final Bitmap bitmap) {
        // Clearing first keeps repeated fills from stacking PhotoViews in the same page.
        layout.removeAllViews();
        PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new DoubleTapListener(photoView));
        photoView.setImageBitmap(bitmap);
        layout.addView(photoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void fillUrlPage(final FrameLayout layout, final String url) {
        // This also removes any failure prompt that showLoadFailure left from an earlier load.
        layout.removeAllViews();
        PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new DoubleTapListener(photoView));

        //添加本地图片显示
        if (!url.startsWith("http")) {
            final PhotoView finalPhotoView1 = photoView;
            // Decoding is deferred to the view's message queue and still runs on the main thread.
            finalPhotoView1.post(new Runnable() {
                @Override
                public void run() {
                    // decodeFile returns null for a missing or undecodable file, which leaves the
                    // page blank.
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    finalPhotoView1.setImageBitmap(bitmap);
                }
            });

        } else {
            final PhotoView finalPhotoView2 = photoView;
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    // The layout is passed along so that a failed load can add its prompt to this
                    // page.
                    loadImage(url, finalPhotoView2, layout);
                }
            });
        }

        layout.addView(photoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates a new pager each time it is called; onCreate calls it once, before adding the pager
     * to the frame.
     */
    private void setupViewPager(int from) {
        viewPager = new PhotoViewViewPager(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The dots are synced by hand to the starting page.
        viewPager.setCurrentItem(from);
        indicatorDots.setCurrentPage(from);
    }

    /**
     * Every PhotoView gets its own instance: a double tap toggles the zoom and a single tap closes
     * the viewer.
     */
    public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

        private PhotoView mPhotoView;

        public DoubleTapListener(PhotoView photoView) {
            this.mPhotoView = photoView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A scale above 1.1 snaps back to 1.0, and anything at or below zooms to 1.5. For
            // example, 2.0 resets to 1.0, while 1.05 goes to 1.5.
            if (mPhotoView.getScale() - 1.0f > 0.1f) {
                mPhotoView.setScale(1.0f);
            } else {
                mPhotoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Any confirmed single tap on an image closes the activity.
            finish();
            return true;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * During a drag, position is the first page currently displayed, so the name follows the
         * scroll before a page settles.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //当滑动图片时，顶部文本切换为对应的学生名字
            if (userNames != null) {
                stuNameView.setText(userNames.get(position));
            }
        }

        @Override
        public void onPageSelected(int position) {
            indicatorDots.setCurrentPage(position);
        }
    }

    /**
     * Serves the prebuilt pageViews list. Each time a page is instantiated it is refilled from
     * imageUrls, so pages reload whenever the pager recreates them.
     */
    public class PhotoViewPagerAdapter extends PagerAdapter {

        protected List<View> views = null;

        public PhotoViewPagerAdapter(Context context, List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            String url;
            // Positions past the URL list fall back to the first URL; with 3 views and 2 URLs,
            // position 2 shows URL 0.
            if (imageUrls.size() > position) {
                url = imageUrls.get(position);
            } else {
                url = imageUrls.get(0);
            }
            // onCreate passes pageViews itself as views, so this is the same layout as view.
            FrameLayout frameLayout = (FrameLayout)pageViews.get(position);
            fillUrlPage(frameLayout, url);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Adapter for bitmap mode; it refills pages from bitmaps by position and never reads
     * imageUrls, which stays null in this mode.
     */
    private class BitmapPagerAdapter extends PhotoViewPagerAdapter {

        public BitmapPagerAdapter(Context context, List<View> views) {
            super(context, views);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            fillBitmapPage((FrameLayout)pageViews.get(position), bitmaps.get(position));
            return view;
        }
    }

    /**
     * Replaces the button's listener with one that looks up the current page's URL at click time,
     * so it follows swipes. A type of 0 or 1 adds a labelled analytics report; other values skip
     * the report but still open the whiteboard.
     */
    public void setWhiteBoardListener(final int type) {
        whiteBoardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageUrls is null in bitmap mode, and a null or empty URL blocks navigation.
                String url = imageUrls != null ? imageUrls.get(viewPager.getCurrentItem()) : null;
                //当url不为空的时候，才能跳转到白板。
                if (!TextUtils.isEmpty(url)) {
                    //跳入添加批注的页面
                    if (type == 0) {
                        logParams.put("type", "典型错题");
                        LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name,"1008",logParams);
                    } else if (type == 1) {
                        logParams.put("type", "优秀解答");
                        LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name,"1008",logParams);
                    }
                    //如果是智课环境，调用微课录屏的方式跳转白板。
                    if (AppInfo.isZhiKeChannel()) {
                        MicroRecordHandler.getInstance().startRecord(mContext, url);
                    } else {
                        WhiteBoardActivity.startWithUrl(mContext, url);
                    }
                }
            }
        });
    }

    /**
     * 下载url，并且对加载的状态做相应的显示
     */
    final void loadImage(final String url, final ImageView imageView,
                                final FrameLayout layout) {
        // The suffix check is case-sensitive, so ".GIF" URLs take the ImageLoader path.
        if (url.endsWith(".gif")) {
            httpClient = new AsyncHttpClient();
            progressBar.setVisibility(View.VISIBLE);
            httpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    GifDrawable gifDrawable = null;
                    try {
                        // If decoding throws, gifDrawable stays null and the image view is
                        // cleared.
                        gifDrawable = new GifDrawable(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView.setImageDrawable(gifDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    showLoadFailure(layout);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 图片加载失败时显示对应界面
     *
     * @param layout 要添加对应默认界面的父布局
     */
    private void showLoadFailure(final FrameLayout layout) {
        // The prompt is added on top of the existing PhotoView rather than replacing it;
        // removeAllViews in fillUrlPage clears it on the next fill.
        layout.setBackgroundColor(Color.parseColor("#000000"));
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.exception_situation_prompt_view, null,
                        false);

        ImageView promptImageView = (ImageView) emptyView
                .findViewById(R.id.prompt_image);
        TextView promptTextView = (TextView) emptyView
                .findViewById(R.id.prompt_text);
        View promptView = emptyView.findViewById(R.id.prompt_btn);
        // The retry button is hidden, so the prompt only informs the user.
        promptView.setVisibility(View.GONE);

        promptImageView.setImageResource(R.drawable.exception_imageload_fail);
        promptTextView.setText(getResources().getString(
                R.string.exception_imageload_fail));

        layout.addView(emptyView);
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * These framework lifecycle hooks do no work in this viewer.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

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

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * On the first click, the whiteboard branch installs the real listener. After that,
     * whiteBoardView no longer calls this method, so later clicks go straight to that listener.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.btn_back){
            finish();
        }else if (v.getId() == R.id.imagePage_whiteBoard) {
            setWhiteBoardListener(pageType);
            // 立即执行新设置的监听，使第一次点击就能跳转白板
            whiteBoardView.performClick();
        }
    }
}
