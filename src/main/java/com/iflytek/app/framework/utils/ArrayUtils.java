/*
 * Finds maxima and sums of numeric collections, and renders decimals as plain text with a limited
 * number of places and no trailing zeros. Every format wrapper passes two places to formatDecimal.
 * formatDecimal rounds half-up through BigDecimal and then strips the zeros.
 */
package com.iflytek.app.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Descriptions: 数组求和、求最大值与数字格式化（去掉多余的0）
 */
public class ArrayUtils {

    public static int max(int[] values) {
        // Returns 0 for null or empty input. The first element seeds the maximum, so an
        // all-negative array such as {-5, -2} gives -2.
        int max = 0;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i == 0 || values[i] > max) {
                    max = values[i];
                }
            }
        }
        return max;
    }

    public static float getMax(List<Float> values) {
        float max = 0;
        if (values != null) {
            boolean first = true;
            for (Float f : values) {
                // Null entries are skipped and the first non-null one seeds the maximum; a list
                // holding only nulls gives 0.
                if (f == null) {
                    continue;
                }
                if (first || f > max) {
                    max = f;
                    first = false;
                }
            }
        }
        return max;
    }

    public static float sum(List<Float> values) {
        float sum = 0;
        if (values != null) {
            for (Float f : values) {
                if (f != null) {
                    sum += f;
                }
            }
        }
        return sum;
    }

    /**
     * 最多两位小数，去掉末尾的0，如 7.50 -> 7.5，7.0 -> 7
     */
    public static String formatNumber(double value) {
        return formatDecimal(value, 2);
    }

    public static String format(double value) {
        return formatDecimal(value, 2);
    }

    public static String formatScore(double value) {
        return formatDecimal(value, 2);
    }

    public static String formatAverage(double value) {
        return formatDecimal(value, 2);
    }

    public static String formatDouble(double value) {
        return formatDecimal(value, 2);
    }

    public static String formatDouble(double value, int digits) {
        return formatDecimal(value, digits);
    }

    /**
     * 保留 digits 位小数（四舍五入），去掉末尾的0
     */
    public static String formatDecimal(double value, int digits) {
        // NaN and infinity cannot become a BigDecimal, so their Java text is returned as is.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Built from the double's decimal text, not its binary value, so 2.675 rounds to 2.68. new
        // BigDecimal(2.675) would hold 2.67499... and round to 2.67.
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP);
        return stripZeros(decimal);
    }

    /**
     * 数字文本去掉末尾的0，如 "7.50" -> "7.5"，"7.0" -> "7"；不是数字原样返回
     */
    public static String formatDecimal(String value) {
        if (value == null) {
            return "";
        }
        try {
            return stripZeros(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged, without trimming.
            return value;
        }
    }

    private static String stripZeros(BigDecimal decimal) {
        // Zero of any scale, such as 0.00, is returned as "0" directly.
        if (decimal.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: 100.00 strips to 1E+2 but prints as "100".
        return decimal.stripTrailingZeros().toPlainString();
    }
}
