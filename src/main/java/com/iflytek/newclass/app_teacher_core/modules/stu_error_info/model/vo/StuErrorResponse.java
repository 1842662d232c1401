/*
 * Reply to the mistake query; the presenter treats a null result as a failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.StuErrorModel;

public class StuErrorResponse extends BaseResponse {
    public StuErrorModel result;
}
