/*
 * Request parameters for the redo check: the current user's token and the homework type.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CanRedoRequest extends BaseRequest {
    private String token;
    private String hwType;

    public CanRedoRequest(String token,String hwType) {
        this.token = token;
        this.hwType = hwType;
    }
}
