/*
 * Lists grades as tappable names and drives a paired PublishClassAdapter that shows the selected
 * grade's classes. setClassAdapter links the two adapters in both directions, setItems shows the
 * first grade's classes, and tapping a grade makes it the only selected grade and swaps in its
 * classes. The query methods walk every grade and class, skip classes whose isAll is true, and
 * count the checked classes, collect their ids as JSON, or find the first checked class's grade
 * id. Every grade must return a non-null class list from getClasses, or these loops throw.
 */
package com.iflytek.report.ui.adpters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.GradeEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishGradeAdapter extends RecyclerListAdapter<GradeEntity, RecyclerView.ViewHolder> {

    private PublishClassAdapter classAdapter;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_adapter_publish_grade;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final GradeEntity item, int position) {
        View contentView = holder.itemView;
        TextView tvGradeName = (TextView) contentView.findViewById(R.id.tv_grade_name);
        tvGradeName.setText(item.getGradeName());
        tvGradeName.setSelected(item.isSelected());
        // The highlight colour marks the selected grade; every other grade is grey.
        tvGradeName.setTextColor(Color.parseColor(item.isSelected() ? "#3FC1C6" : "#666666"));
        tvGradeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(item);
            }
        });
    }

    /**
     * Does nothing on an empty list. Otherwise it clears the selected flag on every grade before
     * setting it on entity, so at most one grade in the list stays selected, then redraws all
     * rows.
     */
    void selectGrade(GradeEntity entity) {
        if (getItemCount() > 0) {
            for (GradeEntity item : getItems()) {
                item.setSelected(false);
            }
            entity.setSelected(true);
            if (classAdapter != null) {
                List<GradeEntity.ClassEntity> classes = entity.getClasses();
                classAdapter.setItems(classes);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Example: grade A with classes [all-entry checked, class 1 checked, class 2 unchecked] and
     * grade B with [class 3 checked] gives 2, because the all-entry is skipped.
     */
    public int getSelectedClassCount() {
        int result = 0;
        if (getItemCount() > 0) {
            for (GradeEntity entity : getItems()) {
                List<GradeEntity.ClassEntity> classes = entity.getClasses();
                for (GradeEntity.ClassEntity cls : classes) {
                    if (!cls.isAll()) {
                        result += cls.isChecked() ? 1 : 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Produces a JSON array of class ids in grade order and then class order; with nothing checked
     * it returns "[]".
     */
    public String getSelectedClassIdsJson() {
        List<Object> result = new ArrayList<>();
        if (getItemCount() > 0) {
            for (GradeEntity entity : getItems()) {
                List<GradeEntity.ClassEntity> classes = entity.getClasses();
                for (GradeEntity.ClassEntity cls : classes) {
                    if (!cls.isAll()) {
                        if (cls.isChecked()) {
                            result.add(cls.getClassId());
                        }
                    }
                }
            }
        }
        return new Gson().toJson(result);
    }

    /**
     * Returns the grade id of the first checked class in list order, and the empty string when no
     * class is checked or the list is empty.
     */
    public String getFirstCheckedGradeId() {
        if (getItemCount() > 0) {
            for (GradeEntity entity : getItems()) {
                List<GradeEntity.ClassEntity> classes = entity.getClasses();
                for (GradeEntity.ClassEntity cls : classes) {
                    if (!cls.isAll()) {
                        if (cls.isChecked()) {
                            return cls.getGradeId();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Registers this adapter on the class adapter so the two can reach each other; passing null
     * just unlinks this side.
     */
    public void setClassAdapter(PublishClassAdapter classAdapter) {
        this.classAdapter = classAdapter;
        if (this.classAdapter != null) {
            this.classAdapter.setGradeAdapter(this);
        }
    }

    /**
     * After storing the list, shows the first grade's classes without marking that grade selected.
     * A null or empty list leaves the class adapter's items as they were.
     */
    @Override
    public void setItems(List<GradeEntity> items) {
        super.setItems(items);
        if (classAdapter != null && items != null && items.size() > 0) {
            classAdapter.setItems(items.get(0).getClasses());
        }
    }

    /**
     * Unchecks every class in each grade whose class list does not contain checkedItem (by
     * equals), so checks stay within one grade while the checked item's own grade is left alone.
     * It does not refresh any view.
     */
    public void clearOtherClassChecks(GradeEntity.ClassEntity checkedItem) {
        if (getItemCount() > 0) {
            for (GradeEntity gradeEntity : getItems()) {
                if (!gradeEntity.getClasses().contains(checkedItem)) {
                    List<GradeEntity.ClassEntity> classes = gradeEntity.getClasses();
                    for (GradeEntity.ClassEntity entity : classes) {
                        entity.setChecked(false);
                    }
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
