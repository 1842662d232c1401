/*
 * Shares a web link through the Umeng social SDK, or copies it to the clipboard. share2 reads a
 * ShareParams2, maps its ShareType to a SHARE_MEDIA platform with toShareMedia, builds a UMWeb
 * page and starts a ShareAction. The SDK listener then reports back through ShareCallBack with the
 * original type, and every callback call is skipped when callBack is null.
 */
package com.iflytek.app.framework.utils.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Descriptions: 网页分享（友盟）；COPY 复制链接到剪贴板
 */
public class UmengShareHelper {
    private final Activity activity;

    public UmengShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share2(ShareParams2 params, final ShareCallBack callBack) {
        final ShareType type = params.getShareType();
        // COPY never reaches the SDK: the title becomes the clip label and the URL the clip text,
        // and success is reported with a null platform even when no clipboard service was
        // returned.
        if (type == ShareType.COPY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(params.getTitle(), params.getUrl()));
            }
            if (callBack != null) {
                callBack.success(null, type);
            }
            return;
        }
        SHARE_MEDIA media = toShareMedia(type);
        // COPY returned above and every other ShareType is mapped, so only a null type lands here;
        // it reports cancel with a null platform.
        if (media == null) {
            if (callBack != null) {
                callBack.cancel(null, type);
            }
            return;
        }
        // The link is the page itself, with the title and the description text set on it.
        UMWeb web = new UMWeb(params.getUrl());
        web.setTitle(params.getTitle());
        web.setDescription(params.getText());
        if (!TextUtils.isEmpty(params.getImageUrl())) {
            web.setThumb(new UMImage(activity, params.getImageUrl()));
        }
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (callBack != null) {
                            // The platform is sent as its enum name via String.valueOf; for
                            // example, SHARE_MEDIA.WEIXIN arrives as "WEIXIN".
                            callBack.success(String.valueOf(platform), type);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Errors and user cancels both arrive as cancel, so callers cannot tell
                        // them apart.
                        if (callBack != null) {
                            callBack.cancel(String.valueOf(platform), type);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (callBack != null) {
                            callBack.cancel(String.valueOf(platform), type);
                        }
                    }
                })
                .share();
    }

    /**
     * Maps the channels one to one, for example QQZONE to QZONE, WX to WEIXIN and WXCIRCLE to
     * WEIXIN_CIRCLE; COPY has no platform and falls to default.
     */
    private static SHARE_MEDIA toShareMedia(ShareType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case QQZONE:
                return SHARE_MEDIA.QZONE;
            case WX:
                return SHARE_MEDIA.WEIXIN;
            case WXCIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case SINA:
                return SHARE_MEDIA.SINA;
            case SMS:
                return SHARE_MEDIA.SMS;
            default:
                return null;
        }
    }

    /**
     * platform is null for COPY and for a null type, and the SDK platform name otherwise.
     */
    public interface ShareCallBack {
        void success(String platform, ShareType type);

        void cancel(String platform, ShareType type);
    }

    /**
     * 分享渠道
     */
    public enum ShareType {
        QQ, QQZONE, WX, WXCIRCLE, SMS, COPY, SINA
    }
}
