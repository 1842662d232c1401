/*
 * Event that reports how an APK download ended or that it is in progress; UpgradeService posts it
 * on EventBus, and the IntDef limits the type to the five constants.
 */
package com.iflytek.lib_update.event;

import android.support.annotation.IntDef;

public class DownloadApkEvent
{
    public static final int TYPE_FAIL = -1;
    public static final int TYPE_SUCCESS = 1;
    /** 下载中 */
    public static final int TYPE_ING = 2;
    public static final int TYPE_CANCEL = 3;
    public static final int TYPE_OTHER = 4;

    @IntDef({TYPE_SUCCESS, TYPE_FAIL,TYPE_ING, TYPE_OTHER, TYPE_CANCEL})
    public @interface DOWNLOAD_TYPE {

    }

    public int mType;

    public DownloadApkEvent(@DOWNLOAD_TYPE int type)
    {
        mType = type;
    }


}
