/*
 * Shared community values: the message cache cap and preference key, request codes, and the type
 * codes parseMessageList assigns; all are mutable statics.
 */
package com.iflytek.elpmobile.marktool.ui.community.utils;

public class CommunityConstants {

	//缓存消息最大个数(也代表一次性查询消息的最大个数)
	public static int MAX_CACHE_COUNT = 100;
	//缓存消息SharedPreferences的KEY VALUE
	public static String LOCAL_MESSAGE_KEY = "key_local_message_data";

	public static int REQUEST_CODE_MESSAGE = 30001;
	public static int REQUEST_CODE_DETAIL = 30002;
	
	public static int TYPE_LIKE = 1;
	public static int TYPE_COMMENT = 2;
	public static int TYPE_SCORE_CHANGE = 3;
}
