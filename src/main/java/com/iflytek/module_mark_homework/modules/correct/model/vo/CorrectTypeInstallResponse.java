/*
 * Response to the correction-settings request. It adds no fields beyond its base response.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class CorrectTypeInstallResponse extends BaseResponse{
}
