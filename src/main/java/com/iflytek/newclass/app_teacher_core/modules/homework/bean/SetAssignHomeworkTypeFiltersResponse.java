/*
 * Response subclass that adds no fields beyond those of BaseResponse.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SetAssignHomeworkTypeFiltersResponse extends BaseResponse{
}
