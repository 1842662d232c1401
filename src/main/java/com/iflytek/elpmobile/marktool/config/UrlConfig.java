/*
 * Endpoint addresses as string constants, most of them built by appending a path to one base. All
 * are constant expressions, which Java inlines into the classes that read them, so those classes
 * must be recompiled after any change here. Some constants end with '?' and others do not, so how
 * parameters are attached differs from one constant to the next.
 */
package com.iflytek.elpmobile.marktool.config;

/**
 * @desc 网络接口集合
 */

public class UrlConfig {

    // BASE URL
    public static final String BASE_URL_CUSTOMER_SERVICE = "http://app.edu-service.example/appteacher/";

    /*
    配置相关操作
     */
    public static final String DAILY_URL = BASE_URL_CUSTOMER_SERVICE + "common/daily";
    /**
     * The base plus common/packageEditionInfo, with no trailing '?', unlike the sns group further
     * down.
     */
    public static final String PACKAGE_EDITION_INFO_URL = BASE_URL_CUSTOMER_SERVICE + "common/packageEditionInfo";
    /**
     * An absolute address on another host, not derived from the base; it already carries a channel
     * parameter, so any further parameters must be joined with '&'.
     */
    public static final String FIND_PWD_URL = "http://www.edu-service.example/container/login/findPwd?channel=appTeacher_android";
    /**
     * Also absolute, and already holding toolbarVisibility=0 after '/?', so any added parameters
     * need '&'.
     */
    public static final String TEACHER_INVITE_URL = "http://www.edu-service.example/appcommon/register/teacher/invite/index/?toolbarVisibility=0";

    /**
     * 作业部分
     */
    public static final String BOARDS_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getBoards?";
    /**
     * Ends with '?', so a query such as p=1 goes right after it; a second '?' would end up inside
     * the query.
     */
    public static final String MY_MSG_COUNT_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getMyMsgCount?";
    /**
     * Every sns constant from here down to MY_MSG_URL ends with '?' in the same way.
     */
    public static final String POSTS_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getPosts?";
    public static final String VIEW_POST_URL = BASE_URL_CUSTOMER_SERVICE + "sns/viewPost?";
    public static final String REMOVE_POST_URL = BASE_URL_CUSTOMER_SERVICE + "sns/removePost?";
    public static final String REPLY_POST_URL = BASE_URL_CUSTOMER_SERVICE + "sns/replyPost?";
    public static final String LIKE_URL = BASE_URL_CUSTOMER_SERVICE + "sns/like?";
    public static final String REPLIES_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getReplies?";
    public static final String POST_DETAIL_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getPostDetail?";
    public static final String MY_MSG_URL = BASE_URL_CUSTOMER_SERVICE + "sns/getMyMsg?";

    /**
     * The home endpoints here have no trailing '?'.
     */
    public static final String MODIFY_ORIGIN_PWD_URL = BASE_URL_CUSTOMER_SERVICE + "home/modifyOriginPWD";
    /**
     * Sits next to MODIFY_ORIGIN_PWD_URL under the home/ path.
     */
    public static final String VALIDATE_REGX_URL = BASE_URL_CUSTOMER_SERVICE + "home/validateRegx";

    // 绑定 解绑
    public static final String CHILDREN_URL = BASE_URL_CUSTOMER_SERVICE + "parent/children";
    /**
     * Bind and unbind share the parent/ path with CHILDREN_URL.
     */
    public static final String UNBIND_URL = BASE_URL_CUSTOMER_SERVICE + "parent/unbind";
    public static final String BIND_URL = BASE_URL_CUSTOMER_SERVICE + "parent/bind";

    // 找回密码
    public static final String APPEAL_MOBILE_URL = BASE_URL_CUSTOMER_SERVICE + "home/appealMobile";
    /**
     * The base plus home/getUserInfo; this password-recovery group sits under home/, like the
     * login group.
     */
    public static final String USER_INFO_URL = BASE_URL_CUSTOMER_SERVICE + "home/getUserInfo";
    public static final String GET_CODE_URL = BASE_URL_CUSTOMER_SERVICE + "home/getCode";


    /**
     * No trailing '?', unlike BIND_MOBILE_URL further down, which points to home/bindMobile?
     * instead.
     */
    public static final String BIND_MOBILE_PHONE_URL = BASE_URL_CUSTOMER_SERVICE + "home/bindMobilePhone";
    public static final String CHECK_MOBILE_URL = BASE_URL_CUSTOMER_SERVICE + "home/checkMobile";

