/*
 * BaseBean subclass that carries only a modleId string, which is null until setModleId is called.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

public class ModleInfo extends BaseBean {
    private String modleId;

    public String getModleId() {
        return modleId;
    }

    public void setModleId(String modleId) {
        this.modleId = modleId;
    }
}
