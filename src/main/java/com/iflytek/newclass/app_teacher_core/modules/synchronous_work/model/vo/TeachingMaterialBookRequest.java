/*
 * Request object carrying phase, subject and homework type codes;
 * SynchronousWorkPresenter.loadTeachingMaterialBooks builds it and sends its getParams() result to
 * fetch the material book list.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取教材目录信息
 **/
public class TeachingMaterialBookRequest extends BaseRequest {

    private String phaseCode;

    private String subjectCode;

    private String homeworkTypeCode;


    public TeachingMaterialBookRequest(String phaseCode,String subjectCode,String homeworkTypeCode){
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.homeworkTypeCode = homeworkTypeCode;

    }
}
