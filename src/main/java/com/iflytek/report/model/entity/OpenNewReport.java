/*
 * Holds one flag, hasOpenNewReport, which stays false until setHasOpenNewReport(true) is called.
 */
package com.iflytek.report.model.entity;

import java.io.Serializable;

/**
 * 设置是否打开新报告的实体类
 */
public class OpenNewReport implements Serializable{
    private boolean hasOpenNewReport;

    public boolean isHasOpenNewReport() {
        return hasOpenNewReport;
    }

    public void setHasOpenNewReport(boolean hasOpenNewReport) {
        this.hasOpenNewReport = hasOpenNewReport;
    }
}
