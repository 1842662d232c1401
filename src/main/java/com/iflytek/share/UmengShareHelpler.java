/*
 * Wraps the Umeng share SDK behind one lazily created instance. postShare requests runtime
 * permissions and builds a UMShareListener that forwards result, error and cancel to an optional
 * ShareCallBack. It then chooses what to send from the filled fields of ShareParams. The other
 * methods run or check platform authorisation, map ShareType to SHARE_MEDIA, test whether the QQ,
 * WeChat or Weibo app is installed, and pass activity results and release calls on to UMShareAPI.
 */
package com.iflytek.share;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享帮助类
 */

public class UmengShareHelpler {

    /**
     * Single shared instance, created on the first getInstance call. getInstance is synchronized,
     * so concurrent first calls cannot create two.
     */
    private static UmengShareHelpler mSelf;

    /**
     * 单例模式
     *
     * @return
     */
    public static synchronized UmengShareHelpler getInstance() {
        if (mSelf == null) {
            mSelf = new UmengShareHelpler();
        }
        return mSelf;
    }

    /**
     * Time in milliseconds of the last success that reached a callback. It is static, so the 500
     * ms window is shared by every share started through this class.
     */
    static long time = 0l;

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void initUmengSdk(Context context) {
        // Obtaining the UMShareAPI object for the context is the only work done here.
        UMShareAPI.get(context);
    }

    /**
     * 设置SSO回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setSsoCallBack(Context context, int requestCode, int resultCode, Intent data) {
        // Forwards an activity's onActivityResult arguments to the SDK so it can deliver results
        // of authorisation or sharing flows started through it.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享无回调
     * @param activity
     * @param type
     * @param params
     */
    public void share(Activity activity, ShareType type, ShareParams params) {
        postShare(activity, type, null, params);
    }

    /**
     * 分享有回调
     * @param activity
     * @param type
     * @param params
     */
    public void share(Activity activity, ShareType type, ShareCallBack back,  ShareParams params) {
        postShare(activity, type, back, params);
    }

    /**
     * 分享
     *
     * @param type
     * @param params
     */
    public void postShare(final Activity activity, final ShareType type, final ShareCallBack back, ShareParams params) {
        // Permissions are requested before every share, so on Android 6.0 and above the activity
        // passed in must be a real Activity.
        checkPermissions(activity);
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyLogUtil.d("开始分享");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                MyLogUtil.d("分享成功");
                long curtime = System.currentTimeMillis();
                // For example, results at 1000 ms and 1300 ms give one success callback, because
                // 300 is not above 500. A result at 1600 ms is handled again and moves the mark to
                // 1600.
                if (curtime - time > 500L) { // 500毫秒内的重复成功回调只处理一次
                    time = curtime;
                    if (back != null) {
                        back.success("分享成功", type);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // getMessage() may be null, and it is passed to error as is.
                MyLogUtil.d("分享错误" + throwable.getMessage());
                if (back != null) {
                    back.error(throwable.getMessage(), type);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                MyLogUtil.d("分享取消");
                if (back != null) {
                    back.cancel("分享取消", type);
                }
            }
        };
        // COPY and a null type have no SHARE_MEDIA mapping, so media is null for them.
        SHARE_MEDIA media = convertShareMedia(type);
        // Route order: a mini-program in params wins. Otherwise a non-empty target URL is sent as
        // a UMWeb card; failing that, an image is sent, with the content as text when present;
        // failing that, plain text is sent. With none of these nothing is sent. A null type or
        // params also sends nothing, although permissions were already requested.
        if (type != null && params != null) {
            if (params.getUmMin() != null) {

                new ShareAction(activity).withMedia(params.getUmMin())
                        .setPlatform(media)
                        .setCallback(listener).share();
            } else {
                if (!TextUtils.isEmpty(params.getTargetUrl())) {
                    UMWeb umWeb = new UMWeb(params.getTargetUrl());
                    if (!TextUtils.isEmpty(params.getTitle())) {
                        umWeb.setTitle(params.getTitle());
                    }
                    if (!TextUtils.isEmpty(params.getContent())) {
                        umWeb.setDescription(params.getContent());
                    }
                    if (params.getImage() != null) {
                        umWeb.setThumb(params.getImage());
                    }
                    // COPY never goes through ShareAction. It copies only the URL to the clipboard
                    // and shows a toast, and no ShareCallBack method is called.
                    if (type.equals(ShareType.COPY)) {
                        ClipboardManager cmb = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(params.getTargetUrl());
                        ToastHelper.showToast(activity, "链接已复制成功!");
                    } else {
                        new ShareAction(activity).setPlatform(media)
                                .withMedia(umWeb).setCallback(listener).share();
                    }
                } else {
                    if (params.getImage() != null) {
                        if (!TextUtils.isEmpty(params.getContent())) {
                            new ShareAction(activity).setPlatform(media)
                                    .withText(params.getContent())
                                    .withMedia(params.getImage())
                                    .setCallback(listener).share();
                        } else {
                            new ShareAction(activity).setPlatform(media)
                                    .withMedia(params.getImage())
                                    .setCallback(listener).share();
                        }
                    } else if (!TextUtils.isEmpty(params.getContent())) {
                        //分享文字
                        new ShareAction(activity).setPlatform(media)
                                .withText(params.getContent())
                                .setCallback(listener).share();
                    }
                }
            }

        }
    }

    /**
     * 授权取消回调
     */
    public interface IAuthCancel {
        void onCancel();
    }

    /**
     * 已授权则获取平台信息，否则进行授权
     *
     * @param activity
     * @param shareMedia
     * @param listener
     */
    public void doSsoAuth(final Activity activity, final SHARE_MEDIA
            shareMedia, final UMAuthListener listener) {
        if (listener != null) {
            // A platform that is already authorised fetches user info directly, and any other
            // starts the OAuth flow; both report to the same listener. A null listener makes the
            // call do nothing.
            if (isSsoed(activity, shareMedia)) {
                UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, listener);
            } else {
                UMShareAPI.get(activity).doOauthVerify(activity, shareMedia, listener);
            }
        }
    }

