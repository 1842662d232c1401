/*
 * Builds a request that either marks or unmarks one student homework essay as an excellent model.
 * The private constructor makes the two factories the only way to get an instance, so the flag is
 * always 1 or 0.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SmartArticleExcellentFlagRequest extends BaseRequest {

    private int exellentFlag; // 是否设置为优秀范文,1为优秀范文,0为不是
    private String stuHwId;

    private SmartArticleExcellentFlagRequest() {
    }

    /**
     * Example: createExcellent with a stuHwId yields flag 1 for that id.
     */
    public static SmartArticleExcellentFlagRequest createExcellent(String stuHwId) {
        SmartArticleExcellentFlagRequest request = new SmartArticleExcellentFlagRequest();
        request.exellentFlag = 1;
        request.stuHwId = stuHwId;
        return request;
    }

    public static SmartArticleExcellentFlagRequest createNotExcellent(String stuHwId) {
        SmartArticleExcellentFlagRequest request = new SmartArticleExcellentFlagRequest();
        request.exellentFlag = 0;
        request.stuHwId = stuHwId;
        return request;
    }
}
