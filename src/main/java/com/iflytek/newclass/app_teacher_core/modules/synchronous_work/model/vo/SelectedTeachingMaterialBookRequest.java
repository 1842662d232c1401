/*
 * Request object carrying phase, subject and homework type codes;
 * SynchronousWorkPresenter.loadSelectedBooks builds it and sends its getParams() result to fetch
 * the currently chosen book.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取已选教材信息
 **/
public class SelectedTeachingMaterialBookRequest extends BaseRequest {

    private String phaseCode;

    private String subjectCode;

    private String homeworkTypeCode;


    public SelectedTeachingMaterialBookRequest(String phaseCode,String subjectCode,String homeworkTypeCode){
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.homeworkTypeCode = homeworkTypeCode;
    }

}
