/*
 * Process-wide static store for the signed-in user's data: login result, class lists derived from
 * it, phase and subject pairs, score detail, teacher info and app config. Getters for the login
 * result, score detail and teacher info ask GlobalStateHelper to restore the value when the field
 * is null, and the matching setters notify it of changes. The three class lists and the phase and
 * subject list are built lazily from the login result's classes and cached. setLoginResult and
 * setClassList reset those caches, so any change to the class data must go through one of them, or
 * stale lists are returned.
 */
package com.iflytek.elpmobile.marktool.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.marktool.model.enums.ClassInfoType;
import com.iflytek.elpmobile.marktool.pointstore.model.MySocreDetail;
import com.iflytek.elpmobile.marktool.ui.main.entity.AppConfig;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.utils.GlobalStateHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariables {
    private static LoginResult s_LoginResult; // 所有登陆人员数据都在这
    private static ArrayList<PhaseAndSubject> s_PhaseAndSubjects;
    private static ArrayList<ClassInfo> managerList = null; // 我管理的班级列表
    private static ArrayList<ClassInfo> teacherList = null; // 我教学的班级列表
    private static ArrayList<ClassInfo> thAndMngList = null; // 我教学和管理的班级列表
    private static MySocreDetail s_MySocreDetail = null; //积分数
    private static AppConfig s_AppConfig;
    private static TeacherInitInfo mTeacherinfo = null; //老师的其他信息

    /**
     * 获取积分详情，如积分为空，返回null
     *
     * @return
     */
    public static MySocreDetail getMySocreDetail() {
        // If nothing can be restored the field stays null and null is returned.
        if (s_MySocreDetail == null)
            GlobalStateHelper.restoreMySocreDetail();
        return s_MySocreDetail;
    }

    /**
     * 设置integral并给予提示 参数：分数
     *
     * @param s_MySocreDetail
     */
    public static void setMySocreDetail(MySocreDetail s_MySocreDetail) {
        // The one-argument form always notifies GlobalStateHelper of the change.
        setMySocreDetail(s_MySocreDetail, true);
    }

    /**
     * 设置integral src:分数 notify:是否提示
     *
     * @param s_MySocreDetail
     */
    public static void setMySocreDetail(MySocreDetail s_MySocreDetail, boolean notify) {
        GlobalVariables.s_MySocreDetail = s_MySocreDetail;
        // With notify false the value is stored without calling the change hook.
        if (notify)
            GlobalStateHelper.onMySocreDetailChanged();
    }


    public static boolean isSubjectLeader() {
        // Returns false when there is no login result or no user. Otherwise the role is matched by
        // its exact string in the user's role collection; isHeadTeacher below works the same way.
        if (getLoginResult() == null || getLoginResult().getUser() == null)// 空保护
            return false;
        if (getLoginResult().getUser().getRoles().contains("subjectLeader"))
            return true;
        else
            return false;
    }

    public static boolean isHeadTeacher() {
        if (getLoginResult() == null || getLoginResult().getUser() == null)// 空保护
            return false;
        if (getLoginResult().getUser().getRoles().contains("headteacher"))
            return true;
        else
            return false;
    }

    public static void setTeacherInfo(TeacherInitInfo info) {
        mTeacherinfo = info;
        // Notifies on every call, including when info is null.
        GlobalStateHelper.onTeacherInfoChanged();
    }

    public static TeacherInitInfo getTeacherInfo() {
        if (mTeacherinfo == null)
            GlobalStateHelper.restoreTeacherInfo();
        return mTeacherinfo;
    }


    /**
     * 获得管理班级
     *
     * @return
     */
    public static ArrayList<ClassInfo> getManagerClassList() {
        // Built once and kept until setLoginResult or setClassList clears it. The filter keeps
        // classes whose type is T01, T03, T09 or T11.
        if (managerList == null) {
            managerList = new ArrayList<ClassInfo>();
            // Reads s_LoginResult directly rather than through getLoginResult, so it needs the
            // login result to be loaded already.
            for (ClassInfo info : s_LoginResult.getClassList()) {
                if (ClassInfoType.T01MANAGER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T09GRADEANDMANAGER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER.getType().equals(info.getClazzInfoType())) {
                    managerList.add(info);
                }
            }
        }
        return managerList;
    }

    /**
     * 获得教学班级
     *
     * @return
     */
    public static ArrayList<ClassInfo> getTeacherClassList() {
        if (teacherList == null) {
            teacherList = new ArrayList<ClassInfo>();
            for (ClassInfo info : s_LoginResult.getClassList()) {
                // Keeps types T02, T03, T10 and T11; classes of type T03 or T11 appear in both the
                // manager and teacher lists.
                if (ClassInfoType.T02TEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T10GRADEANDTEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER.getType().equals(info.getClazzInfoType())) {
                    teacherList.add(info);
                }
            }
        }
        return teacherList;
    }

    /**
     * 获得教学和管理班级
     *
     * @return
     */
    public static ArrayList<ClassInfo> getThAndMngClassList() {
        if (thAndMngList == null) {
            thAndMngList = new ArrayList<ClassInfo>();
            for (ClassInfo info : s_LoginResult.getClassList()) {
                // The union of the manager and teacher filters, so each matching class is added
                // once even when its type qualifies for both.
                if (ClassInfoType.T02TEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T01MANAGER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T09GRADEANDMANAGER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T10GRADEANDTEACHER.getType().equals(info.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER.getType().equals(info.getClazzInfoType())
                        ) {
                    thAndMngList.add(info);
                }
            }
        }
        return thAndMngList;
    }

    /**
     * 获取所有班级
     * @return
     */
    public static ArrayList<ClassInfo> getAllClassList(){
        // Returns a new empty list when the login result or its class list is missing or empty, so
        // callers can iterate without a null check.
        if(getLoginResult() == null || getLoginResult().getClassList() == null || getLoginResult().getClassList().size() <= 0)
            return new ArrayList<ClassInfo>();
        return getLoginResult().getClassList();
    }

    /**
     * 是否在管理列表中
     *
     * @param classInfo
     * @return
     */
    public static boolean isInManagerList(ClassInfo classInfo) {
        // Matches by class id, not by object equality; a null class or an empty id is never in the
        // list.
        if (classInfo == null || TextUtils.isEmpty(classInfo.getId()))
            return false;
        for (ClassInfo info : getManagerClassList()) {
            if (classInfo.getId().equals(info.getId()))
                return true;
        }
        return false;
    }

    /**
     * 是否在教学列表中
     *
     * @param classInfo
     * @return
     */
    public static boolean isInTeacherList(ClassInfo classInfo) {
        if (classInfo == null || TextUtils.isEmpty(classInfo.getId()))
            return false;
        for (ClassInfo info : getTeacherClassList()) {
            if (classInfo.getId().equals(info.getId()))
                return true;
        }
        return false;
    }

    public static LoginResult getLoginResult() {
        if (s_LoginResult == null)
            GlobalStateHelper.restoreLoginResult();
        return s_LoginResult;
    }

    /**
     * Clearing the derived caches makes the next getter rebuild them from the new login result.
     */
    public static void setLoginResult(LoginResult loginResult) {
        s_LoginResult = loginResult;
        // 以下为所有类型的ibundle,load前需要清空
        s_PhaseAndSubjects = null;
        managerList = null;
        teacherList = null;
        thAndMngList = null;
        GlobalStateHelper.onLoginResultChanged();
    }

    /**
     * Clears the same caches as setLoginResult but does not notify GlobalStateHelper, and it needs
     * s_LoginResult to be non-null.
     */
    public static void setClassList(ArrayList<ClassInfo> classInfoList) {
        s_PhaseAndSubjects = null;
        managerList = null;
        teacherList = null;
        thAndMngList = null;
        s_LoginResult.setClassList(classInfoList);
    }


    // 应该使用singleton，如果没有LoginResult，返回空
    public static ArrayList<PhaseAndSubject> getPhaseAndSubjects() {
        // Example: class A with phase P and subjects S1 and S2, then class B with phase P and no
        // subjects, gives [P+S1, P+S2] followed by (P, "02"). Default "02" entries are collected
        // separately in lst and appended after all explicit pairs. Duplicates are skipped with
        // contains, which relies on PhaseAndSubject.equals comparing combined names.
        if (s_PhaseAndSubjects == null) {
            s_PhaseAndSubjects = new ArrayList<PhaseAndSubject>();

            List<PhaseAndSubject> lst = new ArrayList();
            for (ClassInfo info : getAllClassList()) {
                String phaseCode = info.getPhase();
                if (info.getSubjects() != null && info.getSubjects().size() > 0) {
                    for (Subject subject : info.getSubjects()) {
                        PhaseAndSubject ibundle = new PhaseAndSubject(phaseCode, subject.getCode());
                        if (!s_PhaseAndSubjects.contains(ibundle)) {
                            s_PhaseAndSubjects.add(ibundle);
                        }
                    }
                } else {
                    PhaseAndSubject ibundle = new PhaseAndSubject(phaseCode, "02");
                    if (!s_PhaseAndSubjects.contains(ibundle) && !lst.contains(ibundle)) {
                        lst.add(ibundle);
                    }
                }
            }
            if (lst != null && lst.size() > 0)
                s_PhaseAndSubjects.addAll(lst);
        }
        return s_PhaseAndSubjects;
    }

    /* Token相关 */

    public static boolean isTokenNotEmpty() {
        // Returns false when there is no login result or the user's token is null; an empty token
        // still counts as present.
        if (getLoginResult() == null || getLoginResult().getUser().getToken() == null)
            return false;
        return true;
    }

    public static String getToken() {
        if (getLoginResult() == null)
            return null;
        return getLoginResult().getUser().getToken();
    }

    public static AppConfig getAppConfig() {
        if (s_AppConfig == null) {
            // The config is stored under the preference key "AppConfig" as a JSON string.
            String config = PreferenceUtils.getString("AppConfig",(String) null);
            if(!TextUtils.isEmpty(config)){
                try {
                    s_AppConfig = JSONObject.parseObject(config, AppConfig.class);
                }catch (Exception e){
                    // Unparsable JSON falls back to a default AppConfig, so this getter never
                    // returns null.
                    s_AppConfig = new AppConfig();
                }
            }
            else
                s_AppConfig = new AppConfig();
        }
        return s_AppConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        // Writes the JSON and drops the cached copy, so the next getAppConfig parses it back from
        // preferences.
        PreferenceUtils.putString("AppConfig",JSONObject.toJSONString(appConfig));
        s_AppConfig = null;
    }
}
