/*
 * Empty request subclass that adds no fields of its own.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetHomeworkTypeRequest extends BaseRequest {
}
