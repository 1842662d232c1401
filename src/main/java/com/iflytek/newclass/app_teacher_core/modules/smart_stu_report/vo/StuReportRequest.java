/*
 * Wraps one student homework id, set once by the constructor, as a report request.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class StuReportRequest extends BaseRequest
{
    public StuReportRequest(String stuHwId) {
        this.stuHwId = stuHwId;
    }

    private String stuHwId;
}
