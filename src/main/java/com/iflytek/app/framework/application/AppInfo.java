/*
 * Holds app-wide facts in static fields that init fills once: package name, version, a device
 * identifier, channel number and a working directory. The path getters build subfolders under
 * APP_PATH and create them when first asked, so init must run before them. getCurrTime applies a
 * clock offset kept in APP_TIME_D_VALUE, and isZhiKeChannel compares the loaded channel number.
 */
package com.iflytek.app.framework.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.app.framework.utils.AppInfoUtils;

import java.io.File;

public class AppInfo {
    private static final String DIRECTORY_NAME = "iflytek";
    /**
     * 版本名称
     **/
    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE;

    public static final String APP_NO = "TEACHER01";
    public static String APP_PATH;

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * 包名
     **/
    public static String APP_PACKAGE_NAME = "";
    /**
     * 设备ID
     **/
    public static String DEVICEID = "";
    /**
     * 渠道号
     **/
    public static String CHANNEL_NO = "";

    public static String ZHIKE_CHANNEL_NO = "31010012";
    public static String ZHIKE_CURRENTUSER_URL = "content://com.iflytek.launcher/currentuser";


    public static void init(Context context) {
        // An empty version name serves as the not-yet-initialised flag, and getVersionName fills
        // it on success, so later calls skip the whole block; if the package lookup fails the name
        // stays empty and the next init runs again.
        if (TextUtils.isEmpty(APP_VERSION_NAME)) {
            APP_PACKAGE_NAME = context.getPackageName();
            APP_VERSION_NAME = getVersionName(context);
            DEVICEID = getImei(context);
            CHANNEL_NO = AppInfoUtils.getChannelCode(context);
            // External storage is used only when it is mounted and write permission is granted;
            // otherwise the app-private files directory becomes the working directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
                // Example: package com.example.app with storage root /storage/emulated/0 gives
                // /storage/emulated/0/iflytek/com.example.app.
                APP_PATH = getSdCardDirectory() + File.separator + DIRECTORY_NAME + File.separator + APP_PACKAGE_NAME;
            } else {
                APP_PATH = context.getFilesDir().getAbsolutePath();
            }
            File appWorkDir = new File(APP_PATH);
            boolean isExist = appWorkDir != null & !appWorkDir.exists();
            if (isExist) {
                appWorkDir.mkdirs();
            }
        }
    }

    public static String getVersionName(Context context) {
        // Reads from PackageManager only while the cached name is empty; APP_VERSION_CODE is set
        // in the same step, so it stays 0 until a lookup succeeds, and a failure is printed and
        // leaves both values unchanged.
        if ("".equals(APP_VERSION_NAME)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                APP_VERSION_NAME = packageInfo.versionName;
                APP_VERSION_CODE = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return APP_VERSION_NAME;
    }

    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获得设备的imei，获取不到时返回wifi的mac地址。
     */
    public static String getImei(Context context) {
        String str = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        str = tm.getDeviceId();
        // DEVICEID may therefore hold either an IMEI or a MAC address, so consumers cannot rely on
        // one format.
        if (str == null || "".equals(str)) {
            // 如果没有获取到imei，那么使用mac地址
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            str = wifiManager.getConnectionInfo().getMacAddress();
        }
        return str;
    }

    public static final int APP_MODEL_DEBUG = 1;
    public static final int APP_MODEL_RELEASE = 2;


    /**
     * 获取app的临时图片目录
     */
    public static String getAppTempPath() {
        // Each folder getter creates its folder on first use and returns it with a trailing slash
        // so file names can be appended directly; APP_PATH /data/x gives /data/x/temp/.
        File file = new File(APP_PATH + "/temp/");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }

    /**
     * 获取app的头像缓存目录
     */
    public static String getHeadImageCachePath() {
        File file = new File(APP_PATH + "/head/");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }


    /**
     * 获取app的根目录
     */
    public static String getAppPath() {
        return APP_PATH + "/";
    }

    /**
     * Unlike the other folder getters, this returns the log folder without a trailing slash.
     */
    public static String getAppLogPath() {
        File file = new File(APP_PATH + "/logs/");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取减去时间差值后的当前时间。
     *
     * @return 当前时间
     */
    public static long getCurrTime() {
        // Example: an offset of 5000 with a clock reading of 1,000,000 ms returns 995,000; a
        // negative offset moves the time forward.
        long currTime = System.currentTimeMillis();
        if (APP_TIME_D_VALUE != 0) {
            currTime = currTime - (APP_TIME_D_VALUE);
        }
        return currTime;
    }

    /**
     * 判断是否已经获取到了外部存储写入权限.
     */
    public static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Millisecond offset subtracted by getCurrTime; 0 means no correction, and any code may set
     * it.
     */
    public static long APP_TIME_D_VALUE = 0;

    /**
     * 判断是不是直课渠道.
     */
    public static boolean isZhiKeChannel() {
        // Returns false while no channel number has been loaded, then true only on an exact match.
        if (TextUtils.isEmpty(CHANNEL_NO)) {
            return false;
        }

        return CHANNEL_NO.equals(ZHIKE_CHANNEL_NO);
    }

}
