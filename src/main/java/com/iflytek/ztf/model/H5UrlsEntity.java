/*
 * Holds three page addresses whose names match the infoDict keys that requestH5Urls describes;
 * each field stays null until its setter or a name-based JSON binding fills it, and each getter
 * returns the value unchanged.
 */
package com.iflytek.ztf.model;

/**
 * H5 pages of the review: explanation, guide and layer standard.
 */
public class H5UrlsEntity {
    private String explainUrl;
    private String guidleUrl;
    private String standardUrl;

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public String getGuidleUrl() {
        return guidleUrl;
    }

    public void setGuidleUrl(String guidleUrl) {
        this.guidleUrl = guidleUrl;
    }

    public String getStandardUrl() {
        return standardUrl;
    }

    public void setStandardUrl(String standardUrl) {
        this.standardUrl = standardUrl;
    }
}
