/*
 * Response body for share-page info; result carries a subject name and a URL string.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ShareResponse extends BaseResponse {
    public static class ShareModel {
        public String subjectName;
        public String url;
    }
    public ShareModel result;
}
