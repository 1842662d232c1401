/*
 * Adds nothing to BaseResponse, so only the inherited fields are read.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ReportSmartCorrectResponse extends BaseResponse {
}
