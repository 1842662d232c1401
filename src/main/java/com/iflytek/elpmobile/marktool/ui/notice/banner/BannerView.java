/*
 * Rotates banner images in a ViewPager that fills this layout, with one dot per banner centred
 * along the bottom. On construction it shows cached BannerInfo data, or a single placeholder page
 * when the cache is empty. Calling startAutoPlay before data is loaded sends the server request
 * instead of scheduling a switch. While autoPlaying is set, a weakly held Handler posts delayed
 * MSG_SWITCH messages that advance the page. selectIndicator re-queues the next switch, so each
 * page change restarts the countdown. The package-private handler, loading, loaded and interval
 * fields are reachable from other classes in this package.
 */
package com.iflytek.elpmobile.marktool.ui.notice.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.ui.notice.request.NoticeLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner内容区域组件
 */
public class BannerView extends RelativeLayout
{

    /** 消息类型定义 */
    private static final int MSG_SWITCH = 200;

    /** 默认Banner切换时间 */
    private static final int DEFAULT_INTERVAL = 5000;

    /** 空模式下图片资源 */
    private static final int EMPTY_RES = R.drawable.bg_empty_bannner;

    /** Banner切换指示灯资源，分别是"选中","未选中" */
    private static final int[] INDICATOR_RES = {R.drawable.indicator_sel, R.drawable.indicator_nor};

    /** Banner显示使用的页面视图 */
    private ViewPager viewPager = null;

    /** Banner对应的数据适配器 */
    private BannerAdapter adapter = null;

    /** 所有指示灯 */
    private ImageView[] indicators = null;

    /** Banner缓存列表 */
    private List<BannerInfo> banners = null;

    /** 消息处理对象 */
    SwitchHandler handler = null;

    /** 当前选中指示灯索引 */
    private int currentPosition = 0;

    /** 是否处于自动轮播中 */
    private boolean autoPlaying = false;

    /** 当前是否在请求Banner数据 */
    boolean loading = false;

    /** 是否已经请求到数据 */
    boolean loaded = false;

    /** 当前使用的Banner切换时间 */
    int interval = DEFAULT_INTERVAL;

    /** 当前使用的空模式资源 */
    private int emptyResource = EMPTY_RES;

    /** Banner轮播指示灯所在的布局，用于删除操作 */
    private LinearLayout indicatorLayout = null;

    /** Banner内容区域的变化监听器，控制指示灯变化 */
    private ViewPager.e pageListener = new BannerPageListener(this);

    /** 构造方法定义 */
    public BannerView(Context context)
    {
        this(context, null);
    }

