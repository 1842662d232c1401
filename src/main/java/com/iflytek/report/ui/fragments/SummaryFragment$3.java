package com.iflytek.report.ui.fragments;

import com.iflytek.report.R;
import com.iflytek.report.ui.adpters.SummaryAdapter;

class SummaryFragment$3 implements SummaryAdapter.OnItemClickListener {
    final SummaryFragment outer;

    SummaryFragment$3(SummaryFragment summaryFragment) {
        outer = summaryFragment;
    }

    @Override
    public void onClick(int type, int index,boolean canOpen) {
        switch (type) {
            case 0:
                if (canOpen) outer.openUserSheet(index);
                else outer.showToast(outer.getString(R.string.report_summary_can_not_check_sheet));
                break;
            case 1:
                if (canOpen) outer.openStudentReport(index);
                else outer.showToast(outer.getString(R.string.report_summary_can_not_check_stu_report));
                break;
            case 2:
                if (canOpen) outer.showSubjectDialog(index);
                else outer.showToast(outer.getString(R.string.report_summary_can_not_check_stu_score));
                break;
            case 3:
                // index must be a valid position in scoreInfos.
                outer.httpHelper.toggleAttention(outer.scoreInfos.get(index));
                break;
            default:
                break;
        }
    }
}
