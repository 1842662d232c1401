/*
 * Mutable wrapper around a single url string, with no validation.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class HwPic extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
