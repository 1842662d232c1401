/*
 * Runs a general-purpose carousel over any PagerAdapter the caller supplies, with no loading or
 * caching of its own. setAdapter builds one dot per adapter page and starts at page 0. A weakly
 * held Handler posts delayed MSG_SWITCH messages, and showNextPage wraps the index modulo the page
 * count. Rotation needs two flags: startAutoPlay sets autoPlaying, and setAutoPlay sets
 * autoPlayEnabled. showNextPage moves only when autoPlayEnabled is on, and handleMessage acts only
 * while autoPlaying is set.
 */
package com.iflytek.elpmobile.marktool.ui.notice.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.marktool.R;

import java.lang.ref.WeakReference;

/**
 * Banner内容区域通用控件
 */
public class BaseBannerView extends RelativeLayout
{
    /** 消息类型定义 */
    private static final int MSG_SWITCH = 200;
    /** 默认Banner切换时间 */
    private static final int DEFAULT_INTERVAL = 3000;
    /** Banner切换指示灯资源，分别是"选中","未选中" */
    private static final int[] INDICATOR_RES = {R.drawable.indicator_sel, R.drawable.indicator_nor};

    /** Banner显示使用的页面视图 */
    private ViewPager viewPager = null;
    /** 所有指示灯 */
    private ImageView[] indicators = null;
    /** 消息处理对象 */
    SwitchHandler handler = null;
    /** 当前选中指示灯索引 */
    private int currentPosition = 0;
    /** 是否处于自动轮播中 */
    private boolean autoPlaying = false;
    /** 自动轮播是否可被设置，开启与关闭 */
    private boolean autoPlayEnabled = true;
    /** 当前使用的Banner切换时间 */
    int interval = DEFAULT_INTERVAL;
    /** Banner轮播指示灯所在的布局，用于删除操作 */
    private LinearLayout indicatorLayout = null;
    /** 轮播使用的PagerAdapter */
    private PagerAdapter adapter= null;
    /** Banner内容区域的变化监听器，控制指示灯变化 */
    private ViewPager.e pageListener = new BasePageListener(this);

    /** 构造方法定义 */
    public BaseBannerView(Context context)
    {
        this(context, null);
    }

    /** 构造方法定义 */
    public BaseBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * 内容初始化
     */
    private void init()
    {
        // The handler must exist before setAdapter, because selectIndicator posts on it.
        handler = new SwitchHandler(this);
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The zero-alpha colour keeps the pager background transparent.
        viewPager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(viewPager, params);
        viewPager.a(pageListener);
    }

    /**
     * 设置Banner自动轮播时间, 默认为3秒
     * @param ms 毫秒数
     */
    public void setInterval(int ms)
    {
        interval = ms;
        // This only reschedules a rotation that is already running with dots built. Otherwise the
        // new interval is picked up by the next scheduling call.
        if ((indicators != null) && (indicators.length > 0) && autoPlaying) {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }
    
    /** 
     * 设置Banner是否可执行自动轮播
     * @param enabled 是否开启自动轮播
     */
    public void setAutoPlay(boolean enabled) {
        autoPlayEnabled = enabled;
        // The pending switch is always cancelled first, so disabling stops it. Re-enabling
        // schedules again only while playing with a non-empty adapter.
        handler.removeMessages(MSG_SWITCH);
        if (autoPlayEnabled && autoPlaying && adapter != null && adapter.getCount() > 0) {
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }

    /**
     * 开启自动Banner轮播
     */
    public void startAutoPlay()
    {
        autoPlaying = true;
        // The flag is set before the adapter check. A later setAdapter call, whose selectIndicator
        // posts a switch, therefore starts rotation without another startAutoPlay.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        
        if (autoPlayEnabled) {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }

    /**
     * 停止自动Banner轮播
     */
    public void stopAutoPlay()
    {
        autoPlaying = false;
        handler.removeMessages(MSG_SWITCH);
    }

    /**
     * 设置轮播适配器
     * @param adapter 轮播适配器
     */
    public void setAdapter(PagerAdapter adapter) {
        // A null or empty adapter is ignored, and the previous adapter and dots stay in place.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        this.adapter = adapter;
        
        viewPager.setAdapter(adapter);
        // The dots are sized from this adapter's count before selectIndicator indexes them.
        buildIndicators();
        // 起始位置设置为第一页, 位于适配器的页数范围内
        int position = 0;
        
        // Page 0 and the first dot are selected. With more than one page, this also queues the
        // first switch.
        selectIndicator(position);
        viewPager.a(position);
    }

    /**
     * 显示下一个Banner页面
     */
    private void showNextPage()
    {
        if (autoPlayEnabled) {
            // The index wraps to the start. For example, with 4 pages and current page 3, (3 + 1)
            // % 4 = 0 returns to the first page.
            int position = (currentPosition + 1) % adapter.getCount();
            viewPager.setCurrentItem(position, true);
        }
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

        // The count is read once here, so the dots match the adapter's page count at the time
        // setAdapter was called.
        int size = adapter.getCount();
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px23);
        int dotWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px22);
        indicators = new ImageView[size];

        for (int i = 0; i < size; i++)
        {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    dotWidth, dotWidth));
            // Only the gaps between dots get a margin.
            if (i != 0) {
                params.leftMargin = leftMargin;
            }

            // Every dot starts unselected until selectIndicator lights one.
            dot.setBackgroundResource(INDICATOR_RES[1]);
            indicatorLayout.addView(dot, params);
            indicators[i] = dot;
        }

        int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        addView(indicatorLayout, params);
    }

    /**
     * 选中Banner指示灯
     *
     * @param position Banner位置
     */
    final void selectIndicator(int position)
    {
        // The position is the pager's page index, below count, and position % count picks the dot.
        currentPosition = position;
        int count = indicators.length;
        for (int i = 0; i < count; i++) {
            if (i == (position % count)) {
                indicators[i].setBackgroundResource(INDICATOR_RES[0]);
            } else {
                indicators[i].setBackgroundResource(INDICATOR_RES[1]);
            }
        }

        // Scheduling here ignores autoPlayEnabled. It is showNextPage that skips the move when
        // rotation is disabled. A single page never schedules a switch.
        if (count > 1) {
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessageDelayed(MSG_SWITCH, interval);
        }
    }

    /**
     * Banner页面切换的处理对象
     */
    private static class SwitchHandler extends Handler
    {
        /** 对应的Banner视图 */
        private WeakReference<BaseBannerView> viewRef = null;

        /**
         * 构造函数
         *
         * @param view 对应的BaseBannerView
         */
        public SwitchHandler(BaseBannerView view)
        {
            // The view is held weakly, so a pending message does not keep a detached view
            // reachable.
            viewRef = new WeakReference<BaseBannerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseBannerView bannerView = viewRef.get();
            // A message that arrives after stopAutoPlay, or after the view has been collected,
            // does nothing.
            if ((bannerView != null) && bannerView.autoPlaying) {
                bannerView.showNextPage();
            }
        }
    }
}
