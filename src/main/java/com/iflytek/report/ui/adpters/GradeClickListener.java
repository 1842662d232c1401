/*
 * Click listener tied to one grade: any click on its view passes that grade to the owning
 * PublishGradeAdapter's selectGrade.
 */
package com.iflytek.report.ui.adpters;

import android.view.View;

import com.iflytek.report.model.entity.GradeEntity;

class GradeClickListener implements View.OnClickListener {
    final PublishGradeAdapter adapter;
    final GradeEntity gradeEntity;

    GradeClickListener(PublishGradeAdapter adapter, GradeEntity gradeEntity) {
        this.adapter = adapter;
        this.gradeEntity = gradeEntity;
    }

    @Override
    public void onClick(View v) {
        adapter.selectGrade(gradeEntity);
    }
}
