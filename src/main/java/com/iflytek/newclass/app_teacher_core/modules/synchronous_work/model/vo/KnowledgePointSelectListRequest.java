/*
 * Request object carrying phase, subject and homework type codes;
 * KnowledgePointSelectListPresenter builds it and sends its getParams() result to the knowledge
 * point list API call.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 知识点选择列表请求 for http
 **/
public class KnowledgePointSelectListRequest extends BaseRequest {

    private String phaseCode;

    private String subjectCode;

    private String homeworkTypeCode;

    public KnowledgePointSelectListRequest(String phaseCode,String subjectCode,String homeworkTypeCode){

        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.homeworkTypeCode = homeworkTypeCode;
    }
}
