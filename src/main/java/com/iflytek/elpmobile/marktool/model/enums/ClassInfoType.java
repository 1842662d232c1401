/*
 * Lists seven class-information categories. Each constant carries a camel-case type string, and
 * getType returns that string where the string form is needed.
 */
package com.iflytek.elpmobile.marktool.model.enums;

public enum ClassInfoType {
    T01MANAGER("t01Manager"),
    T02TEACHER("t02Teacher"),
    T03MANAGERANDTEACHER("t03ManagerAndTeacher"),
    T04HEADMASTER("t04Headmaster"),
    T09GRADEANDMANAGER("t09GradeAndManager"),
    T10GRADEANDTEACHER("t10GradeAndTeacher"),
    T11GRADEANDMANAGERANDTEACHER("t11GradeAndManagerAndTeacher");
    /**
     * Set once by the constructor and never reassigned by any code here.
     */
    private String type = null;

    ClassInfoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
