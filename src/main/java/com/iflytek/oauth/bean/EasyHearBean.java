/*
 * Holds the five string values that EasyHearLogin checks and turns them into a map keyed the same
 * way EasyHearLogin.buildParams reads them.
 */
package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain mutable holder with no validation, so any field may be null.
 */
public class EasyHearBean {
    private String thirdUserId;
    private String clientId;
    private String token;
    private String sign;
    // 附加信息
    private String extInfo;

    /** 获取方法 */
    public String getClientId() {
        return clientId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getToken() {
        return token;
    }

    /** 设置方法 */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // 将数据存放的map集合中
    public Map<String, String> toMap() {
        // Null fields are left out rather than stored as null values. For example, with only token
        // and sign set, the map has two entries.
        Map<String, String> params = new HashMap<String, String>();
        if (thirdUserId != null)
            params.put("thirdUserId", thirdUserId);
        if (clientId != null)
            params.put("clientId", clientId);
        if (token != null)
            params.put("token", token);
        if (extInfo != null)
            params.put("extInfo", extInfo);
        if (sign != null)
            params.put("sign", sign);
        return params;
    }
}
