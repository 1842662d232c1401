/*
 * Request that carries only a homework id and a class id. Both are set once in the constructor and
 * have no setters.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HomeworkInstallRequest extends BaseRequest{
    private String hwId;
    private String classId;

    public HomeworkInstallRequest(String hwId,String classId) {
        this.hwId = hwId;
        this.classId = classId;
    }
}
