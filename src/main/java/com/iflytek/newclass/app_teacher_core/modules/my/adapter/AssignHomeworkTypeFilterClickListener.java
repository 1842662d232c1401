/*
 * Turns a tag tap in one filter row into a SwitchOptionListener call, mapping DaoPhase items to
 * group 0 and DaoSubject items to group 1. Taps on any other item type, or taps made while no
 * listener is set, do nothing, and no selection flag is changed here.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.adapter;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.widget.AutoFlowLayout;

class AssignHomeworkTypeFilterClickListener implements AutoFlowLayout.OnItemClickListener {

    final AssignHomeworkTypeFilterAdapter adapter;
    final FilterModel filterModel;

    AssignHomeworkTypeFilterClickListener(AssignHomeworkTypeFilterAdapter adapter, FilterModel filterModel) {
        this.adapter = adapter;
        this.filterModel = filterModel;
    }

    /**
     * i indexes filterModel.getItems(), the same list that the row's tag adapter draws from.
     */
    @Override
    public void onItemClick(int i, View view) {
        if (filterModel.getItems().get(i) instanceof DaoPhase) {
            if (adapter.switchOptionListener != null) {
                adapter.switchOptionListener.switchOption(0, i);
            }
        } else if (filterModel.getItems().get(i) instanceof DaoSubject) {
            if (adapter.switchOptionListener != null) {
                adapter.switchOptionListener.switchOption(1, i);
            }
        }
    }
}
