/*
 * Request for one homework's status lists in one class, sent with the caller's token.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SubmitCheckStatusRequest extends BaseRequest {
    /**
     * 用户Token
     */
    private String token;
    /**
     * 班级ID
     */
    private String classId;
    /**
     * 作业ID
     */
    private String hwId;

    /**
     * Arguments come as token, hwId, classId, so the homework id goes second.
     */
    public SubmitCheckStatusRequest(String token, String hwId, String classId) {
        this.token = token;
        this.hwId = hwId;
        this.classId = classId;
    }


}
