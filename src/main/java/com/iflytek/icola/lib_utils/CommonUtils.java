/*
 * Null-tolerant helpers for emptiness and size checks, list comparison, decimal rounding, JSON and
 * date formatting, the upgrade APK location and quiet closing. getUpgradeApkPath depends on
 * AppConfigHelper.init having run first.
 */
package com.iflytek.icola.lib_utils;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    public static final String UPGRADE_APK_NAME = "new_class.apk";

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int getCollectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Same elements in the same order; two nulls are equal.
     */
    public static boolean isListEqual(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // List.equals compares element by element with each element's equals.
        return a.equals(b);
    }

    /**
     * The value rounded half-up to the given number of decimals.
     */
    public static float getNumber(double value, int scale) {
        // Going through String.valueOf avoids the exact binary value of the double. 2.675 stays
        // 2.675 and rounds to 2.68 at scale 2, where new BigDecimal(2.675) would give 2.67. The
        // final float conversion can still carry tiny binary error.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }

    public static String getDateTime(String pattern, long time) {
        // A fresh SimpleDateFormat per call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Month and day, as used in generated titles ("05月20日").
     */
    public static String getDateTime(long time) {
        return getDateTime("MM月dd日", time);
    }

    public static String getDateTime2(long time) {
        return getDateTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Where UpgradeService puts the downloaded APK: under AppConfigHelper's storage root.
     */
    public static String getUpgradeApkPath(String apkName) {
        // Needs AppConfigHelper.init first, because getInstance() returns null before that and
        // this line would then throw NullPointerException.
        return new File(AppConfigHelper.getInstance().getAPP_STORAGE_ROOT(), apkName).getAbsolutePath();
    }

    public static String getUpgradeApkPath() {
        return getUpgradeApkPath(UPGRADE_APK_NAME);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any exception from close is swallowed, runtime ones included, so a finally block
                // can close several streams one after another.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
