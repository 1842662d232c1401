/*
 * Keeps process-wide static state for the signed-in user: the login result, teacher info, score
 * detail and app config, each loaded lazily through ObjectStore or SharedPrefsUtils while its
 * field is still null. The login result is the hub from which role checks, user id, token, mobile
 * and school id are read, and each getter returns "", null or false when a link in that chain is
 * missing. Three class lists are filtered from the login result's class list by ClassInfoType and
 * cached, as is a deduplicated list of phase and subject pairs. setLoginResult and setClassList
 * clear those caches, so filtered lists from an earlier login or class list are not returned
 * afterwards.
 */
package com.iflytek.app.framework.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.model.enums.ClassInfoType;
import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.app.framework.utils.ObjectStore;
import com.iflytek.app.framework.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariables {
    /**
     * Login result for the current session; getLoginResult restores it on demand, while
     * getManagerClassList and setClassList read this field directly.
     */
    private static LoginResult s_LoginResult;

    private static AppConfig s_AppConfig;

    /**
     * Cache built by getPhaseAndSubjects; null means not yet built or invalidated by a new login
     * result or class list.
     */
    private static ArrayList<PhaseAndSubject> s_PhaseAndSubjects;

    private static MySocreDetail s_MySocreDetail = null;

    private static TeacherInitInfo mTeacherinfo = null;

    /**
     * Filtered views of the login result's class list, built lazily by their getters and reset to
     * null whenever the login result or class list is replaced.
     */
    private static ArrayList<ClassInfo> managerList, teacherList, thAndMngList;

    public static MySocreDetail getMySocreDetail() {
        // A restore from ObjectStore is requested only when nothing is in memory; the field is
        // returned afterwards and can still be null if nothing was restored.
        if (s_MySocreDetail == null) {
            ObjectStore.restoreScoreDetail();
        }

        return s_MySocreDetail;
    }

    public static void setMySocreDetail(MySocreDetail mySocreDetail) {
        // The one-argument form always persists, keeping the stored copy in step with memory.
        setMySocreDetail(mySocreDetail, true);
    }

    public static void setMySocreDetail(MySocreDetail mySocreDetail,
            boolean save) {

        // With save false only the in-memory value changes and no ObjectStore call is made.
        s_MySocreDetail = mySocreDetail;
        if (save) {
            ObjectStore.saveScoreDetail();
        }
    }

    /**
     * 获取当前用户的角色,如果是科组长返回true，否则false
     *
     * @return boolean
     */
    public static boolean isSubjectLeader() {
        return hasRole(Role.SUBJECT_LEADER);
    }

    /**
     * False when no login result, user or role list is loaded. Roles are matched against the
     * enum's role string.
     */
    private static boolean hasRole(Role role) {
        ArrayList<String> roles = getRoles();
        return roles != null && roles.contains(role.getRole());
    }

    /**
     * 是否是班主任
     */
    public static boolean isHeadTeacher() {

        return hasRole(Role.HEAD_TEACHER);

    }

    public static boolean isHeadMaster() {

        return hasRole(Role.HEAD_MASTER);

    }

    /**
     * 是否是年级主任
     */
    public static boolean isGradeDirecter() {
        return hasRole(Role.GRADE_DIRECTER);
    }

    public static void setTeacherInfo(TeacherInitInfo teacheInfo) {
        // There is no save flag here, so every call both replaces the in-memory value and triggers
        // ObjectStore.saveTeacherInfo.
        GlobalVariables.mTeacherinfo = teacheInfo;
        ObjectStore.saveTeacherInfo();
    }

    public static TeacherInitInfo getTeacherInfo() {
        // Same lazy restore as the score detail; the result may still be null.
        if (mTeacherinfo == null) {
            ObjectStore.restoreTeacherInfo();
        }

        return mTeacherinfo;
    }

    /**
     * 判断当前用户角色是否为阅卷员(lkRater)
     */
    public static boolean isRoleVirtualMarker() {
        // Checks the login result's userRole string rather than the roles list used by hasRole, so
        // this can be true without "lkRater" appearing in getRoles.
        return getLoginResult() != null
                && TextUtils.equals(getLoginResult().getUserRole(), "lkRater");
    }

    public static ArrayList<ClassInfo> getManagerClassList() {
        // The empty list is cached before the null check, so with no login result the empty list
        // stays cached until setLoginResult or setClassList clears it; this reads s_LoginResult
        // directly and never triggers a restore.
        if (managerList == null) {
            managerList = new ArrayList<ClassInfo>();
            if (s_LoginResult == null || s_LoginResult.getClassList() == null)
                return managerList;
            ArrayList<ClassInfo> allClasses = s_LoginResult.getClassList();
            for (ClassInfo ci : allClasses) {
                // Keeps types T01, T03, T09 and T11; T03 and T11 are also in the teacher set, so
                // one class can appear in both lists.
                if (ClassInfoType.T01MANAGER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType()
                        .equals(ci.getClazzInfoType())
                        || ClassInfoType.T09GRADEANDMANAGER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER
                        .getType().equals(ci.getClazzInfoType())) {
                    managerList.add(ci);
                }
            }
        }
        return managerList;
    }

    /**
     * Cached like the manager list, keeping types T02, T03, T10 and T11. The login result is
     * restored when needed; without a class list an uncached empty list is returned.
     */
    public static ArrayList<ClassInfo> getTeacherClassList() {
        if (teacherList == null) {
            LoginResult loginResult = getLoginResult();
            if (loginResult == null || loginResult.getClassList() == null)
                return new ArrayList<ClassInfo>();
            teacherList = new ArrayList<ClassInfo>();
            ArrayList<ClassInfo> allClasses = loginResult.getClassList();
            for (ClassInfo ci : allClasses) {
                if (ClassInfoType.T02TEACHER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T10GRADEANDTEACHER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER
                        .getType().equals(ci.getClazzInfoType())) {
                    teacherList.add(ci);
                }
            }
        }
        return teacherList;
    }

    public static ArrayList<ClassInfo> getThAndMngClassList() {

        // Union of the manager and teacher type sets (T01, T02, T03, T09, T10, T11); like the
        // teacher list, nothing is cached when the class list is missing.
        if (thAndMngList == null) {
            LoginResult loginResult = getLoginResult();
            if (loginResult == null || loginResult.getClassList() == null)
                return new ArrayList<ClassInfo>();
            thAndMngList = new ArrayList<ClassInfo>();
            ArrayList<ClassInfo> allClasses = loginResult.getClassList();
            for (ClassInfo ci : allClasses) {
                if (ClassInfoType.T02TEACHER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T03MANAGERANDTEACHER.getType()
                        .equals(ci.getClazzInfoType())
                        || ClassInfoType.T01MANAGER.getType().equals(
                        ci.getClazzInfoType())
                        || ClassInfoType.T09GRADEANDMANAGER.getType()
                        .equals(ci.getClazzInfoType())
                        || ClassInfoType.T10GRADEANDTEACHER.getType()
                        .equals(ci.getClazzInfoType())
                        || ClassInfoType.T11GRADEANDMANAGERANDTEACHER
                        .getType().equals(ci.getClazzInfoType())) {
                    thAndMngList.add(ci);
                }
            }
        }
        return thAndMngList;
    }

    public static ArrayList<ClassInfo> getAllClassList() {

        // A non-empty class list is returned as getClassList gives it; a missing or empty one
        // yields a fresh empty list on every call.
        if (getLoginResult() != null
                && getLoginResult().getClassList() != null
                && getLoginResult().getClassList().size() > 0) {
            return getLoginResult().getClassList();
        }
        return new ArrayList<ClassInfo>();

    }

    public static boolean isInManagerList(ClassInfo ci) {
        // Null classes and empty ids never match; otherwise ids are compared with equals against
        // each cached manager class, returning on the first hit.
        if (ci == null || TextUtils.isEmpty(ci.getId())) {
            return false;
        }
        for (ClassInfo ci1 : getManagerClassList()) {
            if (ci.getId().equals(ci1.getId())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInTeacherList(ClassInfo ci) {
        // Same id match as isInManagerList, but against the teacher list, whose getter may restore
        // the login result first.
        if (ci == null || TextUtils.isEmpty(ci.getId())) {
            return false;
        }
        for (ClassInfo ci1 : getTeacherClassList()) {
            if (ci.getId().equals(ci1.getId())) {
                return true;
            }
        }

        return false;
    }

    public static LoginResult getLoginResult() {
        // A null field triggers ObjectStore.restoreLoginResult; the field is then returned and may
        // still be null.
        if (s_LoginResult == null)
            ObjectStore.restoreLoginResult();
        return s_LoginResult;
    }

    public static void setLoginResult(LoginResult loginResult) {
        GlobalVariables.s_LoginResult = loginResult;
        // Derived caches are dropped before saving so the next getter call rebuilds them from the
        // new login result instead of returning the previous user's classes.
        s_PhaseAndSubjects = null;
        managerList = null;
        teacherList = null;
        thAndMngList = null;
        ObjectStore.saveLoginResult();
    }

    public static void setClassList(ArrayList<ClassInfo> classList) {
        // Clears the same caches as setLoginResult, then replaces the list on s_LoginResult, which
        // must already be set since no restore is attempted; nothing is saved through ObjectStore
        // here.
        s_PhaseAndSubjects = null;
        managerList = null;
        teacherList = null;
        thAndMngList = null;
        s_LoginResult.setClassList(classList);
    }

    public static ArrayList<PhaseAndSubject> getPhaseAndSubjects() {
        if (s_PhaseAndSubjects == null) {
            // Pairs from classes with subjects are added in class order; classes without subjects
            // contribute (phase, "02") to phaseList, which is appended afterwards. Example:
            // classes A (phase 04, subjects 01 and 03), B (phase 04, none), C (phase 05, none)
            // give (04,01), (04,03), (04,02), (05,02). Duplicates are dropped by contains, i.e.
            // PhaseAndSubject.equals, which compares names rather than codes.
            s_PhaseAndSubjects = new ArrayList<PhaseAndSubject>();
            List<PhaseAndSubject> phaseList = new ArrayList<PhaseAndSubject>();
            List<ClassInfo> classInfos = GlobalVariables.getAllClassList();
            for (ClassInfo classInfo : classInfos) {
                String phaseCode = classInfo.getPhase();
                if (classInfo.getSubjects() != null && classInfo.getSubjects().size() > 0) {
                    List<Subject> subjects = classInfo.getSubjects();
                    for (Subject subject : subjects) {
                        PhaseAndSubject phaseSub = new PhaseAndSubject(
                                phaseCode, subject.getCode());
                        if (!s_PhaseAndSubjects.contains(phaseSub)) {
                            s_PhaseAndSubjects.add(phaseSub);
                        }
                    }
                } else {
                    PhaseAndSubject phaseSub = new PhaseAndSubject(
                            phaseCode, "02");
                    if (!phaseList.contains(phaseSub)) {
                        phaseList.add(phaseSub);
                    }
                }
            }
            // Fallback pairs equal to one already produced from a class's own subjects are skipped
            // by the contains check.
            if (phaseList != null && phaseList.size() > 0) {
                for (PhaseAndSubject phaseSub : phaseList) {
                    if (!s_PhaseAndSubjects.contains(phaseSub)) {
                        s_PhaseAndSubjects.add(phaseSub);
                    }
                }
            }
        }
        return s_PhaseAndSubjects;
    }

    public static boolean isTokenNotEmpty() {
        // Only null counts as missing; an empty token string still makes this true.
        return getLoginResult() != null
                && getLoginResult().getUser() != null
                && getLoginResult().getUser().getToken() != null;
    }

    public static String getMobile() {
        // Falls back to "" when the login result, user or user info is missing, whereas getToken
        // and getRoles return null.
        return getLoginResult() != null
                && getLoginResult().getUser() != null
                && getLoginResult().getUser().getUserInfo() != null
                ? getLoginResult().getUser().getUserInfo()
                .getMobile()
                : "";
    }

    public static String getUserId() {
        return getUser() != null ? getUser().getId() : "";
    }

    public static String getSchoolId() {
        // Returns "" when the user, user info or school is missing.
        return getUser() != null
                && getUser().getUserInfo() != null
                && getUser().getUserInfo()
                .getSchool() != null ? getUser()
                .getUserInfo().getSchool().getSchoolId()
                : "";
    }

    public static ArrayList<String> getRoles() {
        // Null when there is no user or no roles list, which hasRole and isClassRole treat as
        // holding no role.
        return getUser() != null && getUser().getRoles() != null ? getUser()
                .getRoles() : null;
    }

    public static boolean isClassRole() {
        ArrayList<String> roles = getRoles();
        // True only for a loaded role list containing none of subject leader, grade director or
        // head master; an empty list gives true, a null list false.
        return roles != null
                && !roles.contains(Role.SUBJECT_LEADER.getRole())
                && !roles.contains(Role.GRADE_DIRECTER.getRole())
                && !roles.contains(Role.HEAD_MASTER.getRole());
    }

    public static String getToken() {
        return getUser() != null ? getUser().getToken() : null;
    }

    public static User getUser() {
        return getLoginResult() != null
                && getLoginResult().getUser() != null ? getLoginResult()
                .getUser() : null;
    }

    public static AppConfig getAppConfig() {
        // Loaded once from the SharedPrefsUtils key "AppConfig" as JSON via fastjson; an empty or
        // absent value, or any exception while parsing, falls back to new AppConfig().
        if (s_AppConfig == null) {
            // load.
            String value = SharedPrefsUtils.getString2("AppConfig", null);
            if (!TextUtils.isEmpty(value)) {
                try {
                    s_AppConfig = JSONObject
                            .parseObject(value, AppConfig.class);
                } catch (Exception ex) {
                    s_AppConfig = new AppConfig();
                }
            } else {
                s_AppConfig = new AppConfig();
            }
        }

        return s_AppConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        // Stores the JSON under the same key and drops the cache rather than keeping appConfig, so
        // the next getAppConfig parses the stored string again.
        String value = JSONObject.toJSONString(appConfig);
        SharedPrefsUtils.putString2("AppConfig", value);

        s_AppConfig = null;
    }
}
