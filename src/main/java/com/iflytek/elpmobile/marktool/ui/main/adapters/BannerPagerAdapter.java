/*
 * Feeds a banner carousel in which each BannerInfo becomes a page: a plain image view, or a
 * BannerPointView for score-mall links. bindView loads an image into that page, choosing the file
 * by whether the device is a tablet. Several banners show as an endless pager: the adapter reports
 * a huge count and maps positions back with modulo. Taps on plain image views go through
 * clickListener to onBannerClick, which logs the click and then opens the external link as a web
 * page or the internal link through PlugActivator.
 */
package com.iflytek.elpmobile.marktool.ui.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.adapter.BasePagerAdapter;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.BannerInfo;
import com.iflytek.elpmobile.marktool.ui.main.utils.Module;
import com.iflytek.elpmobile.marktool.ui.main.widget.BannerPointView;
import com.iflytek.elpmobile.marktool.ui.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class BannerPagerAdapter extends BasePagerAdapter<BannerInfo> {

    /**
     * Built once in the constructor with loading and failure drawables, and shared by every banner
     * load.
     */
    private DisplayImageOptions loadingOptions = null;

    public BannerPagerAdapter(Context context) {
        super(context);
        loadingOptions = ImageLoaderHelper.getDisplayOptionsWithLoading(R.drawable.bg_banner_loading, R.drawable.bg_banner_failure);
    }

    @Override
    public int getCount() {
        // Exactly one banner gives one page. Any other count, zero included, gives
        // Integer.MAX_VALUE positions, which getItem maps back onto the list.
        return ((items.size() != 1) ? Integer.MAX_VALUE : 1);
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position onto the list: with 3 banners, position 7 maps to 7 % 3 = 1. Negative
        // positions and an empty list return null.
        return (position >= 0) && (items.size() != 0) ? items.get(position % items.size()) : null;
    }

    @Override
    public View createView(int position) {
        BannerInfo bannerInfo = (BannerInfo)getItem(position);
        if (null == bannerInfo) {
            return null;
        }
        // internalLink is JSON whose productParams field is itself a JSON string. Only a module
        // equal to Module.SCORE_MALL.name yields a BannerPointView.
        String internalLink = bannerInfo.getInternalLink();
        if (!TextUtils.isEmpty(internalLink)) {
            try {
                JSONObject jsonObject = new JSONObject(internalLink);
                String productJsonString = jsonObject.optString("productParams");
                JSONObject productJson = new JSONObject(productJsonString);
                String module = productJson.optString("module");
                if (TextUtils.equals(Module.SCORE_MALL.name, module)) {
                    return new BannerPointView(context);
                }
                return createImageView();
            } catch (Exception e) {
                return null;
            }
        }
        return createImageView();
    }

    private ImageView createImageView() {
        ImageView imageView;
        // On tablets the image gets rounded corners: the first two radius arguments use the px20
        // dimension and the last two stay 0.
        if (OSUtils.isTabletCached()) {
            RoundedImageView roundedImageView = new RoundedImageView(context);
            imageView = roundedImageView;
            roundedImageView.setCornerRadii(context.getResources().getDimensionPixelSize(R.dimen.px20),
                                            context.getResources().getDimensionPixelSize(R.dimen.px20), 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(clickListener);
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(clickListener);
        }
        return imageView;
    }

    @Override
    public void bindView(View view, BannerInfo bannerInfo, int position) {
        // A lone banner with a positive empty resource shows that drawable and returns before
        // tagging, so clickListener finds no BannerInfo and ignores taps on it.
        if (items.size() == 1 && bannerInfo.getEmptyResource() > 0) {
            ViewUtils.setImageResource((ImageView) view, bannerInfo.getEmptyResource());
            return;
        }
        // 设置图片
        String imageUrl = bannerInfo.getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                JSONObject object = new JSONObject(imageUrl);
                String baseUrl = object.optString("baseUrl");
                // image is JSON holding baseUrl plus land and port names. Tablets take land and
                // other devices take port, so baseUrl B and port p.png give B/p.png.
                String imageName = OSUtils.isTabletCached()?object.optString("land"):object.optString("port");
                imageUrl = baseUrl + "/" + imageName;
                if (view instanceof BannerPointView) {
                    ImageLoader.getInstance().displayImage(imageUrl, ((BannerPointView)view).getBgImage(), loadingOptions);
                } else {
                    // The tag carries the BannerInfo that clickListener reads. BannerPointView
                    // pages are not tagged here and never get clickListener.
                    view.setTag(bannerInfo);
                    ImageLoader.getInstance().displayImage(imageUrl, (ImageView)view, loadingOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerInfo bannerInfo = (BannerInfo)v.getTag();
            if (null != bannerInfo) {
                onBannerClick(bannerInfo);
            }
        }
    };

    public void onBannerClick(BannerInfo bannerInfo) {
        String externalLink = bannerInfo.getExternalLink();
        String internalLink = bannerInfo.getInternalLink();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", bannerInfo.getId());
        param.put("internalLink", internalLink);
        param.put("externalLink", externalLink);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1008", param);
        // An external link takes precedence over an internal one, and a banner with neither link
        // is only logged.
        if (!TextUtils.isEmpty(externalLink)) {
            openWebPage(bannerInfo.getTitle(), externalLink);
        } else if (!TextUtils.isEmpty(internalLink)) {
            // The internal link JSON is passed whole to PlugActivator.
            PlugActivator.getInstance().openProduct(this.context, internalLink);
        }
    }

    public void openWebPage(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.start(context, url, title);
        }
    }

    /**
     * Checks for an activity with this class name in the app's own package by resolving an
     * explicit intent. An empty name gives false.
     */
    private boolean isActivityAvailable(String calssName) {
        if (!TextUtils.isEmpty(calssName)) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), calssName);
            PackageManager packageManager = context.getPackageManager();
            return packageManager.resolveActivity(intent, 0) != null;
        }
        return false;
    }

    private void startInternalActivity(String className) {
        // Any failure to start, such as a class that does not resolve, is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), className);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
