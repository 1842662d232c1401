/*
 * Shows the points store banner with a single placeholder item that carries the default drawable.
 * The one-item list makes BannerAdapter report a count of 1 and draw that drawable. Tapping it
 * opens the banner activity.
 */
package com.iflytek.elpmobile.marktool.pointstore;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.pointstore.banner.BannerAdapter;
import com.iflytek.elpmobile.marktool.pointstore.model.PointBannerInfo;
import com.iflytek.elpmobile.marktool.ui.main.widget.BaseBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城首页banner
 */

public class PointBannerView extends BaseBannerView {

    public static final int bannerResource = R.drawable.points_store_banner;//默认banner

    private BannerAdapter adapter3 = null;
    private List<PointBannerInfo> banners = new ArrayList<PointBannerInfo>();

    public PointBannerView(Context context) {
        this(context, null);
    }

    public PointBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The adapter must exist before initView hands it the list.
        adapter3 = new BannerAdapter(getContext());
        initView();
    }

    private void initView(){
        // A positive emptyResource marks this item as the default image for both bindView and
        // onClick.
        PointBannerInfo empty = new PointBannerInfo();
        empty.setEmptyResource(bannerResource);
        banners.clear();
        banners.add(empty);
        adapter3.setItems(banners);
        setAdapter(adapter3);
    }
}
