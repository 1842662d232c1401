/*
 * Carries at, ticket, extInfo and sysCode and converts them to a map with the same keys that
 * CehLogin.buildParams reads.
 */
package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Any field may be left null, and nothing is validated here.
 */
public class NcetLoginBean {
    private String at;
    private String ticket;
    private String extInfo; // 拓展信息
    private String sysCode;

    /** 获取方法 */
    public String getAt() {
        return at;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getTicket() {
        return ticket;
    }

    /** 设置方法 */
    public void setAt(String at) {
        this.at = at;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }


    // 将数据存放的map集合中
    public Map<String, String> toMap() {
        // Only non-null fields are added, so an all-null bean gives an empty map. Empty strings
        // are kept here and are dropped later by CehLogin.
        Map<String, String> params = new HashMap<String, String>();
        if (at != null)
            params.put("at", at);
        if (ticket != null)
            params.put("ticket", ticket);
        if (extInfo != null)
            params.put("extInfo", extInfo);
        if (sysCode != null)
            params.put("sysCode", sysCode);
        return params;
    }
}
