/*
 * Indexes a user's class roles three ways: by grade and subject together, by grade alone and by
 * subject alone. It answers whether a grade/subject selection is allowed. fromClassRoles builds an
 * instance by feeding every ClassRole into all three maps. hasPermission picks the map that
 * matches which of grade and subject are "all", and grants access when the roles found include
 * HEAD_MASTER, GRADE_DIRECTER or SUBJECT_LEADER. The all/all case ignores the maps and checks the
 * global role strings instead.
 */
package com.iflytek.supervision.ui.main.controller;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.supervision.ui.main.model.ClassRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SupervisionRoleMgr {
    /**
     * Compared case-insensitively by isAll, so "ALL" matches as well.
     */
    private static final String ALL = "all";

    /**
     * Keyed by grade, then by subject. The other two maps each keep only one of those keys.
     */
    private HashMap<String, HashMap<String, List<Role>>> gradeSubjectRoles = new HashMap<>();
    private HashMap<String, List<Role>> gradeRoles = new HashMap<>();
    private HashMap<String, List<Role>> subjectRoles = new HashMap<>();

    /**
     * roleList must be non-null. Duplicate ClassRole entries leave each role only once per key.
     */
    static SupervisionRoleMgr fromClassRoles(List<ClassRole> roleList) {
        SupervisionRoleMgr mgr = new SupervisionRoleMgr();

        for (ClassRole classRole : roleList) {
            String grade = classRole.gradeCode, subject = classRole.subjectCode;
            Role role = classRole.role;

            mgr.addGradeSubjectRole(grade, subject, role);
            mgr.addGradeRole(grade, role);
            mgr.addSubjectRole(subject, role);
        }

        return mgr;
    }

    private SupervisionRoleMgr() {

    }

    /**
     * grade and subject must be non-null, because isAll calls toLowerCase outside the try block.
     */
    boolean hasPermission(String grade, String subject) {

        boolean hasPermission = false;
        /**
         年级：全部
         学科：全部

         权限 满足其中之一所代表角色即可：
         年级主任
         学校教学副校长
         备课组长
         */
        if (isAll(grade) && isAll(subject)) {
            List<String> roles = GlobalVariables.getRoles();
            if (!CollectionUtils.isEmpty(roles))
                hasPermission = roles.contains(Role.HEAD_MASTER.getRole()) ||
                        roles.contains(Role.GRADE_DIRECTER.getRole()) ||
                        roles.contains(Role.SUBJECT_LEADER.getRole());

        } else {

            List<Role> roles = new ArrayList<>();

            // A grade or subject missing from the maps yields a null list. The resulting
            // NullPointerException is caught and leaves hasPermission false.
            try {

                if (!isAll(grade) && !isAll(subject)) {
                    roles = gradeSubjectRoles.get(grade).get(subject);

                } else if (isAll(grade) && !isAll(subject)) {
                    roles = subjectRoles.get(subject);

                } else if (!isAll(grade) && isAll(subject)) {
                    roles = gradeRoles.get(grade);
                }

                // Compares Role values here, whereas the all/all branch compares role strings from
                // GlobalVariables.
                hasPermission = roles.contains(Role.HEAD_MASTER) ||
                        roles.contains(Role.GRADE_DIRECTER) ||
                        roles.contains(Role.SUBJECT_LEADER);
            } catch (Exception e) {
                //ignore
            }
        }

        return hasPermission;
    }

    /**
     * Creates the inner map and list the first time a grade or subject appears. Otherwise it
     * appends the role only if the list lacks it.
     */
    private void addGradeSubjectRole(final String grade, final String subject, final Role role) {
        HashMap<String, List<Role>> map;
        if (gradeSubjectRoles.containsKey(grade)) {
            map = gradeSubjectRoles.get(grade);

            if (map.containsKey(subject)) {
                addIfAbsent(map.get(subject), role);
            } else {
                map.put(subject, new ArrayList<Role>() {{
                    add(role);
                }});
            }

        } else {
            map = new HashMap<>();
            map.put(subject, new ArrayList<Role>() {{
                add(role);
            }});
            gradeSubjectRoles.put(grade, map);
        }
    }

    private void addGradeRole(final String grade, final Role role) {

        if (gradeRoles.containsKey(grade)) {
            addIfAbsent(gradeRoles.get(grade), role);
        } else {
            gradeRoles.put(grade, new ArrayList<Role>() {{
                add(role);
            }});
        }
    }

    private void addSubjectRole(final String subject, final Role role) {

        if (subjectRoles.containsKey(subject)) {
            addIfAbsent(subjectRoles.get(subject), role);
        } else {
            subjectRoles.put(subject, new ArrayList<Role>() {{
                add(role);
            }});
        }
    }

    /**
     * Keeps each list free of duplicates. The list passed in is the one stored in the map, so
     * adding to it updates the map.
     */
    private void addIfAbsent(List<Role> roles, Role role) {
        if (roles == null) roles = new ArrayList<>();
        if (!roles.contains(role)) roles.add(role);
    }

    private boolean isAll(String item) {
        return StringUtils2.isEqual(item.toLowerCase(), ALL);
    }
}
