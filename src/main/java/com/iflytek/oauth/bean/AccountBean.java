/*
 * Holds account fields and copies the non-null ones into a string map keyed by field name.
 */
package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

public class AccountBean {
    private String username;
    private String password;
    private String key;
    private String needZhiXueBind;
    private String extInfo;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNeedZhiXueBind() {
        return needZhiXueBind;
    }

    public void setNeedZhiXueBind(String needZhiXueBind) {
        this.needZhiXueBind = needZhiXueBind;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    // 将数据存放的map集合中
    public Map<String, String> toMap() {
        // Makes a new HashMap on each call. A field is added only when it is not null, so unset
        // fields are left out rather than mapped to null, and an all-null bean gives an empty map.
        Map<String, String> params = new HashMap<String, String>();
        if (username != null)
            params.put("username", username);
        if (password != null)
            params.put("password", password);
        if (key != null)
            params.put("key", key);
        if (needZhiXueBind != null)
            params.put("needZhiXueBind", needZhiXueBind);
        if (extInfo != null)
            params.put("extInfo", extInfo);
        return params;
    }
}
