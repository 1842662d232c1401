/*
 * Holds the signed-in user's state in a single enum instance: the login model, a role, and a
 * teacher or student profile chosen by that role. Callers set the login model and then one
 * profile, and getCurrentUserModel returns the profile that matches the current role. The token
 * and user id are read from GlobalVariables' login result, not from these fields. logout clears
 * the active role's profile and stores a flag that isManualLogout reads later.
 */
package com.iflytek.xrx.module_user_manager.common;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_teacher_core.TeacherPlugin;
import com.iflytek.xrx.module_user_manager.common.model.BaseUserModel;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

import java.util.List;

/**
 * 管理管理用户相关信息
 */
public enum UserManager {
    INSTANCE;
    @UserRole
    private int mRole;

    private LoginModel mLoginModel;
    private TeacherUserModel mTeacherUserModel;
    private List<SubjectPressModel> mSubjectPressModels;

    public List<SubjectPressModel> getSubjectPressModels() {
        return mSubjectPressModels;
    }

    public void setSubjectPressModels(List<SubjectPressModel> subjectPressModels) {
        mSubjectPressModels = subjectPressModels;
    }

    private StudentUserModel mStudentUserModel;

    UserManager() {
        mRole = ROLE_NOT_INIT;
        mLoginModel = null;
    }

    public void initLoginModel(LoginModel loginModel) {
        if (loginModel != null) {
            mLoginModel = loginModel;
        }
    }

    /**
     * A null teacher model is replaced by an empty one and the role becomes teacher either way,
     * whereas a null student model changes nothing.
     */
    public void initTeacherUserModel(TeacherUserModel teacherUserModel) {
        if (null == teacherUserModel) {
            mTeacherUserModel = new TeacherUserModel();
        } else {
            mTeacherUserModel = teacherUserModel;
        }
        mRole = ROLE_TEACHER;
    }

    public void initStudentUserModel(StudentUserModel studentUserModel) {
        if (studentUserModel != null) {
            mStudentUserModel = studentUserModel;
            mRole = ROLE_STUDENT;
        }
    }

    public String getToken() {
        return GlobalVariables.getLoginResult().getUser().getToken();
    }

    public String getUserId() {
        return GlobalVariables.getLoginResult().getUser().getId();
    }

    public LoginModel getLoginModel()  {
        return mLoginModel;
    }

    /**
     * The result is cast unchecked to whatever type the caller expects. Roles NOT_INIT and PARENT
     * yield null, and the teacher branch creates an empty model on demand; no method in this class
     * assigns PARENT.
     */
    public <T extends BaseUserModel> T getCurrentUserModel() {
        BaseUserModel userModel = null;
        switch (mRole) {
            case ROLE_TEACHER:
                if (null == mTeacherUserModel) {
                    mTeacherUserModel = new TeacherUserModel();
                }
                userModel = mTeacherUserModel;
                break;
            case ROLE_STUDENT:
                userModel = mStudentUserModel;
                break;
        }
        return (T) userModel;
    }

    public TeacherUserModel getTeacherUserModel() {
        return getCurrentUserModel();
    }

    public int getRole() {
        return mRole;
    }

    /**
     * Login state depends only on mLoginModel, so setting a profile without calling initLoginModel
     * still reports logged out.
     */
    public boolean isLogin() {
        return mLoginModel != null;
    }

    public void logout() {
        mLoginModel = null;
        if (ROLE_TEACHER == mRole) {
            mTeacherUserModel = null;
        } else if (ROLE_STUDENT == mRole) {
            mStudentUserModel = null;
        }
        mRole = ROLE_NOT_INIT;
        // The flag is kept in shared preferences, so isManualLogout stays true across process
        // restarts; nothing in this class sets it back to false.
        SharedPreferencesHelper.putBoolean(TeacherPlugin.getContext(), "logout", true);
    }

    public boolean isManualLogout() {
        return SharedPreferencesHelper.getBoolean(TeacherPlugin.getContext(), "logout", false);
    }

    private @interface UserRole {
    }

    public static final int ROLE_NOT_INIT = 0;
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_PARENT = 3;
}
