package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 保存教材目录信息
 **/
public class SaveSelectedTeachingMaterialBookResponse extends BaseResponse {


}
