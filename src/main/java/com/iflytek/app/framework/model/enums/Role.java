/*
 * Lists user roles, each holding the string that getRole returns.
 */
package com.iflytek.app.framework.model.enums;

public enum Role {
	TEACHER("teacher"),
	PARENT("parent"),
	STUDENT("student"),
	HEAD_TEACHER("headteacher"), // 班主任
	HEAD_MASTER("headmaster"), // 校长
	GRADE_DIRECTER("gradeDirecter"), //年级组长&级长
	SUBJECT_LEADER("subjectLeader"), //科目组长
	SCHOOL_ADMINISTRATOR("schoolAdministrator"), //校级管理员
	AREA_ADMINISTRATOR("areaAdministrator"),//区域管理员
	VIDEO_ADMINISTRATOR("videoAdministrator"), // 视频管理员
	/**
	 * For these upper-case constants the stored string is the same as the constant name; the
	 * others use camel-case strings.
	 */
	DSJYSZR("DSJYSZR"),
	DSJYY("DSJYY"),
	QXJYSZR("QXJYSZR"),
	QXJYY("QXJYY"),
	SJJYSZR("SJJYSZR"),
	SJJYY("SJJYY"),
	SUBSCHOOLADMINISTRATOR("subSchoolAdministrator"), //分校管理员
	LKRATER("lkRater"), // 评分人
	SJJYSFZR("SJJYSFZR"),
	DSJYSFZR("DSJYSFZR"),
	QXJYSFZR("QXJYSFZR");
	
	private String role = null;

	private Role(String role) {
		this.role = role;
	}

	/**
	 * Returns the string given to the constructor, not name().
	 */
	public String getRole() {
		return role;
	}
}
