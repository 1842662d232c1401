package com.iflytek.report.ui.fragments;

import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.ui.adpters.TestReportAdapter;

class TestReportFragment$2 implements TestReportAdapter.OnItemClickListener {
    TestReportFragment$2(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onItemClick(boolean sync, ExamRecordInfo info) {
        // Missing class or subject ids fall back to the current filter. An "all" subject is sent
        // as "0", and no filter as an empty string.
        if (info.getClassId() == null) {
            info.setClassId(this_.classEntity == null ? "" : this_.classEntity.getCode());
        }
        if (info.getSubjecCode() == null) {
            info.setSubjecCode(this_.subjectEntity == null ? "" : (this_.subjectEntity.isAll() ? "0" : this_.subjectEntity.getCode()));
        }
        // Only non-sync clicks are logged, but both kinds open the popup.
        if(!sync){
            this_.logExamClick(info);
        }
        this_.showTypePopup(sync, info);
    }

    final TestReportFragment this_;
}
