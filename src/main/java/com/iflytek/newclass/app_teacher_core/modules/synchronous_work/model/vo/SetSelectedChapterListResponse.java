package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 设置章节目录
 **/
public class SetSelectedChapterListResponse extends BaseResponse {

}
