// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): the 4.x share service.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

    SocializeConfig getConfig();

    boolean setShareMedia(UMediaObject media);

    void openShare(Activity activity, boolean directShare);

    void openShare(Activity activity, SocializeListeners.SnsPostListener listener);

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
