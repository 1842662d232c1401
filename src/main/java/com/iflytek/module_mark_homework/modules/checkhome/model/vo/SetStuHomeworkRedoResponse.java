package com.iflytek.module_mark_homework.modules.checkhome.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Adds no fields, so only what BaseResponse declares is available.
 */
public class SetStuHomeworkRedoResponse extends BaseResponse {
}
