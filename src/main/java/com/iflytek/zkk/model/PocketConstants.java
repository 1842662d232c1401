package com.iflytek.zkk.model;

import com.iflytek.zkk.R;

import java.io.Serializable;

/**
 * @ClassName: PocketConstants
 * @Description: 常量配置类
 */
public final class PocketConstants
implements
    Serializable {

    // -------------------------------------------------------常量配置
    /********************************************** 默认值 ***********************************************/
    /**
     * @Fields NETWORKERROR_RES_IMG_ID : 网络错误图片资源
     */
    public static final int NETWORKERROR_RES_IMG_ID = R.drawable.excepion_network_error;

    /**
     * @Fields EMPTYME_RES_IMG_ID : 空数据图片资源
     */
    public static final int EMPTYME_RES_IMG_ID = R.drawable.excepion_empty_message;

    /**
     * @Fields DEFAULT_HEAD_IMG_RES_ID : 默认头像
     */
    public static int DEFAULT_HEAD_IMG_RES_ID = R.drawable.pocket_default_head;

    /**
     * @Fields DEFAULT_SHOW_PHOTO : 是否显示图片
     */
    public static boolean DEFAULT_SHOW_PHOTO = false;

    /**
     * @Fields NEED_SAVE_PHOTO : 是否保存图片
     */
    public static boolean NEED_SAVE_PHOTO = false;

    /**
     * @Fields TAB_SUBJECT_TEXT_SIZE : 科目标签文字大小
     */
    public static int TAB_SUBJECT_TEXT_SIZE = 28;

    /**
     * @Fields DETAIL_ADDRESS_MIN_LENGTH : 详细地址最小长度
     */
    public static final int DETAIL_ADDRESS_MIN_LENGTH = 5;

    /**
     * @Fields MAX_ADD_ADDRESS_SIZE : 发布新的资源地址个数最大限制
     */
    public final static int MAX_ADD_ADDRESS_SIZE = 5;
    /**
     * 获取课程详情、非直播课、直播课程密度
     */
    public final static int COURSE_SPECIAL_COURSE_DENSITY_TYPE = 1;
    /**
     * Density type codes sit beside COURSE_SPECIAL_COURSE_DENSITY_TYPE (1): 2 for system courses
     * and 11 for the predict type.
     */
    public final static int COURSE_SYSTEM_COURSE_DENSITY_TYPE = 2;
    /**
     * The codes are 1, 2 and 11, so they do not form a contiguous range. Nothing should iterate
     * from 1 to 11 expecting every value to be a type.
     */
    public final static int COURSE_PREDICT_COURSE_DENSITY_TYPE = 11;

    /**
     * @Fields PENDING_STATUS : 待审核状态
     */
    public final static int PENDING_STATUS = 0;

    /**
     * @Fields SINGLE_LOGIN_ERROR_CODE : 单点登录异常code
     */
    public static final int SINGLE_LOGIN_ERROR_CODE = 10004;

    /**
     * @Fields TEACHER_LECTURE_TYPE : 主讲老师type
     */
    public static final String TEACHER_LECTURE_TYPE = "lecture";
    /**
     * @Fields TEACHER_ASSISTANT_TYPE : 辅导老师type
     */
    public static final String TEACHER_ASSISTANT_TYPE = "assistant";
    /**
     * @Fields JUMP_FROM_KDKT : 从KDKT跳转到APP
     */
    public static final String JUMP_FROM_KDKT = "";

    /** 校内级 类别编号. */
    public static final String HOME_SCHOOL_COURSE_TYPE = "1";

    /** 主讲级 类别编号. */
    public static final String HOME_MAIN_COURSE_TYPE = "2";

    /** 专题级 类别编号. */
    public static final String HOME_SUBJECT_COURSE_TYPE = "3";


    /****************************************** 资源优选 ***********************************************/
    /**
     * @Fields AUDIT_THROUGH : 已审核
     */
    public final static int AUDIT_THROUGH = 1;

    /**
     * @Fields AUDIT_NOT_APPROVED : 未审核
     */
    public final static int AUDIT_NOT_APPROVED = 2;

    /****************************************** 科目信息 ***********************************************/
    /**
     * @Fields MAX_SELECT_TEACHER_NUM : 最多选几个老师
     */
    public final static int MAX_SELECT_TEACHER_NUM = 3;

    /**
     * @Fields ALL_SUBJECT_CODE : 全部科目科目编号
     */
    public static final String ALL_SUBJECT_CODE = "00";

    /**
     * @Fields HEAD_RINGHT_SURE_TEXT_SIZE : 文本大小
     */
    public final static int HEAD_RINGHT_SURE_TEXT_SIZE = 26;

    /**
     * @Fields COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL : 课程状态本地同步间隔时长
     */
    public static final long COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL = 60 * 1000;
    /**
     * @Fields CHECK_SINGLE_LOGIN_INTERVAL_TIME : 单点登录校验时长
     */
    public static  long CHECK_SINGLE_LOGIN_INTERVAL_TIME = 0;
}
