package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

/**
 * 学情趋势筛选结果：年份和指标
 */
public class SSSelectedResultEntity implements BaseResultSelectedEntity {
    private String trendYear;
    private String type;

    public String getTrendYear() {
        return trendYear;
    }

    public void setTrendYear(String trendYear) {
        this.trendYear = trendYear;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
