/*
 * Serializable record of one analytics event: module and operation codes, session and user ids, a
 * map of extra fields, and a creation time. The constructor sets the time from
 * System.currentTimeMillis().
 */
package com.iflytek.elpmobile.marktool.utils.analytics;

import java.io.Serializable;
import java.util.Map;

public class LogEntity implements Serializable {
	private static final long serialVersionUID = 8308166896198367504L;
	
	public String module;
	public String opCode;
	public long createTime;
	public String sessionId;		//会话id
	public String userId;		//登录用户id
	public Map<String, String> otherInfos;		//日志内容
	
	public LogEntity(String sessionId, String userId, String module, String opCode, Map<String, String> otherInfos) {
		super();
		this.module = module;
		this.opCode = opCode;
		this.sessionId = sessionId;
		this.userId = userId;
		// The map is stored by reference, so later changes to the caller's map show up here.
		this.otherInfos = otherInfos;
		this.createTime = System.currentTimeMillis();
	}
	
	
}
