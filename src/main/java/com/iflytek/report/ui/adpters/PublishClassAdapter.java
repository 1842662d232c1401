/*
 * Lists the classes of one grade, each row showing a class name and a StateView check mark.
 * PublishGradeAdapter pushes the selected grade's classes into this adapter and registers itself
 * as gradeAdapter through setClassAdapter. Check changes go to a ClassCheckChangeListener built
 * from this adapter and the row's item.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.GradeEntity;
import com.iflytek.report.ui.widget.StateView;

public class PublishClassAdapter extends RecyclerListAdapter<GradeEntity.ClassEntity, RecyclerView.ViewHolder> {

    /**
     * Back-reference set by PublishGradeAdapter.setClassAdapter; stays null until that call.
     */
    PublishGradeAdapter gradeAdapter;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_adapter_publish_class;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final GradeEntity.ClassEntity item, int position) {
        View itemView = holder.itemView;
        StateView classState = (StateView) itemView.findViewById(R.id.class_state);
        TextView className = (TextView) itemView.findViewById(R.id.class_name);
        className.setText(item.getClassName());
        // STATE_SELECTED: checked, STATE_NORMAL: unchecked
        classState.setState(item.isChecked() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
        // A fresh listener is attached on every bind, so a recycled row reports changes for the
        // item it now shows.
        classState.setOnStateChangeListener(new ClassCheckChangeListener(this, item));
    }

    public void setGradeAdapter(PublishGradeAdapter gradeAdapter) {
        this.gradeAdapter = gradeAdapter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
