/*
 * Lists the class-info categories, each tied to the camel-case string that getType returns.
 */
package com.iflytek.app.framework.model.enums;

public enum ClassInfoType {
	/**
	 * The numeric prefix of each constant also appears in its type string.
	 */
	T01MANAGER("t01Manager"), T02TEACHER("t02Teacher"), T03MANAGERANDTEACHER(
			"t03ManagerAndTeacher"), T04HEADMASTER("t04Headmaster"), T09GRADEANDMANAGER(
			"t09GradeAndManager"), T10GRADEANDTEACHER("t10GradeAndTeacher"), T11GRADEANDMANAGERANDTEACHER(
			"t11GradeAndManagerAndTeacher");
	private String type = null;

	private ClassInfoType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}
}
