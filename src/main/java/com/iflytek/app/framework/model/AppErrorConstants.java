/*
 * Maps the client API's integer error codes to Chinese messages for display. The codes are public
 * constants. A static block fills the ERRORS SparseArray once, when the class loads. get turns any
 * code into a message, falling back to the unknown-error text.
 */
package com.iflytek.app.framework.model;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 客户端接口错误码
 */
public class AppErrorConstants {

    public static final int SUCCESS = 0;

    /**
     * Has no entry in ERRORS, so get(NO_LELE_CATALOG) returns the unknown-error message. The same
     * holds for WEAK_PWD and NO_KNOWLEDGE_TOPIC.
     */
    public static final int NO_LELE_CATALOG = 512;

    public static final int UNKOWN_ERROR = -1;

    public static final int LOGIN_NO_USER = 1001;

    public static final int LOGIN_VALIDATE_FAILED = 1002;

    public static final int LOGIN_CHECK_NAME_FAILED = 1003;

    public static final int STU_NO_CLAZZ = 1004;

    // 弱密码
    public static final int WEAK_PWD = 1009;

    public static final int SMS_PHONE_WRONG = 2001;

    public static final int SMS_CODE_TIMEOUT = 2002;

    public static final int SMS_CODE_WRONG = 2003;

    // 未绑定手机号
    public static final int NO_BIND_MOBILE = 2004;

    public static final int TOKEN_TIMEOUT = 3001;

    // 本班无此学生
    public static final int GUESS_NAME_NOT_EXIST = 4001;

    // 次数超过三次
    public static final int GUESS_COUNT_ERROR = 4002;

    // 试卷未关联题目
    public static final int TOPICSET_NOT_RELATED_TOPIC = 5001;

    public static final int IMAGE_UPLOAD_FAILED = 6001;

    public static final int NO_TOPIC = 7001;
    public static final int NO_KNOWLEDGE_TOPIC = 7002;

    public static final int NO_KNOWLEDGECARD = 8001;
    public static final int NO_TOPIC_KNOWLEDGECARD = 8002;

    public static final int NO_EXAM = 9001;
    public static final int NO_EXAM_USERDETAIL = 9002;
    public static final int MESSAGETYPE_ERROR = 9003;
    /**
     * Its message is the same text as NO_EXAM_USERDETAIL's.
     */
    public static final int USER_HAS_NO_EXAM_RECORD = 9012;

    /**
     * A SparseArray keyed by the int code, with -1 used as a key for the unknown-error fallback.
     */
    public static final SparseArray<String> ERRORS = new SparseArray<String>();
    static {
        ERRORS.put(UNKOWN_ERROR, "数据加载失败，请稍后重试！");
        ERRORS.put(SUCCESS, "操作成功");
        ERRORS.put(LOGIN_NO_USER, "用户不存在");
        ERRORS.put(LOGIN_VALIDATE_FAILED, "账号密码错误");
        ERRORS.put(LOGIN_CHECK_NAME_FAILED, "姓名验证错误");
        ERRORS.put(SMS_PHONE_WRONG, "请输入正确的绑定手机号");
        ERRORS.put(SMS_CODE_TIMEOUT, "验证码超时，请重新发送验证码");
        ERRORS.put(SMS_CODE_WRONG, "验证码错误");
        ERRORS.put(NO_BIND_MOBILE, "未绑定手机号");
        ERRORS.put(TOKEN_TIMEOUT, "Token已经过期");
        ERRORS.put(GUESS_NAME_NOT_EXIST, "本班无此学生");
        ERRORS.put(GUESS_COUNT_ERROR, "次数超过三次");
        ERRORS.put(TOPICSET_NOT_RELATED_TOPIC, "该试卷未关联题目");
        ERRORS.put(IMAGE_UPLOAD_FAILED, "图片上传云存储失败");
        ERRORS.put(NO_TOPIC, "无任何试题");
        ERRORS.put(NO_KNOWLEDGECARD, "无知识点卡片");
        ERRORS.put(NO_TOPIC_KNOWLEDGECARD, "该知识点卡片无对应典型例题");
        ERRORS.put(NO_EXAM, "没有已经结束的考试");
        ERRORS.put(NO_EXAM_USERDETAIL, "该用户没有此次考试详细信息");
        ERRORS.put(MESSAGETYPE_ERROR, "消息类型错误");
        ERRORS.put(STU_NO_CLAZZ, "该学生未加入班级");
        ERRORS.put(USER_HAS_NO_EXAM_RECORD, "该用户没有此次考试详细信息");
    }

    /**
     * Returns the message for errCode, or the UNKOWN_ERROR message when there is none. For
     * example, get(1002) gives the wrong-password text, while get(1009) gives the unknown-error
     * text because 1009 was never added to ERRORS.
     */
    public static String get(int errCode) {
        String result = ERRORS.get(errCode);
        // isEmpty covers both a missing key, which returns null, and an entry stored as an empty
        // string.
        if (TextUtils.isEmpty(result)) {
            return ERRORS.get(UNKOWN_ERROR);
        }
        return result;
    }
}
