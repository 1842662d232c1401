/*
 * Shows a banner for the points feature with a background image, an exchange button and a rules
 * button. The background and the exchange button both open DuiBaPointStoreActivity. The rules
 * button opens a web page at a fixed URL titled "积分规则" and then calls
 * PointsUrlRegistry.registerPointsRulersUrl. Taps are filtered by a ThrottleGuard, which is
 * checked against a 1000 ms interval and marked on each accepted tap.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ThrottleGuard;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.pointstore.DuiBaPointStoreActivity;
import com.iflytek.elpmobile.marktool.utils.points.PointsUrlRegistry;

public class BannerPointView extends CBaseViewEx {

    private static final String POINT_STORE_URL = "http://app.pointmall.example/appteacher/mall/getPoint";
    private static final long CLICK_INTERVAL_MS = 1000L;
    private ImageView bgImage = null;
    private ThrottleGuard clickGuard = null;
    private ImageView exchangeImage = null;
    private ImageView rulerImage = null;

    public BannerPointView(Context context) {
        this(context, null);
    }

    public BannerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void initViews() {
        bgImage = (ImageView)findViewById(R.id.banner_point_bg_img);
        bindClick(bgImage);

        exchangeImage = (ImageView)findViewById(R.id.banner_point_immediately_exchange);
        bindClick(exchangeImage);
        exchangeImage.setVisibility(VISIBLE);

        rulerImage = (ImageView)findViewById(R.id.banner_point_ruler);
        bindClick(rulerImage);
        rulerImage.setVisibility(VISIBLE);

        // onClick reads clickGuard, so it must exist before any tap is handled.
        clickGuard = new ThrottleGuard();
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    @Override
    public void onClick(View v) {
        // mark runs only for taps that pass, so rejected taps do not update the guard.
        if (clickGuard.canPass(CLICK_INTERVAL_MS)) {
            clickGuard.mark();
        } else {
            return;
        }

        switch (v.getId()) {
            case R.id.banner_point_bg_img:
            case R.id.banner_point_immediately_exchange:
                DuiBaPointStoreActivity.start(getContext());
                break;
            case R.id.banner_point_ruler:
                openPointRules(getContext());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.banner_point_view;
    }

    /**
     * Static, so it can open the rules page without this view. A null context does nothing.
     */
    public static void openPointRules(Context context) {

        if (context != null) {
            WebDetailActivity.start(context, POINT_STORE_URL, "积分规则");
            PointsUrlRegistry.registerPointsRulersUrl();
        }
    }

}
