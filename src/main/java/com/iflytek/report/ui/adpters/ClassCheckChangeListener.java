/*
 * Keeps a class list's check marks consistent when one class toggles. Toggling the "all" entry
 * copies its state to every entry, and toggling any other entry recomputes the "all" entry from
 * the rest. The whole list then redraws, and the grade adapter, if set, is handed the changed
 * class.
 */
package com.iflytek.report.ui.adpters;

import com.iflytek.report.model.entity.GradeEntity;
import com.iflytek.report.ui.widget.StateView;

class ClassCheckChangeListener implements StateView.OnStateChangeListener {
    final PublishClassAdapter adapter;
    final GradeEntity.ClassEntity classEntity;

    ClassCheckChangeListener(PublishClassAdapter adapter, GradeEntity.ClassEntity classEntity) {
        this.adapter = adapter;
        this.classEntity = classEntity;
    }

    @Override
    public void onChange(StateView stateView, int state) {
        // STATE_SELECTED means checked
        classEntity.setChecked(state == StateView.STATE_SELECTED);
        // The "all" entry's own flag is set again here, since the loop covers it too.
        if (classEntity.isAll()) {
            for (GradeEntity.ClassEntity inner : adapter.getItems()) {
                inner.setChecked(classEntity.isChecked());
            }
        } else {
            boolean allChecked = true;
            GradeEntity.ClassEntity all = null;
            for (GradeEntity.ClassEntity inner : adapter.getItems()) {
                if (inner.isAll()) {
                    all = inner;
                }
                // The "all" entry is left out of the test, and once any other entry is unchecked,
                // allChecked stays false. With A checked and B unchecked, "all" ends unchecked.
                allChecked = inner.isChecked() || inner.isAll() ? allChecked : false;
            }
            if (all != null) {
                all.setChecked(allChecked);
            }
        }
        adapter.notifyDataSetChanged();
        if(adapter.gradeAdapter!=null){
            adapter.gradeAdapter.clearOtherClassChecks(classEntity);
        }
    }
}
