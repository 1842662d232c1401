/*
 * Holds a tgt and an optional extInfo and exposes them as a map keyed the way TgtLogin.buildParams
 * expects.
 */
package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

public class TgtLoginBean {
    private String tgt;
    private String extInfo;

    /** 获取方法 */
    public String getExtInfo() {
        return extInfo;
    }

    public String getTgt() {
        return tgt;
    }

    /** 设置方法 */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    // 将数据存放的map集合中
    public Map<String, String> toMap() {
        // A null tgt leaves the key out, and TgtLogin then fails with its empty-params or
        // missing-tgt message.
        Map<String, String> params = new HashMap<String, String>();
        if (tgt != null)
            params.put("tgt", tgt);
        if (extInfo != null)
            params.put("extInfo", extInfo);
        return params;
    }

}
