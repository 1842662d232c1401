/*
 * Response body for the knowledge-point query; result holds one KonwledgeModel, which
 * KnowledgePresenter checks for null before use.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.KonwledgeModel;

public class KnowledgeResponse extends BaseResponse {

    public KonwledgeModel result;
}
