/*
 * Adds no fields to BaseResponse; a code request's outcome comes from the base fields alone.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class GetVerificationCodeResponse extends BaseResponse {
}
