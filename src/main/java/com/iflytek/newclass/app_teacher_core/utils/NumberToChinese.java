/*
 * Converts an int from 0 to 9999 into Chinese numeral text. It writes the leading digit with its
 * place unit, then spells out the rest by digit count. 零 marks skipped zero places, and a
 * three-digit remainder is handled by a recursive call. digitWord picks the character for one
 * digit, and its digitType decides whether 0 and 1 are written; placeUnit gives 十, 百 or 千 for a
 * length of 2 to 4.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.text.SpannableStringBuilder;

/**
 * Description: NumberToChinese
 * 把阿拉伯数字转成汉语文字
 **/
public class NumberToChinese {

    /**
     * 大于零不大于9999取整数转汉字
     * @param number 整数
     * @return 转成汉字
     */
    public static String toChineseNumber(int number) {
        String numStr = String.valueOf(number); //取整转String
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int digits = numStr.length();
        if (digits > 1) {
            // The leading digit is passed with the digit count as its type, so in a two-digit
            // number a leading 1 is dropped: 15 gives "" + 十, then 五, i.e. 十五.
            builder.append(digitWord(number / (int)Math.pow(10, digits - 1), digits)).append(
                                placeUnit(digits));
            // Round values stop after the leading unit: 300 returns 三百 and 20 returns 二十.
            if (number % (int)Math.pow(10, digits - 1) == 0) {
                return builder.toString();
            }
        }
        if (digits == 1) {
            builder.append(digitWord(number, 1));
        }
        if (digits == 2) {
            builder.append(digitWord(number % 10, 0));
        }
        if (digits == 3) {
            if (number % 100 < 10) {
                // For 105 the remainder 5 is under 10, so the result is 一百 + 零 + 五 = 一百零五.
                builder.append("零").append(digitWord(number % 100, 3));
            } else {
                // Type 3 keeps a middle 1 in front of 十, and digitWord(0, 0) adds nothing: 110
                // gives 一百一十.
                builder.append(digitWord((number % 100) / 10, 3)).append("十")
                                .append(digitWord(number % 10, 0));
            }
        }
        if (digits == 4) {
            if (number % 1000 < 10) {
                builder.append("零").append(digitWord(number % 1000, 3));
            } else if (number % 1000 < 100) {
                // For 1050 the remainder 50 gives 零五十, since the final zero digit adds nothing, so
                // the result is 一千零五十.
                builder.append("零").append(digitWord((number % 1000) / 10, 3)).append("十")
                                .append(digitWord(number % 10, 0));
            } else {
                // For 1234 the remainder 234 goes through this same method and gives 二百三十四.
                builder.append(toChineseNumber(number % 1000));
            }
        }
        return builder.toString();
    }

    /**
     * 数字转成中文
     * @param digit 数字
     * @param digitType 数字类型
     * @return 中文数字
     */
    public static String digitWord(int digit, int digitType) {
        String ww = "";
        switch (digit) {
        case 0:
            // Zero is written only as a lone digit (type 1); in every other position a zero digit
            // adds nothing.
            if (digitType == 1)
                ww = "零";
            break;
        case 1:
            // Type 2 is the leading digit of a two-digit number, where 一十 is written as just 十.
            if (digitType != 2)
                ww = "一";
            break;
        case 2:
            ww = "二";
            break;
        case 3:
            ww = "三";
            break;
        case 4:
            ww = "四";
            break;
        case 5:
            ww = "五";
            break;
        case 6:
            ww = "六";
            break;
        case 7:
            ww = "七";
            break;
        case 8:
            ww = "八";
            break;
        case 9:
            ww = "九";
            break;
        }
        return ww;
    }

    /**
     * 十百千单位
     * @param digits 位长度
     */
    public static String placeUnit(int digits) {
        String ww = "";
        switch (digits) {
        case 2:
            ww = "十";
            break;
        case 3:
            ww = "百";
            break;
        case 4:
            ww = "千";
            break;
        }
        return ww;
    }

}
