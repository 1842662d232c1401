/*
 * Carries the token, homework id and class id for the class report query; WorkReportPresenter
 * passes its getParams() result to the API call.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * Des:
 * 作业成绩报告请求的参数
 */
public class WorkReportRequest extends BaseRequest {

  private String token;
  private String hwId;
  private String classId;

  public WorkReportRequest(String token, String hwId, String classId) {
    this.token = token;
    this.hwId = hwId;
    this.classId = classId;
  }
}
