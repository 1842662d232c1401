/*
 * Lists four user roles. Each carries the lowercase or camel-case string that getRole returns.
 */
package com.iflytek.elpmobile.marktool.model.enums;

public enum Role {
	
	/**
	 * 教师
	 */
	TEACHER("teacher"),
	
	/**
	 * 班主任
	 */
	HEAD_TEACHER("headteacher"),
	
	/**
	 * 校长
	 */
	HEAD_MASTER("headmaster"),
	//年级负责人
	GRADE_DIRECTER("gradeDirecter");

	private String role = null;
	
	Role(String role) {
		this.role = role;
	}
	
	public String getRole() {
		return this.role;
	}
}
