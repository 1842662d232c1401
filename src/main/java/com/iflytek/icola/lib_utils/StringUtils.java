/*
 * Parses, formats and checks strings for display: lenient int and float parsing with defaults, URL
 * and office-file-name checks, date and duration text, Chinese numerals, percentages with a
 * smaller suffix span, and Base64 round trips of serialized objects. In the display converters a
 * negative value stands for no value and comes out as "--".
 */
package com.iflytek.icola.lib_utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * Shown by the display converters whenever the value is negative.
     */
    private static final String NO_VALUE = "--";
    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CN_UNITS = {"", "十", "百", "千"};

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 42 " parses to 42. "4.2", "" and values outside int range fall
            // back to the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            // "abc" gives 0f. Float.parseFloat also accepts forms such as "1e3" and "NaN".
            return 0f;
        }
    }

    public static boolean isWebUrlString(String s) {
        if (s == null) {
            return false;
        }
        String lower = s.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String getFormatTime(long time, String pattern) {
        // A new formatter per call, with the Chinese locale fixing any month and day names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getDataTime(String pattern) {
        return getFormatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Seconds as "N秒", "M分N秒" or "H时M分N秒".
     */
    public static String convertTime(long seconds) {
        if (seconds < 0) {
            return NO_VALUE;
        }
        // For 3725: h = 1, m = 125 / 60 = 2 and s = 5, giving "1时2分5秒"; 65 gives "1分5秒". Zero
        // minutes within an hour still print, so 3605 gives "1时0分5秒".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "时" + m + "分" + s + "秒";
        }
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    /**
     * 1 -> 一, 10 -> 十, 12 -> 十二, 20 -> 二十, 105 -> 一百零五 (up to 9999).
     */
    public static String num2Chinese(int num) {
        if (num == 0) {
            return CN_DIGITS[0];
        }
        if (num < 0) {
            // The magnitude is converted and prefixed with 负.
            return "负" + num2Chinese(-num);
        }
        if (num > 9999) {
            // CN_UNITS stops at thousands, so larger numbers come back as plain digits.
            return String.valueOf(num);
        }
        String digits = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        int len = digits.length();
        boolean pendingZero = false;
        for (int i = 0; i < len; i++) {
            int d = digits.charAt(i) - '0';
            // The place index selects from CN_UNITS: 0 is ones, 1 tens, 2 hundreds, 3 thousands.
            int unit = len - 1 - i;
            if (d == 0) {
                // A zero only marks that a 零 is owed, and only once something has been written.
                // Leading zeros never show, runs of zeros collapse into one 零, and trailing zeros
                // drop: 1000 gives 一千, 1005 gives 一千零五.
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(CN_DIGITS[0]);
                pendingZero = false;
            }
            // A leading 1 in the tens place is left out, so 12 reads 十二. Inside a larger number it
            // stays, as in 112 giving 一百一十二.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(CN_DIGITS[d]);
            }
            sb.append(CN_UNITS[unit]);
        }
        return sb.toString();
    }

    /**
     * Formats with a DecimalFormat pattern and drops a trailing ".0": 0.5 with "0.0%" -> "50%",
     * 0.125 -> "12.5%".
     */
    public static String formatDoubleWithoutDotZero(double value, String pattern) {
        String text = new DecimalFormat(pattern).format(value);
        // Removes a dot followed only by zeros when it sits before % or at the end: "50.0%" gives
        // "50%" and "3.00" gives "3". "12.50" is kept, since a 5 follows the dot.
        return text.replaceAll("\\.0+(?=%|$)", "");
    }

    public static String convertInt(int value) {
        // Zero prints as "0"; only negative values become "--".
        return value < 0 ? NO_VALUE : String.valueOf(value);
    }

    public static SpannableStringBuilder convertIntLittleSuffix(int value, String suffix, float proportion) {
        if (value < 0) {
            return new SpannableStringBuilder(NO_VALUE);
        }
        return toWithLittleSuffix(String.valueOf(value), suffix, proportion);
    }

    /**
     * A rate (0..1) as a percentage without ".0", its "%" drawn smaller; a negative rate as "--".
     */
    public static SpannableStringBuilder convertPercentLittleSuffixNoDotZero(double rate, float proportion) {
        if (rate < 0) {
            return new SpannableStringBuilder(NO_VALUE);
        }
        // 0.256 becomes 25.6 and prints "25.6" with a smaller "%"; 0.5 becomes 50.0 and prints
        // "50".
        return toWithLittleSuffix(formatDoubleWithoutDotZero(rate * 100, "0.0"), "%", proportion);
    }

    public static SpannableStringBuilder toWithLittleSuffix(String text, String suffix, float proportion) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(suffix)) {
            int start = builder.length();
            builder.append(suffix);
            // RelativeSizeSpan scales only the suffix, so proportion 0.5 draws it at half size.
            // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
            builder.setSpan(new RelativeSizeSpan(proportion), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean isWord(String fileName) {
        return endsWith(fileName, ".doc", ".docx");
    }

    public static boolean isPPT(String fileName) {
        return endsWith(fileName, ".ppt", ".pptx");
    }

    public static boolean isExcel(String fileName) {
        return endsWith(fileName, ".xls", ".xlsx");
    }

    public static boolean isPdf(String fileName) {
        return endsWith(fileName, ".pdf");
    }

    private static boolean endsWith(String fileName, String... suffixes) {
        if (fileName == null) {
            return false;
        }
        // Matching ignores case and looks only at the end of the name: "Plan.DOCX" counts as Word,
        // "a.docx.bak" does not.
        String lower = fileName.toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A Serializable object as Base64 text, to be kept in preferences; stringSerializeObject
     * reads it back.
     */
    public static String serializeObject(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // An object that isn't Serializable makes writeObject throw; that is logged and "" is
            // returned.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and stringSerializeObject decodes it with the
            // same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MyLogUtil.e("serializeObject failed: " + e);
            return "";
        }
    }

    public static Object stringSerializeObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text that isn't valid Base64 or valid serialized data is logged and gives null, the
            // same as empty input.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            MyLogUtil.e("stringSerializeObject failed: " + e);
            return null;
        }
    }
}
