/*
 * Validates login, registration and phone-change form input before it is used. Most checks return
 * true when the input passes; otherwise they show a prompt through MessageBox and return false.
 * checkVerifyCode shows a short CustomToast instead, and checkPhoneNumber shows its prompt only
 * when asked. checkSamePhone works the other way round and returns true when the two numbers are
 * equal. Each check tests for empty input first, so its length and pattern rules only ever see
 * non-empty strings. matchesPattern is the regex helper that the other checks share, and
 * checkPasswordNotSimple compares against the password saved in SharedPrefsUtils.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    private final static String emailPattern = "^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$";
    /**
     * At least one character, and only ASCII digits, letters or underscore; "abc_123" passes and
     * "abc-123" fails.
     */
    private static final String alnumPattern = "^[0-9a-zA-Z_]+$";
    private static final String alnumChinesePattern = "^[0-9a-zA-Z_\u4e00-\u9fa5]+$";

    private final static String msgSmartAccountOrPhone = "请输入智学账号或手机号";
    private final static String msgStudentIdOrPhone = "请输入学号或者手机号";
    private final static String msgStudentName = "请输入学生姓名";

    /**
     * These prompts are public, so other classes can show the same wording; the private prompts
     * are used only inside this class.
     */
    public static final String msgInputPassword = "请输入密码";
    public static final String msgPassword6To16 = "请输入6~16位密码";
    public static final String msgConfirmPasswordEmpty = "请输入正确的确认密码";
    public static final String msgPasswordMismatch = "密码不一致";
    public static final String msgPasswordFormatInvalid = "密码格式不正确（仅包含数字、字母、下划线）";
    public static final String msgPasswordTooSimple = "密码过于简单";
    private static final String msgLoginPassword = "请输入登录密码";
    private static final String msgName = "请输入姓名";
    private static final String msgPhoneNumber = "请输入正确的手机号";
    private static final String msgVerifyCode = "请输入验证码";
    private static final String msgInviteCode = "请输入邀请码";
    private static final String msgSameAsOldPhone = "与原来手机号一致";
    public static final String msgAccountPasswordError = "账号密码错误";

    /**
     * Only checks for emptiness, so any non-empty account passes with no length or format rule.
     */
    public static boolean checkAccountInput(Context context, String account) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) account)) {
            MessageBox.showMessage(context, msgSmartAccountOrPhone);
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkAccountOrPhone(Context context, String user_number) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) user_number)) {
            MessageBox.showMessage(context, msgStudentIdOrPhone);
            isValid = false;
        } else if (user_number.length() > 20) {
            MessageBox.showMessage(context, msgAccountPasswordError);
            isValid = false;
        }
        return isValid;
    }

    /**
     * 验证姓名有效性
     *
     * @param context
     * @param studentName
     */
    public static boolean checkStudentName(Context context, String studentName) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) studentName)) {
            MessageBox.showMessage(context, msgStudentName);
            isValid = false;
        }
        return isValid;
    }

    /**
     * The rules run in order and the first failure picks the message. "abc12" (5 chars) fails the
     * 6..16 length rule, while "abc-1234" passes the length rule but fails alnumPattern.
     */
    public static boolean checkPasswordFormat(Context context, String password) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) password)) {
            MessageBox.showMessage(context, msgInputPassword);
            isValid = false;
        } else if (password.length() < 6 || password.length() > 16) {
            MessageBox.showMessage(context, msgPassword6To16);
            isValid = false;
        } else if (!matchesPattern(password, alnumPattern)) {
            MessageBox.showMessage(context, msgPasswordFormatInvalid);
            isValid = false;
        }
        return isValid;
    }

    /**
     * 验证姓名有效性
     *
     * @param context
     * @param realName
     */
    public static boolean checkRealName(Context context, String realName) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) realName)) {
            MessageBox.showMessage(context, msgName);
            isValid = false;
        }
        return isValid;
    }

    /**
     * 验证邀请码有效性
     *
     * @param context
     * @param inviteCode
     */
    public static boolean checkInviteCode(Context context, String inviteCode) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) inviteCode)) {
            MessageBox.showMessage(context, msgInviteCode);
            isValid = false;
        }
        return isValid;
    }


    /**
     * 验证手机号有效性
     *
     * @param context
     * @param PhoneNumber
     */
    public static boolean checkPhoneNumber(Context context, String PhoneNumber, boolean showToast) {
        boolean isValid = true;
        // The null test comes first so length() is never called on null. The input must be exactly
        // 11 characters: a "1" followed by ten digits. "10000000000" passes; "20000000000" and
        // "1000000000" fail.
        if (PhoneNumber == null || PhoneNumber.length() != 11 || !matchesPattern(PhoneNumber, "^[1][0-9]{10}$")) {
            // With showToast false, the number is tested without any prompt.
            if (showToast) {
                MessageBox.showMessage(context, msgPhoneNumber);
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * 验证手机号有效性
     *
     * @param context
     * @param PhoneNumber
     */
    public static boolean checkPhone(Context context, String PhoneNumber) {
        // Always shows the prompt on failure.
        return checkPhoneNumber(context, PhoneNumber, true);
    }


    /**
     * 验证手机号有效性
     *
     * @param context
     * @param PhoneNumber
     */
    public static boolean checkNewPhone(Context context, String PhoneNumberOld, String PhoneNumber) {
        boolean isValid = true;
        // PhoneNumberOld must be non-null because equals is called on it. The unchanged-number
        // case is checked before the format, so reusing the old number gets the "change number"
        // prompt. A format failure shows the prompt from checkPhone instead.
        if (PhoneNumberOld.equals(PhoneNumber)) {
            MessageBox.showMessage(context, "请更换手机号");
            isValid = false;
        } else if (!checkPhone(context, PhoneNumber)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * 验证手机验证码有效性
     *
     * @param context
     * @param verifyCode
     */
    public static boolean checkVerifyCode(Context context, String verifyCode) {
        boolean isValid = true;
        // Fails only on null or an empty string; any content, including non-digits, passes.
        if (verifyCode == null || verifyCode.length() <= 0) {
            CustomToast.showShort(context, msgVerifyCode);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Same rules as checkPasswordFormat except the character-set rule, so "abc-1234" passes here.
     */
    public static boolean checkPassword(Context context, String password) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) password)) {
            MessageBox.showMessage(context, msgInputPassword);
            isValid = false;
        } else if (password.length() < 6 || password.length() > 16) {
            MessageBox.showMessage(context, msgPassword6To16);
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkConfirmPassword(Context context, String confirmPassword) {
        boolean isValid = true;
        // Only checks for emptiness; whether it equals the password is left to checkPasswordMatch.
        if (StringUtils2.isEmpty((CharSequence) confirmPassword)) {
            MessageBox.showMessage(context, msgConfirmPasswordEmpty);
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkPasswordMatch(Context context, String password, String confirmPassword) {
        boolean isValid = true;
        // password must be non-null. The comparison is exact and case-sensitive, and a null
        // confirmPassword counts as a mismatch.
        if (!password.equals(confirmPassword)) {
            MessageBox.showMessage(context, msgPasswordMismatch);
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkPasswordNotSimple(Context context, String password) {
        boolean isValid = true;
        // Fails when the candidate equals the value saved under keyPassword, which getString2
        // returns after jniDecryptPwd. When nothing is saved, the comparison is against the
        // default "".
        if (SharedPrefsUtils.getString2(SharedPrefsUtils.keyPassword, "").equals(password)) {
            MessageBox.showMessage(context, msgPasswordTooSimple);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Compiles the pattern again on every call. matches() needs the whole input to match, so a
     * pattern without anchors still covers the full string. input must be non-null.
     */
    public static boolean matchesPattern(String input, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(input);
        return matcher.matches();
    }

    /**
     * Same length rules as checkPassword; only the prompt for empty input differs.
     */
    public static boolean checkLoginPassword(Context context, String password) {
        boolean isValid = true;
        if (StringUtils2.isEmpty((CharSequence) password)) {
            MessageBox.showMessage(context, msgLoginPassword);
            isValid = false;
        } else if (password.length() < 6 || password.length() > 16) {
            MessageBox.showMessage(context, msgPassword6To16);
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkSamePhone(Context context, String phoneNumberOld, String phoneNumber) {
        boolean isSame = false;
        // A null old number never counts as the same and shows no message; a true result means the
        // numbers are equal.
        if (phoneNumberOld != null && phoneNumberOld.equals(phoneNumber)) {
            MessageBox.showMessage(context, msgSameAsOldPhone);
            isSame = true;
        }
        return isSame;
    }

    /**
     * 验证手机号输入的格式
     *
     * @param context       上下文
     * @param phoneNumberOr 手机号码
     */
    public static boolean checkPhoneDigits(Context context, String phoneNumberOr) {
        boolean isValid = true;
        // "[0-9]*" with matches() allows digits only, and no length is checked. "123" passes here
        // even though checkPhoneNumber would reject it.
        if (TextUtils.isEmpty(phoneNumberOr) || !matchesPattern(phoneNumberOr, "[0-9]*")) {
            MessageBox.showMessage(context, msgPhoneNumber);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Same test as checkPhoneDigits but with no prompt: null or "" gives false, "007" gives true,
     * and "12a" gives false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else if (!matchesPattern(str, "[0-9]*")) {
            return false;
        }

        return true;
    }

}
