// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): gives the 4.x share service; no platform app and no share server here, so each share reports an error code.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    /** Not 200 (done): the share service isn't here. */
    public static final int NOT_DONE = 40000;

    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new Service();
            services.put(descriptor, service);
        }
        return service;
    }

    private static class Service implements UMSocialService {
        private final SocializeEntity entity = new SocializeEntity();
        private final SocializeConfig config = new SocializeConfig();
        private final Map<Class<?>, UMediaObject> media = new HashMap<>();

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public boolean setShareMedia(UMediaObject media) {
            this.media.put(media.getClass(), media);
            return true;
        }

        /**
         * Empty here, where the 4.x SDK opens its share panel.
         */
        @Override
        public void openShare(Activity activity, boolean directShare) {
        }

        @Override
        public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
            postShare(activity, null, listener);
        }

        /**
         * Never posts: it reports onStart then onComplete with NOT_DONE rather than 200, and
         * through openShare the platform is null.
         */
        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            if (listener != null) {
                listener.onStart();
                listener.onComplete(platform, NOT_DONE, entity);
            }
        }
    }
}
