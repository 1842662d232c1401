/*
 * Holds one appeal's data behind getters only; no code here sets the fields. The nested DealInfo
 * carries the handling result text.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.bean;

import java.io.Serializable;

/**
 * 申诉信息
 */
public class AppealInfo implements Serializable {

    private String id;
    private long createTime;
    private String sendUserId;
    private ScoreComplainDTO scoreComplainDTO;
    private AppealOtherInfo otherInfoDTO;
    private DealInfo dealInfo;

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public ScoreComplainDTO getScoreComplainDTO() {
        return scoreComplainDTO;
    }

    public AppealOtherInfo getOtherInfoDTO() {
        return otherInfoDTO;
    }

    public DealInfo getDealInfo() {
        return dealInfo;
    }

    /**
     * Also Serializable; otherwise serializing an AppealInfo whose dealInfo is set would throw
     * NotSerializableException.
     */
    public static class DealInfo implements Serializable {

        private String dealResult;

        public String getDealResult() {
            return dealResult;
        }
    }
}
