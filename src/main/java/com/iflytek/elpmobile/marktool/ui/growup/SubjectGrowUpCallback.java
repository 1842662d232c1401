/*
 * A subject popup listener that loads growth data for the picked subject, within the class held in
 * the activity's classIndex; that index changes only after a successful load.
 */
package com.iflytek.elpmobile.marktool.ui.growup;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.app.framework.utils.SelectClassPopupWindow;

/**
 * 选择科目后加载当前班级该科目的成长数据
 */
class SubjectGrowUpCallback implements SelectClassPopupWindow.OnItemClickListener {

    private final ClassGrowUpActivity activity;

    SubjectGrowUpCallback(ClassGrowUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loadSubjectGrowUp(activity.classIndex, position);
    }
}
