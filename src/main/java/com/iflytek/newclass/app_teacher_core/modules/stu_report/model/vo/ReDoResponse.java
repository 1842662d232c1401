/*
 * Redo reply with no fields beyond those of the base response.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ReDoResponse extends BaseResponse {
}
