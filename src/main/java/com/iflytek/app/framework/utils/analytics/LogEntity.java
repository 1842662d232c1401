/*
 * Holds one analytics event: module, operation code, session, user id, creation time in
 * milliseconds and free-form extra pairs. DBHelper stores each event as Gson JSON, and LogInfo
 * groups a list of events with device fields.
 */
package com.iflytek.app.framework.utils.analytics;

import java.io.Serializable;
import java.util.Map;

/**
 * 基础信息
 */
public class LogEntity implements Serializable {

    private static final long serialVersionUID = 8308166896198367504L;

    /**
     * transient, so both Java serialization and Gson skip it; getAllEntities fills it with the
     * row's database id.
     */
    public transient int _id;
    public String module;
    public String opCode;
    public String sessionId;
    public String userId;
    public long createTime;

    /**
     * 根据需求定制信息
     */
    public Map<String, String> otherInfos;

    /**
     * The second argument, sid, is stored as userId, and createTime is taken from the clock at
     * construction.
     */
    public LogEntity(String sessionId,String sid, String module, String opCode, Map<String, String> otherInfos) {
        this.module = module;
        this.opCode = opCode;
        this.sessionId = sessionId;
        this.userId = sid;
        this.otherInfos = otherInfos;
        this.createTime = System.currentTimeMillis();
    }

}
