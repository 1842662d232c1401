/*
 * Rounds doubles half-up to a number of decimals and formats them with at most two decimals via
 * ArrayUtils.
 */
package com.iflytek.app.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Descriptions: 数字四舍五入与格式化
 */
public class NumberUtils {

    /**
     * 四舍五入保留 digits 位小数
     */
    public static double round(double value, int digits) {
        // NaN and infinities pass through because BigDecimal cannot parse them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // String.valueOf gives the shortest decimal form, so 2.675 rounds to 2.68. Building from
        // the double directly would give 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 最多两位小数，去掉末尾的 0，如 5.50 -> 5.5，5.0 -> 5
     */
    public static String formatDecimal(double value) {
        return ArrayUtils.formatDecimal(value, 2);
    }
}