    /**
     * 检测是否已经SSO登录
     *
     * @param shareMedia
     * @return
     */
    public boolean isSsoed(Activity activity, SHARE_MEDIA shareMedia) {
        return UMShareAPI.get(activity).isAuthorize(activity, shareMedia);
    }

    /**
     * 删除sso
     *
     * @param shareMedia
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA shareMedia) {
        // Passes a null listener, so the caller gets no notice when the deletion completes.
        UMShareAPI.get(activity).deleteOauth(activity, shareMedia, null);
    }

    /**
     * 转化为umeng分享实体
     *
     * @param type
     * @return
     */
    public SHARE_MEDIA convertShareMedia(ShareType type) {
        // Returns null for null input and for any type without a case, which here is COPY.
        SHARE_MEDIA shareMedia = null;
        if (type != null) {
            switch (type) {
                case QQ:
                    shareMedia = SHARE_MEDIA.QQ;
                    break;
                case WX:
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    break;
                case WXCIRCLE:
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case QQZONE:
                    shareMedia = SHARE_MEDIA.QZONE;
                    break;
                case SINA:
                    shareMedia = SHARE_MEDIA.SINA;
                    break;
                case SMS:
                    shareMedia = SHARE_MEDIA.SMS;
                    break;
                default:
                    break;
            }
        }
        return shareMedia;
    }

    /**
     * 分享回调
     */
    public interface ShareCallBack {
        void success(String back, ShareType type);

        void error(String message, ShareType type);

        void cancel(String message, ShareType type);
    }

    /**
     * 是否可用
     */
    public boolean isShareAvaiable(Context context, ShareType type) {
        // Starts as true, so SMS, COPY and null are always reported as available. Only QQ and QQ
        // zone, WeChat and Moments, and Weibo depend on their app's package being installed.
        boolean flag = true;
        if (type == ShareType.QQ || type == ShareType.QQZONE) {// 检测qq是否安装
            if (getApplicationInfo(context, "com.tencent.mobileqq") == null) {
                flag = false;
            }
        } else if (type == ShareType.WX
                || type == ShareType.WXCIRCLE) {// 检测微信是否安装
            if (getApplicationInfo(context, "com.tencent.mm") == null) {
                flag = false;
            }
        } else if (type == ShareType.SINA) {
            if (getApplicationInfo(context, "com.sina.weibo") == null) {
                flag = false;
            }
        }
        return flag;
    }

    private ApplicationInfo getApplicationInfo(Context context,
                                               String packageName) {
        ApplicationInfo packageInfo = null;
        if (packageName != null) {
            try {
                PackageManager pKManager = context.getPackageManager();
                // Throws NameNotFoundException for an uninstalled package, and the catch turns
                // that, like any other exception, into a null result.
                packageInfo = pKManager.getApplicationInfo(packageName, 0);
            } catch (Exception e) {

            }
        }
        return packageInfo;
    }

    /**
     * 分享类型
     */
    public enum ShareType {
        QQ, QQZONE, WX, WXCIRCLE, SMS, COPY,SINA
    }

    /**
     * 动态权限申请
     */
    public void checkPermissions(Context context) {
        // SDK_INT above 22 means Android 6.0 (API 23) and later, where these permissions are
        // granted at runtime; older versions skip the request.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){//6.0才用动态权限
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            int REQUEST_EXTERNAL_STORAGE = 123;
            // context must be an Activity here or the cast throws ClassCastException. Results come
            // back to that activity's onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions((Activity) context,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * 资源使用结束释放
     */
    public void release(Context context) {
        UMShareAPI.get(context).release();
    }

}
