/*
 * Two report kinds, class and school, each carrying an integer code, 0 or 1.
 */
package com.iflytek.report.model.enums;

public enum ReportType {
    CLASSREPORT(0), SCHOOLREPORT(1);

    private int reportType = 0;

    private ReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }
}