    //重置学生密码
    public static final String RESET_STU_PWD_URL = BASE_URL_CUSTOMER_SERVICE + "home/resetStuPwd";

    //通用配置
    public static final String COMMON_CONFIG_URL = BASE_URL_CUSTOMER_SERVICE + "noInterceptor/commonConfig";
    //获取组权限
    public static final String GROUP_PERMISSION_URL = "http://mhw.edu-service.example/homework_middle_customer_service/hwGroup/getGroupPermission";

    /**
     * app中的图片资源
     */
    public static final String BANNER_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "common/getBannerList/?";

    /***********登陆相关***************/
    //获取配置
    public static final String CONFIG_URL = BASE_URL_CUSTOMER_SERVICE + "home/getConfig?";
    //登录
    public static final String LOGIN_URL = BASE_URL_CUSTOMER_SERVICE + "home/login?";
    //免登录登录
    public static final String WEAK_CHECK_LOGIN_URL = BASE_URL_CUSTOMER_SERVICE + "home/weakCheckLogin?";
    //修改密码
    public static final String MODIFY_PWD_URL = BASE_URL_CUSTOMER_SERVICE + "home/modifyPwd?";
    //旧密码验证,获取手机号
    public static final String VALIDATE_PWD_URL = BASE_URL_CUSTOMER_SERVICE + "home/validatePwd?";
    //发送短信验证码
    public static final String SEND_SMS_URL = BASE_URL_CUSTOMER_SERVICE + "home/sendSMS?";
    //重置绑定手机
    public static final String MODIFY_MOBILE_URL = BASE_URL_CUSTOMER_SERVICE + "home/modifyMobile?";
    //绑定手机
    public static final String BIND_MOBILE_URL = BASE_URL_CUSTOMER_SERVICE + "home/bindMobile?";

    // 家长信息
    public static final String PARENT_INFO_URL = BASE_URL_CUSTOMER_SERVICE + "class/getParentInfo?";

    // 消息状态
    public static final String UNREAD_SUMMARY_URL = BASE_URL_CUSTOMER_SERVICE + "message/unreadSummaryList";
    /**
     * A message list endpoint under message/, with no trailing '?'.
     */
    public static final String JZQZ_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "message/jzqzList";
    public static final String DEL_JZQZ_URL = BASE_URL_CUSTOMER_SERVICE + "/message/delJzqz";
    public static final String SYSTEM_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "/message/systemList";

    //发送消息
    public static final String SEND_NOTICE_URL = BASE_URL_CUSTOMER_SERVICE + "info/sendNotice?";
    //上传文件
    public static final String UPLOAD_FILE_URL = BASE_URL_CUSTOMER_SERVICE + "info/uploadRelatedFile?";

    /**
     * Built with a trailing '?', like the interactive endpoints below.
     */
    public static final String SET_MICRO_VIDEO_LOG_URL = BASE_URL_CUSTOMER_SERVICE + "interactive/setmicroVideoLog?";//提交分段查看日志

    public static final String APPEAL_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "interactive/getAppealList?";//获取申诉列表
    public static final String TREATED_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "interactive/getTreatedList?";//获取已答复列表
    public static final String DEAL_URL = BASE_URL_CUSTOMER_SERVICE + "interactive/deal?";//故障处理

    /**
     * Shares the message/ path with the list endpoints above but, unlike them, ends with '?'.
     */
    public static final String UNREAD_COUNT_URL = BASE_URL_CUSTOMER_SERVICE + "message/unreadCount?";//获取未读消息数目

    /**************DUIBA接口*****************/
    public static final String USER_ACCOUNT_URL = BASE_URL_CUSTOMER_SERVICE + "mall/getUserAccount";
    /**
     * Grouped under the DUIBA heading, yet built on the same base and placed under info/ rather
     * than mall/.
     */
    public static final String SEND_INFO_URL = BASE_URL_CUSTOMER_SERVICE + "info/getSendInfo";
    /**
     * The base plus common/getMenuList.
     */
    public static final String MENU_LIST_URL = BASE_URL_CUSTOMER_SERVICE + "common/getMenuList";

    /**
     * Built on the base like most constants here; its path part is home/getProductCornerMark.
     */
    public static final String PRODUCT_CORNER_MARK_URL = BASE_URL_CUSTOMER_SERVICE + "home/getProductCornerMark";

}
