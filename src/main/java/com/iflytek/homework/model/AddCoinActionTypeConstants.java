/*
 * Declares six action-type string constants whose values are the same text as their names; the
 * class has no state or methods.
 */
package com.iflytek.homework.model;

public class AddCoinActionTypeConstants {
	public static final String ZY_VIDEO = "ZY_VIDEO";

	public static final String ZY_TP_COMMENT = "ZY_TP_COMMENT";

	public static final String ZY_ZK_COMMENT = "ZY_ZK_COMMENT";

	public static final String ZY_TP_ASSIGNMENT = "ZY_TP_ASSIGNMENT";

	public static final String ZY_ASSIGNMENT = "ZY_ASSIGNMENT";
	
	public static final String ZY_ADD_QUESTION = "ZY_ADD_QUESTION";

}
