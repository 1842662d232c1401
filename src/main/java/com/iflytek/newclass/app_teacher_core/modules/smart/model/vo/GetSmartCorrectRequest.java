/*
 * Declares no fields, so loadCorrect sends only what BaseRequest.getParams() supplies.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSmartCorrectRequest extends BaseRequest {
}
