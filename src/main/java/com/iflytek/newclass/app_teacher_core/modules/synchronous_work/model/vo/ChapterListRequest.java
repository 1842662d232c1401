/*
 * Request object carrying five string codes for fetching a chapter list;
 * SynchronousWorkPresenter.loadChapterList builds it and passes its getParams() result, inherited
 * from BaseRequest, to the API call.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 章节列表请求实体
 **/
public class ChapterListRequest extends BaseRequest {

    private String phaseCode;

    private String subjectCode;

    private String teachingMaterialCode;

    private String bookletCode ;

    private String homeworkTypeCode;

 /**
  * All five values are stored as given, with no null or empty checks.
  */
 public ChapterListRequest(String phaseCode,String subjectCode,String teachingMaterialCode,String bookletCode,String homeworkTypeCode){

     this.phaseCode = phaseCode;
     this.subjectCode = subjectCode;
     this.teachingMaterialCode = teachingMaterialCode;
     this.bookletCode = bookletCode;
     this.homeworkTypeCode = homeworkTypeCode;

 }


}
