/*
 * Applies a tag tap to the selected flags of one FilterModel's items, then asks FilterAdapter to
 * refresh. DaoPhase and DaoSubject groups are single-choice, so the tapped item becomes the only
 * selected one. DaoClass groups, and every other group, are multi-choice with the item at index 0
 * as the fallback. That item is selected whenever nothing else is, and also once every item after
 * it has been selected.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.adapter;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.homework.model.BaseFilterModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoClass;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoHomeworkType;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.widget.AutoFlowLayout;

class FilterClickListener implements AutoFlowLayout.OnItemClickListener {

    final FilterAdapter adapter;
    final FilterModel filterModel;

    FilterClickListener(FilterAdapter adapter, FilterModel filterModel) {
        this.adapter = adapter;
        this.filterModel = filterModel;
    }

    @Override
    public void onItemClick(int i, View view) {
        // Every item must be a BaseFilterModel, because this cast runs before any type check.
        BaseFilterModel baseFilterModel = (BaseFilterModel) filterModel.getItems().get(i);
        // Single choice: all flags are cleared and the tapped item is selected, so retapping the
        // selected item leaves it selected.
        if (filterModel.getItems().get(i) instanceof DaoPhase) {
            for (Object item : filterModel.getItems()) {
                if (((BaseFilterModel) item).isSelected()) {
                    ((BaseFilterModel) item).setSelected(false);
                }
            }
            baseFilterModel.setSelected(true);
        } else if (filterModel.getItems().get(i) instanceof DaoSubject) {
            for (Object item : filterModel.getItems()) {
                if (((BaseFilterModel) item).isSelected()) {
                    ((BaseFilterModel) item).setSelected(false);
                }
            }
            baseFilterModel.setSelected(true);
        } else if (filterModel.getItems().get(i) instanceof DaoClass) {
            // Tapping an item whose id is "-1" clears all the others and selects only that item,
            // whatever its position.
            if (((DaoClass)filterModel.getItems().get(i)).getId().equals("-1")) {
                for (Object item : filterModel.getItems()) {
                    if (((BaseFilterModel) item).isSelected()) {
                        ((BaseFilterModel) item).setSelected(false);
                    }
                }
                baseFilterModel.setSelected(true);
            } else if (baseFilterModel.isSelected()) {
                baseFilterModel.setSelected(false);
                boolean flag = true;
                for (Object basemodule : filterModel.getItems()) {
                    if (((BaseFilterModel) basemodule).isSelected()) {
                        flag = false;
                    }
                }
                if (flag) {
                    ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(true);
                }
            } else {
                ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(false);
                // Index 0 was cleared just above, and now the tapped item is added to the
                // selection.
                baseFilterModel.setSelected(true);
                boolean flag = true;
                // Starts at 1 to skip index 0. If every later item is now selected, all are
                // cleared and only index 0 is selected. Example with [0, A, B] and A selected:
                // tapping B leaves A and B both selected, so the group collapses to item 0.
                for (int index = 1; index < filterModel.getItems().size(); index++) {
                    if (!((BaseFilterModel) filterModel.getItems().get(index)).isSelected()) {
                        flag = false;
                    }
                }
                if (flag) {
                    for (Object item : filterModel.getItems()) {
                        if (((BaseFilterModel) item).isSelected()) {
                            ((BaseFilterModel) item).setSelected(false);
                        }
                    }
                    ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(true);
                }
            }
        } else {
            // Any item reaching this branch must be a DaoHomeworkType, because the cast is
            // unconditional. The rules then match the DaoClass branch, keyed on the code instead
            // of the id.
            if (((DaoHomeworkType)filterModel.getItems().get(i)).getCode().equals("-1")) {
                for (Object item : filterModel.getItems()) {
                    if (((BaseFilterModel) item).isSelected()) {
                        ((BaseFilterModel) item).setSelected(false);
                    }
                }
                baseFilterModel.setSelected(true);
            } else if (baseFilterModel.isSelected()) {
                baseFilterModel.setSelected(false);
                boolean flag = true;
                for (Object basemodule : filterModel.getItems()) {
                    if (((BaseFilterModel) basemodule).isSelected()) {
                        flag = false;
                    }
                }
                if (flag) {
                    ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(true);
                }
            } else {
                ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(false);
                baseFilterModel.setSelected(true);
                boolean flag = true;
                for (int index = 1; index < filterModel.getItems().size(); index++) {
                    if (!((BaseFilterModel) filterModel.getItems().get(index)).isSelected()) {
                        flag = false;
                    }
                }
                if (flag) {
                    for (Object item : filterModel.getItems()) {
                        if (((BaseFilterModel) item).isSelected()) {
                            ((BaseFilterModel) item).setSelected(false);
                        }
                    }
                    ((BaseFilterModel) filterModel.getItems().get(0)).setSelected(true);
                }
            }
        }
        // Runs after every branch, because FilterItemAdapter reads isSelected only when it builds
        // a tag.
        adapter.notifyRefresh();

    }
}
