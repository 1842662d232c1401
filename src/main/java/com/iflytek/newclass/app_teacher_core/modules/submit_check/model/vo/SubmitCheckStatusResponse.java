/*
 * Reply to the status request; the presenter shows an error unless it isOK() and has a non-null
 * result.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubmitCheckStatusModel;

/**
 * 学生完成状态
 */
public class SubmitCheckStatusResponse extends BaseResponse {

    public SubmitCheckStatusModel result;
}
