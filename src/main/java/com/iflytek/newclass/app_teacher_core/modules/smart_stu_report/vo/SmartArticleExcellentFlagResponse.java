/*
 * Holds one boolean saying whether the essay is marked excellent.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SmartArticleExcellentFlagResponse extends BaseResponse {

    public boolean isExcellent;
}
