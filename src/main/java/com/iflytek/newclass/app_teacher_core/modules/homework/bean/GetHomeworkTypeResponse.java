/*
 * Response of the homework type call; it adds no fields beyond what BaseResponse carries.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class GetHomeworkTypeResponse extends BaseResponse {
}
