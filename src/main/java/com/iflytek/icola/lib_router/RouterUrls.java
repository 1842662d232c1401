package com.iflytek.icola.lib_router;

/**
 * Desc: 每一个组件对外提供的URL地址在这里提前定义好
 */
public class RouterUrls {
    /**
     * verifyUri matches only scheme and host. BIND_BOOK_VERSION has scheme app_teacher and host
     * teacher_main, the same as HOME_TEACHER, and its query is left to the router.
     */
    public static final String HOME_TEACHER = "app_teacher://teacher_main";
    public static final String HOME_STUDENT = "app_student://student_main";
    public static final String HOME_STUDENT_LEARN = "app_student://student_main/learn";
    public static final String HOME_STUDENT_WRONG_BOOK = "app_student://student_main/wrong_book";
    public static final String HOME_STUDENT_DO_HOMEWORK = "app_student://student_main/do_homework";
    public static final String HOME_STUDENT_QUESTION_LIST = "app_student://student_main/que_list";

    public static final String BIND_BOOK_VERSION = "app_teacher://teacher_main?q=bind_book_version";
    public static final String MODIFY_PASSWORD_TEACHER = "app_teacher://teacher_main?q=teacher_modify_pwd";

    public static final String LOGIN_TEACHER_BACK = "module_user://user?role=teacher";
    public static final String LOGIN_STUDENT_BACK = "module_user://user?role=student";
    public static final String HOME_MATH = "module_math://iCola";
}
