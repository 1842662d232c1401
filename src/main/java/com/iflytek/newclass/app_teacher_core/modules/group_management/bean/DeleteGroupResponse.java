/*
 * Adds nothing to its base response; callers use only inherited members.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class DeleteGroupResponse extends BaseResponse {
}