    /** 构造方法定义 */
    public BannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The ViewPager and adapter must exist before cached banners are shown. init creates both.
        init();
    }

    /**
     * 内容初始化
     */
    private void init()
    {
        // The handler is created first because loadCachedBanners can reach selectIndicator, which
        // posts messages on it.
        handler = new SwitchHandler(this);
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The #00ffffff value has zero alpha, so the pager background is fully transparent and
        // whatever lies behind it shows through.
        viewPager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(viewPager, params);
        viewPager.a(pageListener);

        adapter = new BannerAdapter(getContext());
        // Cached data appears right away. Server data is requested only later, from startAutoPlay.
        loadCachedBanners();
    }

    /**
     * 设置Banner自动轮播时间, 默认为5秒
     *
     * @param ms 毫秒数
     */
    public void setInterval(int ms)
    {
        interval = ms;
        // This only reschedules a rotation that is already running. Otherwise the new interval is
        // first read by the next selectIndicator or startAutoPlay call.
        if ((indicators != null) && (indicators.length > 0) && autoPlaying)
        {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }

    /**
     * 设置Banner无数据时显示的图片资源
     * @param resource Banner无数据时显示的图片资源
     */
    public void setEmptyResource(int resource)
    {
        if (emptyResource != resource)
        {
            emptyResource = resource;
            // Only the empty state is redrawn here. While banners are shown, the new image is used
            // the next time showEmptyBanner runs.
            if (banners == null)
            {
                showEmptyBanner();
            }
        }
    }

    /**
     * 加载Banner缓存数据
     */
    private void loadCachedBanners()
    {
        List<BannerInfo> list = CacheManager.getInstance().get(CacheType.Banner);

        // An empty cached list is treated the same as a missing one.
        if ((list == null) || (list.size() == 0))
        {
            showEmptyBanner();
        } else
        {
            setBanners(list);
        }
    }

    /**
     * 开启自动Banner轮播
     */
    public void startAutoPlay()
    {
        autoPlaying = true;
        // Before data is loaded, starting only fires the request. With one banner or none, nothing
        // is scheduled.
        if (!loaded)
        {
            requestBanners();
        } else if (loaded)
        {
            if ((banners != null) && (banners.size() > 1))
            {
                handler.removeMessages(MSG_SWITCH);
                handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
            }
        }
    }

    /**
     * 停止自动Banner轮播
     */
    public void stopAutoPlay()
    {
        autoPlaying = false;
        // handleMessage also checks autoPlaying, so clearing it stops rotation even for a message
        // that is already being delivered.
        handler.removeMessages(MSG_SWITCH);
    }

    /**
     * 请求服务器加载Banner数据
     */
    private void requestBanners()
    {
        // loading is set before execute, so a second call made during the request returns here.
        // Once loaded is set, no more requests are sent.
        if (loaded || loading) {
            return;
        }

        loading = true;
        // The context must be an Activity, or this cast throws ClassCastException.
        NoticeLoader loader = new NoticeLoader((Activity) getContext());
        loader.setListener(new LoadCallback(this, loader));
        loader.setShowProgress(false);
        loader.execute();
    }
    /**
     * 设置需要显示的Banner数据
     * @param banners Banner数据
     */
    private void setBanners(List<BannerInfo> banners)
    {
        boolean isEmpty = (banners == null) || (banners.isEmpty());
        // A null or empty list, or the same list instance already shown, falls back to the
        // placeholder and leaves this.banners as it was.
        if (isEmpty || (banners == this.banners)) {
            showEmptyBanner();
            return;
        }

        this.banners = banners;
        adapter.setData(this.banners);
        viewPager.setAdapter(adapter);
        // The dots must exist before selectIndicator, which indexes them.
        buildIndicators();

        // 多于一页时从数量的整数倍位置开始，使其对应第一个指示灯
        int position = (this.banners.size() == 1) ? 0 : (this.banners.size() * DEFAULT_INTERVAL);
        // With 3 banners the start position is 3 * 5000 = 15000, and 15000 % 3 = 0, so the first
        // dot is lit.
        selectIndicator(position);
        viewPager.a(position);
    }

    /**
     * 显示空Banner
     */
    private void showEmptyBanner()
    {
        // The dot row is removed so that no dots show over the placeholder. The indicators array
        // itself is left unchanged.
        if (indicatorLayout != null)
        {
            removeView(indicatorLayout);
            indicatorLayout = null;
        }

        // The placeholder is a single BannerInfo that carries only the empty-image resource, and
        // this.banners is not touched.
        List<BannerInfo> list = new ArrayList<BannerInfo>();
        BannerInfo info = new BannerInfo();
        info.setEmptyResource(emptyResource);
        list.add(info);
        adapter.setData(list);
        viewPager.setAdapter(adapter);
    }

    /**
     * 显示下一个Banner页面
     */
    private void showNextPage()
    {
        // The index is not wrapped here: currentPosition + 1 goes straight to the pager, with
        // animation.
        int position = currentPosition + 1;
        viewPager.setCurrentItem(position, true);
    }

    /**
     * 创建Banner指示灯
     */
    private void buildIndicators()
    {
        if (indicatorLayout != null)
        {
            removeView(indicatorLayout);
            indicatorLayout = null;
        }

        if ((banners == null) || (banners.isEmpty())) {
            return;
        }

        int size = banners.size();
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px23);
        int dotWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px22);
        // Each rebuild replaces the array with one dot per banner, matching banners.size().
        indicators = new ImageView[size];

        for (int i = 0; i < size; i++)
        {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    dotWidth, dotWidth));
            // Only the gaps between dots get a margin, so the first dot sits flush at the start of
            // the row.
            if (i != 0)
            {
                params.leftMargin = leftMargin;
            }

            // Every dot starts unselected, and selectIndicator lights exactly one.
            dot.setBackgroundResource(INDICATOR_RES[1]);
            indicatorLayout.addView(dot, params);
            indicators[i] = dot;
        }

        int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is pinned to the bottom centre of the banner, lifted by the px20 margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        addView(indicatorLayout, params);
    }

    /**
     * 选中Banner指示灯
     * @param position Banner位置
     */
    final void selectIndicator(int position)
    {
        // currentPosition is stored for showNextPage, which advances from it.
        currentPosition = position;
        int count = indicators.length;
        for (int i = 0; i < count; i++)
        {
            // The position can be far larger than count. For example, 15001 with 3 banners gives
            // 15001 % 3 = 1, which lights the second dot.
            if (i == (position % count))
            {
                indicators[i].setBackgroundResource(INDICATOR_RES[0]);
            } else
            {
                indicators[i].setBackgroundResource(INDICATOR_RES[1]);
            }
        }

        // A single banner never schedules a switch. For more than one, the pending message is
        // cancelled so only one switch is queued and it waits a full interval.
        if (count > 1)
        {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }

    /**
     * Banner页面切换的处理对象
     */
    static class SwitchHandler extends Handler
    {
        /** 对应的Banner视图 */
        private WeakReference<BannerView> viewRef = null;

        /**
         * 构造函数
         *
         * @param view 对应的BannerView
         */
        public SwitchHandler(BannerView view)
        {
            // The view is held weakly, so a queued message does not keep a detached BannerView
            // reachable.
            viewRef = new WeakReference<BannerView>(view);
        }

        @Override
        public void handleMessage(Message msg)
        {
            BannerView bannerView = viewRef.get();
            // Messages are ignored once the view has been collected or autoPlaying has been
            // cleared.
            if ((bannerView != null) && bannerView.autoPlaying)
            {
                bannerView.showNextPage();
            }
        }
    }
}
