// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): the 4.x listeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** eCode 200 is a done share; anything else is not. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
