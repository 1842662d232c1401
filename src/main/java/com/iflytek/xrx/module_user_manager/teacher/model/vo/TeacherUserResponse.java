/*
 * Response for the teacher user call: BaseResponse plus a result field holding the
 * TeacherUserModel.
 */
package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

public class TeacherUserResponse extends BaseResponse {

    private TeacherUserModel result;

    public TeacherUserModel getResult() {
        return result;
    }

    public void setResult(TeacherUserModel result) {
        this.result = result;
    }
}
