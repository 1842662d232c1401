/*
 * Holds screen size, density and device identifiers in static fields, with fixed defaults until
 * initDeviceInfo overwrites them from WindowManager and TelephonyManager. Size-based helpers such
 * as dipToPx and getLimitedWidth read those cached fields, so they return the defaults if called
 * before initialisation. The class also wraps external-storage checks, vibration, SDK version,
 * resource lookup and tablet or large-screen detection. Tablet detection is memoised in
 * tabletState.
 */
package com.iflytek.app.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.app.framework.core.context.AppEngine2;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class OSUtils {

    public static enum NetWorkState {
        NoState, MobileState, WifiState
    }

    /**
     * Reference layout size that dipToPx scales against; setBaseSize replaces it.
     */
    private static int baseWidth = 2048;
    private static int baseHeight = 1536;

    /**
     * Fallback screen size used until initDeviceInfo reads the real display.
     */
    private static int screenWidth = 720;
    private static int screenHeight = 1280;

    /**
     * Upper caps applied by getLimitedWidth and getLimitedHeight.
     */
    private static int maxWidth = 3600;
    private static int maxHeight = 6400;

    private static float density = DisplayMetrics.DENSITY_HIGH;

    /**
     * 获取屏幕宽度 *
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float getDensity() {
        return density;
    }

    /**
     * 获取屏幕高度 *
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Clamps the cached width to maxWidth. With the defaults this returns 720, because 720 < 3600.
     */
    public static int getLimitedWidth() {
        return screenWidth < maxWidth ? screenWidth : maxWidth;
    }

    public static int getLimitedHeight() {
        return screenHeight < maxHeight ? screenHeight : maxHeight;
    }

    // 设备ID
    private static String deviceId = "";

    // 用户识别码
    private static String subscriberId = "";

    private static String phoneInfo = "";

    private static String softwareVersion = "";

    /**
     * Runs only while StringUtils2.isEmpty reports deviceId empty. If the device ID comes back
     * null or empty, a later call reads everything again. Any exception is printed and swallowed,
     * so fields set before the failing line keep their new values and the rest keep their old
     * ones.
     */
    public static void initDeviceInfo(Context context) {
        if (StringUtils2.isEmpty((CharSequence) deviceId)) {
            try {
                WindowManager windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                density = metrics.densityDpi;
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screenHeight = windowManager.getDefaultDisplay().getHeight();

                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                softwareVersion = tm.getDeviceSoftwareVersion();
                subscriberId = tm.getSubscriberId();
                // These three results are discarded; only the calls are made.
                tm.getNetworkType();
                tm.getPhoneType();
                tm.getSimOperator();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the reference size for every later dipToPx and getDensityScale call.
     */
    public static void setBaseSize(int baseWidth, int baseHeight) {
        OSUtils.baseWidth = baseWidth;
        OSUtils.baseHeight = baseHeight;
    }

    public static String getDeviceId() {
        // Normalises null to an empty string. getSoftwareVersion below can still return null.
        return deviceId == null ? "" : deviceId;
    }

    public static String getSubscriberId() {
        return subscriberId == null ? "" : subscriberId;
    }

    public static String getPhoneInfo() {
        return phoneInfo == null ? "" : phoneInfo;
    }

    public static String getSoftwareVersion() {
        return softwareVersion;
    }

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static StatFs getExternalStatFs() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static boolean isStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static void vibrate(Context context, int milliseconds) {
        // Uses the "vibrator" service name directly. The instanceof test also covers a null
        // service, in which case nothing vibrates.
        Object systemService = context.getSystemService("vibrator");
        if (systemService instanceof Vibrator) {
            Vibrator vibrator = (Vibrator) systemService;
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Truncates toward zero. With the default 720x1280 screen, dipToPx(100) gives (int)(100 *
     * 0.546875) = 54.
     */
    public static int dipToPx(float dip) {
        return (int) (dip * getDensityScale());
    }

    /**
     * Averages the long side over baseWidth and the short side over baseHeight, so orientation
     * does not change the result. Defaults: (1280/2048 + 720/1536) / 2 = (0.625 + 0.46875) / 2 =
     * 0.546875.
     */
    public static float getDensityScale() {
        int minSum = Math.min(screenWidth, screenHeight);
        int maxSum = Math.max(screenWidth, screenHeight);
        return ((float) maxSum / baseWidth + (float) minSum / baseHeight) / 2;
    }

    /**
     * Parses the string form Build.VERSION.SDK and returns 0 when it is not a number.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException exception) {
        }
        return sdkVersion;
    }

    /**
     * Looks the name up in the app package of AppEngine2's context. Any non-positive id collapses
     * to 0, meaning not found.
     */
    public static int getResourceId(String name, String type) {
        Resources resources = AppEngine2.getInstance().getContext()
                .getResources();
        int resId = resources.getIdentifier(name, type, AppEngine2
                .getInstance().getContext().getPackageName());
        return resId > 0 ? resId : 0;
    }

    /**
     * Tri-state cache: -1 means not yet measured, 1 means tablet, 0 means not a tablet.
     */
    public static int tabletState = -1;

    /**
     * The first call measures with isSw600 and stores the answer. Later calls return the cached
     * value even if the configuration changes.
     */
    public static boolean isTabletDevice(Activity activity) {
        boolean bRet = false;
        switch (tabletState) {
        case 1:
            bRet = true;
            break;
        case 0:
            bRet = false;
            break;
        default:
            bRet = isSw600(activity);
            tabletState = bRet ? 1 : 0;
            break;
        }
        return bRet;
    }

    /**
     * Never measures, so it returns false until isTabletDevice has cached a tablet result.
     */
    public static boolean isTabletCached() {
        boolean bRet = false;
        switch (tabletState) {
        case 1:
            bRet = true;
            break;
        case 0:
        }
        return bRet;
    }

    /**
     * A screen counts as large at 6 inches or more. A measurement failure returns 0, which counts
     * as not large.
     */
    public static boolean isLargeScreen(Activity activity) {
        boolean bRet = false;
        bRet = getScreenInches(activity) >= 6;
        return bRet;
    }

    /**
     * Compares smallestScreenWidthDp, which is the same in both orientations, with 600.
     */
    public static boolean isSw600(Context ctx) {
        Configuration cf = ctx.getResources().getConfiguration();
        int swDP = cf.smallestScreenWidthDp;
        return swDP >= 600;
    }

    /**
     * Rounds half up through BigDecimal; for example 5.0066 at one place gives 5.0.
     */
    private static double roundTo(double d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Computes the diagonal in inches from physical pixels divided by dpi on each axis. For
     * example, 1080x1920 at 440 dpi gives 2.4545 and 4.3636, and sqrt(6.025 + 19.041) rounds to
     * 5.0. On any exception it returns 0.
     */
    public static double getScreenInches(Activity activity) {
        double ScreenInches = 0.0;
        if (ScreenInches == 0.0) {
            try {
                Display display = activity.getWindowManager()
                        .getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int realWidth = 0;
                int realHeight = 0;

                // getRealSize... 取得机器实体分辨率
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point realSize = new Point();
                    display.getRealSize(realSize);
                    realWidth = realSize.x;
                    realHeight = realSize.y;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 低SDK版本利用反射取得.
                    // API 14–16 reach the hidden raw-size getters by reflection. A missing method
                    // lands in the catch and yields 0.
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    realHeight = (Integer) mGetRawH.invoke(display);
                    realWidth = (Integer) mGetRawW.invoke(display);
                } else {// 否则用DisplayMetrics的像素宽高
                    realWidth = metrics.widthPixels;
                    realHeight = metrics.heightPixels;
                }

                double x = realWidth / metrics.xdpi;
                double y = realHeight / metrics.ydpi;
                ScreenInches = roundTo(Math.sqrt(x * x + y * y), 1); // 取得屏幕的尺寸
            } catch (Exception e) {
                e.printStackTrace();
                ScreenInches = 0;
            }
        }
        return ScreenInches;
    }
}
