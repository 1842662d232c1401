package com.iflytek.homework.ui.fragments;

import com.iflytek.homework.ui.activities.BriefSummaryKnowledgeMapActivity;
import com.iflytek.homework.ui.adapters.StuChaptersRecyclerAdapter;

/**
 * Chapter-row click handler. i indexes the book list and i2 the unit list inside that book, so
 * both must be valid positions in the current masteryInfo.
 */
class StudentKnowledgeMapFragment$1 implements StuChaptersRecyclerAdapter.OnItemClickListener {

    final StudentKnowledgeMapFragment this$0;

    StudentKnowledgeMapFragment$1(StudentKnowledgeMapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override // com.iflytek.homework.ui.adapters.StuChaptersRecyclerAdapter.OnItemClickListener
    public void onItemClick(int i, int i2) {
        // A unit opens the summary screen only when both its mastery rate and its do-rate are zero
        // or above; a negative value in either means the click does nothing.
        if (!(this.this$0.masteryInfo.getBookMastryDetail().get(i).getUnitMastyDetail().get(i2).getAnchorMastryRate() < 0.0d || this.this$0.masteryInfo.getBookMastryDetail().get(i).getUnitMastyDetail().get(i2).getDoAnchorRate() < 0.0d)) {
            // Both codes are stored on the fragment before launching, so they keep the last opened
            // unit.
            this.this$0.extraCode = this.this$0.masteryInfo.getBookMastryDetail().get(i).getCode();
            this.this$0.reserveCode = this.this$0.masteryInfo.getBookMastryDetail().get(i).getUnitMastyDetail().get(i2).getCode();
            BriefSummaryKnowledgeMapActivity.launch(this.this$0.getContext(), this.this$0.schoolId, this.this$0.gradeCode, this.this$0.clazzId, this.this$0.subjectCode, this.this$0.studentId, this.this$0.phaseCode, i, i2, this.this$0.extraCode, this.this$0.reserveCode, this.this$0.studentName, this.this$0.stage, this.this$0.pressCode);
        }
    }
}
