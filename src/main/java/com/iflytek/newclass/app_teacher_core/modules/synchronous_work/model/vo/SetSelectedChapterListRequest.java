/*
 * Request object holding six string codes for storing the selected chapter nodes;
 * SynchronousWorkPresenter keeps at most one of these in flight and one waiting, sending each
 * through getParams().
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 设置章节目录
 **/
public class SetSelectedChapterListRequest extends BaseRequest {


    private String phaseCode;
    private String subjectCode;
    private String homeworkTypeCode;
    private String nodeList;
    private String teachingMaterialCode;
    private String bookletCode;

    /**
     * Argument order differs from ChapterListRequest: homework type and node list come before the
     * material and booklet codes.
     */
    public SetSelectedChapterListRequest(String phaseCode, String subjectCode,
                                         String homeworkTypeCode, String nodeList,
                                         String teachingMaterialCode, String bookletCode){
        this.phaseCode =  phaseCode;
        this.subjectCode = subjectCode;
        this.homeworkTypeCode = homeworkTypeCode;
        this.nodeList = nodeList;
        this.teachingMaterialCode = teachingMaterialCode;
        this.bookletCode = bookletCode;
    }



}
