package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment;

import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;

import java.util.Comparator;

/**
 * Orders resources by ascending sortOrder. A negative result puts the first argument first. The
 * stored outer reference is not used by compare.
 */
class SubjectiveQuestionAnswerFragment$2
        implements Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean> {
    final SubjectiveQuestionAnswerFragment outer;

    SubjectiveQuestionAnswerFragment$2(SubjectiveQuestionAnswerFragment outerFragment) {
        outer = outerFragment;
    }


    @Override
    public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
        return resListBean.getSortOrder() - t1.getSortOrder();
    }
}
