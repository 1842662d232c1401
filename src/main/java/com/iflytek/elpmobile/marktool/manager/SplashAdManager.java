/*
 * Keeps one splash advertisement. refreshAd fetches the banners tagged TEA_APP_ADV, caches the
 * first one in ACache under advTag as a one-element JSON list, and downloads its image into a
 * splashAd folder under the app path, named after the URL's last segment. getCurrentAd returns the
 * cached ad only inside its start–end window, and loadCachedBitmap decodes the most recently
 * touched image. A pending click stored under splashClickTag is acted on at the next refreshAd,
 * before the cache is cleared.
 */
package com.iflytek.elpmobile.marktool.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.banner.AdInfo;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SplashAdManager {

    /**
     * This is the ACache key where a clicked ad is expected as AdInfo JSON. handleSplashClick
     * reads it and then removes it.
     */
    public final String splashClickTag = "SPLASH_CLICK_TAG";

    /**
     * This value is both the banner tag requested from the server and the ACache key of the saved
     * ad list.
     */
    public final String advTag = "TEA_APP_ADV";


    //是否启用开屏广告
    private boolean enabled = false;

    private static SplashAdManager instance;

    /**
     * The constructor makes sure the splash image folder exists. getAdDir already creates it with
     * mkdirs, so this check is a second guard.
     */
    private SplashAdManager() {
        File dirFile = new File(getAdDir());
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first cached ad is considered, and both bounds are inclusive. Example: start 100,
     * end 200, current 150 returns the ad, while 201 returns null. A missing or unparsable cache
     * entry also returns null.
     */
    public AdInfo getCurrentAd(Context context) {
        String iteminfo = ACache.get(context).getAsString(advTag);
        List<AdInfo> list = null;

        // final, transient and static fields are excluded, the same setup refreshAd uses when
        // writing, so reading and writing see the same fields.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                        Modifier.STATIC).serializeNulls().create();

        try {
            list = gson.fromJson(iteminfo, new TypeToken<List<AdInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (list != null && list.size() > 0) {
            AdInfo adInfo = list.get(0);
            long adStartTime = adInfo.getStartTime();
            long adEndTime = adInfo.getEndTime();
            //验证是否符合过期等规则
            long curtime = AppInfo.getCurrTime();
            if (curtime >= adStartTime && curtime <= adEndTime) {
                return adInfo;
            }
        }

        return null;
    }

    public void refreshAd(final Context context) {
        //确保最后一次点击是响应的
        if (getCurrentAd(context) != null) {
            handleSplashClick(context);
        }

        //清除缓存
        ACache.get(context).remove(advTag);

        // The cache is already cleared at this point. A failed request (onFailed does nothing) or
        // an empty banner list leaves getCurrentAd returning null until a later refresh succeeds.
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        componentFactory.getUserManager().getBannerListByTag(GlobalVariables.getToken(), advTag,
                new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onFailed(int errorCode, String message) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The reply may be an object holding banners or the list itself. If it is
                        // not an object, the raw string is kept.
                        String itemInfo = String.valueOf(result);
                        try {
                            itemInfo = new JSONObject(itemInfo).optString("banners");
                        } catch (Exception e) {
                            // the reply is the banner list itself
                        }
                        JSONObject bannerObj = AdJsonParser.getInstance().getBannerAtPos(0, itemInfo, advTag);

                        if (bannerObj != null) {
                            AdInfo headerData = AdJsonParser.getInstance().getHeaderFileData(bannerObj);
                            String imagePath = headerData.getImgUri();

                            //判断是否需要重新加载开屏页
                            String tempName = getFileName(imagePath);

                            // A file already named like the image gets its modified time bumped,
                            // so loadCachedBitmap, which picks the newest file, chooses it, and
                            // the download is skipped.
                            File[] files = new File(getAdDir()).listFiles();
                            boolean cached = false;
                            if (files != null && files.length > 0) {
                                for (File f : files) {
                                    if (TextUtils.equals(f.getName(), tempName)) {
                                        f.setLastModified(System.currentTimeMillis());
                                        cached = true;
                                    }
                                }
                            }
                            //if path is empty, then return
                            if (headerData == null || TextUtils.isEmpty(headerData.getImgUri())) {
                                // Without an image URI nothing is cached, so the cache cleared
                                // earlier stays empty.
                                return;
                            }

                            //保存广告信息
                            List<AdInfo> advDatas = new ArrayList<>();
                            advDatas.add(headerData);

                            String itemInfo_header = "";
                            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
                            try {
                                itemInfo_header = gson.toJson(advDatas);
                            } catch (Exception e) {
                                e.printStackTrace();
                                itemInfo_header = null;
                            }
                            // A one-element list is stored so that getCurrentAd can read it back
                            // as a list. If serialization fails, null is put.
                            ACache.get(context).put(advTag, itemInfo_header);
                            // The image is fetched only when no file of that name was found, and
                            // it is saved under that same name.
                            if (!cached) {
                                loadImage(headerData.getImgUri(), tempName);
                            }
                        }
                    }
                });
    }

    //处理点击事件
    private void handleSplashClick(Context context) {
        // Link priority: an inner link comes first, then an external link opened in
        // WebDetailActivity with the ad title, then otherInfo used as an activity class name. An
        // inner link that parses as JSON opens the plugin named by productTag with productParams;
        // one that does not parse is used as a class name.
        String itemInfo = ACache.get(context).getAsString(SplashAdManager.getInstance().splashClickTag);
        AdInfo headerData = null;
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        try {
            headerData = gson.fromJson(itemInfo, AdInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headerData != null) {
            String extuRL = headerData.getExternalLinkUri();
            String inuRL = headerData.getInnerLinkUri();
            String activityname = headerData.getOtherInfo();
            if (!TextUtils.isEmpty(inuRL)) {
                try {
                    JSONObject linkObj = new JSONObject(inuRL);
                    // A JSON inner link without productTag, or with an empty one, opens nothing.
                    if (linkObj != null && linkObj.has("productTag")) {
                        String plugTag = linkObj.optString("productTag");
                        String params = linkObj.optString("productParams");
                        if (!TextUtils.isEmpty(plugTag)) {
                            PlugActivator.getInstance().openProduct(context, plugTag, params);
                        }
                    }
                } catch (Exception e) {
                    // not a JSON link, treat it as an activity class name
                    openActivity(inuRL, context);
                }
            } else if (!TextUtils.isEmpty(extuRL)) {
                openWebDetail(context, headerData.getTitle(), extuRL);
            } else if (!TextUtils.isEmpty(activityname)) {
                openActivity(activityname, context);
            }
        }
        //防止重复点击
        ACache.get(context).remove(SplashAdManager.getInstance().splashClickTag);
    }


    public void openWebDetail(Context context, String title, String innurl) {
        if (!TextUtils.isEmpty(innurl)) {
            WebDetailActivity.start(context, innurl, title);
        }
    }

    /**
     * The class name is resolved inside the app's package through the given context. Any failure
     * to start the activity is printed and swallowed.
     */
    public void openActivity(String classname, Context contex) {
        try {
            Intent intent = new Intent();
            intent.setClassName(contex, classname);
            contex.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(String path, final String tempName) {
        // Only a completed load writes a file. On failure or cancel no file appears, so the next
        // refresh finds nothing cached and tries again.
        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                File dirFile = new File(getAdDir());
                File imgFile = new File(dirFile, tempName);

                // An existing file of the same name is replaced.
                if (imgFile.exists()) {
                    imgFile.delete();
                }

                try {
                    imgFile.createNewFile();

                    FileOutputStream fos = new FileOutputStream(imgFile);

                    // The bitmap is always written as PNG, where the quality value has no effect.
                    // The file keeps the URL's name, so for example b.jpg can hold PNG data.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

                    fos.flush();
                    fos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public String getImagePath(String imagestr) {
        String targetImage = null;


        // Example: {"baseUrl":"u/","land":"l.png","port":"p.png"} gives "u/l.png" on a tablet and
        // "u/p.png" otherwise. Missing keys add empty text, and empty or invalid input returns
        // null.
        if (!TextUtils.isEmpty(imagestr)) {
            try {
                JSONObject baseInfo = new JSONObject(imagestr);
                String baseUrl = baseInfo.optString("baseUrl");
                boolean isPad = OSUtils.isTabletCached();
                if (isPad) {
                    targetImage = baseUrl + baseInfo.optString("land");
                } else {
                    targetImage = baseUrl + baseInfo.optString("port");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("TEA_APP_ADV", e.toString());

            }
        }
        return targetImage;
    }

    public Bitmap loadCachedBitmap() {
        Bitmap curBitmap = null;
        long latest = Long.MIN_VALUE;
        File dirFile = new File(getAdDir());
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                String fileName = f.getName();
                // The >= test decodes every file at least as recent as all before it, so the last
                // one decoded is the newest, and ties go to the later file in the listing. An
                // empty folder returns null.
                if (!TextUtils.isEmpty(fileName) && f.lastModified() >= latest) {
                    latest = f.lastModified();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(f);
                        curBitmap = BitmapFactory.decodeStream(fis);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }

        return curBitmap;
    }

    private void ensureAppDirs() {
        List<String> dirPaths = new ArrayList<String>();
        // Only the app root path is listed; mkdirs creates any missing parents.
        dirPaths.add(AppInfo.APP_PATH);
        for (Iterator<String> iter = dirPaths.iterator(); iter.hasNext(); ) {
            File dir = new File(iter.next());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public String getAdDir() {
        //确保目录存在才操作
        ensureAppDirs();
        File adDir = new File(AppInfo.APP_PATH + File.separator + "splashAd");
        if (adDir != null && !adDir.exists()) {
            adDir.mkdirs();
        }
        return adDir.getAbsolutePath();
    }

    private String getFileName(String imagePath) {
        String tempName = null;
        try {
            // Example: "h/a/b.png" gives "b.png", and a path with no slash gives the whole string.
            // A null path throws inside the try and returns null.
            tempName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        } catch (Exception e) {
        }
        return tempName;
    }

    public void setEnabled(boolean enabled) {
        // The flag is only stored and returned by this class.
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
