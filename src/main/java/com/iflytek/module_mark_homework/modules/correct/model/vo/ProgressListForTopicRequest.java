/*
 * Request carrying a homework id and a class id for the per-question progress list. Both are set
 * once in the constructor.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ProgressListForTopicRequest extends BaseRequest{
    private String hwId;
    private String classId;

    public ProgressListForTopicRequest(String hwId,String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }
}
