/*
 * Network callback for the start-page ad request: a JSON string reply is parsed into ads, cached,
 * and turned into either a splash image load or a move on to the next screen.
 */
package com.iflytek.elpmobile.marktool.manager;

import android.text.TextUtils;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.banner.AdInfo;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;

import java.util.List;

class SplashManager$2 implements BaseResponseHandler.CommonHandler {
    final  SplashManager splashManager;

    SplashManager$2(SplashManager splashManager) {
        super();
        this.splashManager = splashManager;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof String) {
            List<AdInfo> list = AdInfo.parserListFormJson(((String)object));
            // Only a non-empty ad list is cached, under key "common" with type "StartPage"; a null
            // or empty list goes straight to navigateNext.
            if (list != null && list.size() > 0) {
                AppMainCacheType cacheType = new AppMainCacheType.Builder().setType(AppMainCacheType.keyTypeName, "StartPage");
                CacheManager.getInstance().saveWithKey("common", object, cacheType);
                // Only the first ad's image is used; when getLocalImagePath gives an empty path,
                // navigation continues without a splash image.
                String localPath = this.splashManager.getLocalImagePath(list.get(0).getImgUri());
                if (TextUtils.isEmpty(localPath)) {
                    this.splashManager.navigateNext();
                } else {
                    this.splashManager.loadSplashImage(localPath);
                }
            } else {
                this.splashManager.navigateNext();
            }
        }

    }

    /**
     * Empty, like the non-String branch of onSuccess, so neither path navigates by itself.
     */
    @Override
    public void onFailed(int errCode, String errMsg) {

    }
}
