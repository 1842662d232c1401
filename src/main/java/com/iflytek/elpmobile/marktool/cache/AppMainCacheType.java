/*
 * Cache type for the app's main screen data: static fields hold the class-name strings of the
 * cached models, and Builder starts from a fresh instance that callers then configure through the
 * inherited builder methods.
 */
package com.iflytek.elpmobile.marktool.cache;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.model.Parent;
import com.iflytek.elpmobile.marktool.ui.community.model.ComMessage;
import com.iflytek.elpmobile.marktool.ui.main.bean.BannerInfo;

public class AppMainCacheType extends CacheType {

    public static String parentType = getClassName(Parent.class);
    public static String bannerInfoType = getClassName(BannerInfo.class);
    public static String stringType = getClassName(String.class);
    public static String comMessageType = getClassName(ComMessage.class);

    public static class Builder extends CacheType.BaseBuilder<AppMainCacheType> {
        public Builder(){
            mCacheType = new AppMainCacheType();
        }
    }

}
