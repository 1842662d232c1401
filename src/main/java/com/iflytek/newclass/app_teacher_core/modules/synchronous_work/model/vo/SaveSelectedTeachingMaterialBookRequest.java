/*
 * Request object carrying five codes for saving the chosen teaching material and book;
 * SynchronousWorkPresenter.saveSelectedBook builds it and passes its getParams() result to
 * setSelectedTeachingMaterialBook.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 保存教材目录信息
 **/
public class SaveSelectedTeachingMaterialBookRequest extends BaseRequest {

    private String phaseCode;

    private String subjectCode;

    private String homeworkTypeCode;

    private String teachingMaterialCode;

    private String bookCode;


    /**
     * Homework type comes third, before the material and book codes; all five are strings, so a
     * swapped argument still compiles.
     */
    public SaveSelectedTeachingMaterialBookRequest(String phaseCode,String subjectCode,
                                                   String homeworkTypeCode,String teachingMaterialCode,
                                                   String bookCode){

        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.homeworkTypeCode = homeworkTypeCode;
        this.teachingMaterialCode = teachingMaterialCode;
        this.bookCode = bookCode;
    }


}
