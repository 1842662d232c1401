/*
 * Holds one grade and subject code paired with the user's role for it.
 */
package com.iflytek.supervision.ui.main.model;

import com.iflytek.app.framework.model.enums.Role;

public class ClassRole {
	public String gradeCode;
	public String subjectCode;
	public Role role;
}
