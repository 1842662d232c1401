/*
 * Request built from phase, subject and chapter codes, which its only constructor stores as given.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 章节下的单词和课文
 */
public class GetArticleInfoRequest extends BaseRequest {
    private String phaseCode;
    private String subjectCode;
    private String chapterCode;

    /**
     * No null or empty check; the three strings go into fields unchanged and have no setters.
     */
    public GetArticleInfoRequest(String phaseCode, String subjectCode, String chapterCode) {
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.chapterCode = chapterCode;
    }
}
