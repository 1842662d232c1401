/*
 * Shows the points-mall banner: a background image plus exchange and rule icons, all sent to one
 * click handler. A throttle guard drops clicks that come too fast. Accepted clicks on the
 * background or exchange icon open the points mall screen. A click on the rule icon opens the
 * points-rule web page through the static openPointRule, which also records a tracking event.
 */
package com.iflytek.elpmobile.marktool.ui.notice.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ThrottleGuard;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.pointstore.DuiBaPointStoreActivity;
import com.iflytek.elpmobile.marktool.ui.checkscore.LoadHtmlActivity;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;
import com.iflytek.elpmobile.marktool.utils.track.EventTracker;

/**
 * Banner中的积分商城视图
 */
public class BannerPointView extends CBaseViewEx {

    /** 积分玩法规则H5地址*/
    private static final String POINT_RULE_URL = "http://app.school.example/appteacher/mall/getPoint";

    /** 多次点击时间间隔*/
    private static final long CLICK_INTERVAL_MS = 1000L;
    /** 背景积分商城图片(支持点击进入积分商城), 点击支持速率限制*/
    private ImageView bgImage = null;
    /** 点击速率限制守护*/
    private ThrottleGuard clickGuard = null;
    /** 立即兑换图标*/
    private ImageView exchangeImage = null;
    /** 积分规则图标*/
    private ImageView rulerImage = null;

    public BannerPointView(Context context) {
        this(context, null);
    }

    public BannerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fields are set only in initViews, and onClick depends on clickGuard, so this call
        // must come right after super.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.banner_point_view;
    }

    @Override
    protected void initViews() {
        bgImage = (ImageView) findViewById(R.id.banner_point_bg_img);
        bindClick(bgImage);

        exchangeImage = (ImageView) findViewById(R.id.banner_point_immediately_exchange);
        bindClick(exchangeImage);
        // The exchange and rule icons are bound for clicks but start hidden, so only the
        // background can be tapped until they are made visible.
        exchangeImage.setVisibility(View.GONE);

        rulerImage = (ImageView) findViewById(R.id.banner_point_ruler);
        bindClick(rulerImage);
        rulerImage.setVisibility(View.GONE);

        // Each view instance gets its own guard, so two banner views throttle independently.
        clickGuard = new ThrottleGuard();
    }

    /**
     * 返回背景图片View
     * @return 背景图片
     */
    public ImageView getBgImage() { return bgImage; }
    
    @Override
    public void onClick(View v) {
        // A click the guard refuses within CLICK_INTERVAL_MS is dropped before any page opens, and
        // mark is reached only for accepted clicks.
        if (!clickGuard.canPass(CLICK_INTERVAL_MS)) {
            return;
        }

        clickGuard.mark();

        switch (v.getId()) {
            // The background and the exchange icon share one destination.
            case R.id.banner_point_bg_img:
            case R.id.banner_point_immediately_exchange:
                DuiBaPointStoreActivity.start(getContext());
                break;

            case R.id.banner_point_ruler:
                openPointRule(getContext());
                break;

            default:
                break;
        }
    }

    /**
     * 打开积分详细规则
     * @param context 上下文
     */
    public static void openPointRule(Context context) {
        // The method is static and needs no view instance. A null context does nothing, and the
        // tracking event fires only after the page is started.
        if (context != null) {
            LoadHtmlActivity.start(context, POINT_RULE_URL, "积分规则");
            EventTracker.trackPointRule();
        }
    }
}
