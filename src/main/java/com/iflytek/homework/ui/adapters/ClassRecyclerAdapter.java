/*
 * Presents classes grouped by grade, with a select-all toggle in each grade header, and keeps any
 * class selections inside a single grade. Two boolean arrays indexed by section hold the state
 * beside the ClassItem flags: sectionChecked drives the header checkbox, and sectionHasSelection
 * records whether the grade has any selected class. onClick first checks whether another grade
 * holds a selection; if so it shows a toast and changes nothing. Otherwise it toggles the items,
 * clears their group, recomputes both flags and redraws every row.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassItem;

import java.util.List;

/**
 * 班级列表adapter
 */
public class ClassRecyclerAdapter extends SectionedRecyclerViewAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Outer list is one section per grade, inner list the classes in it; the header takes the
     * grade name from the first class.
     */
    private List<List<ClassItem>> classLists;
    private LayoutInflater inflater;
    /**
     * True when the section's header select-all box is shown checked.
     */
    private boolean[] sectionChecked;
    /**
     * True when at least one class in the section is selected; noOtherSectionSelected reads only
     * this array.
     */
    private boolean[] sectionHasSelection;

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView txtGradeName;
        private RelativeLayout layoutAll;
        private ImageView imgAll;
        private int section;

        public HeaderHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtGradeName = (TextView) itemView.findViewById(R.id.tv_grade_name);
            layoutAll = (RelativeLayout) itemView.findViewById(R.id.cb_all);
            imgAll = (ImageView) itemView.findViewById(R.id.img_all);
        }
    }

    public class DescHolder extends RecyclerView.ViewHolder {
        private TextView txtClassName;
        private TextView txtSelectNum;
        private LinearLayout layoutClass;
        private int section;
        private int position;

        public DescHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            txtSelectNum = (TextView) itemView.findViewById(R.id.txt_select_num);
            layoutClass = (LinearLayout) itemView.findViewById(R.id.layout_class);

        }
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindHeader((HeaderHolder) holder, section);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        bindDesc((DescHolder) holder, section, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        return createDescHolder(parent, itemType);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int itemType) {
        return createHeaderHolder(parent, itemType);
    }

    public ClassRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The flag arrays are rebuilt at the new section count with every entry false, whatever the
     * items' current selected state.
     */
    public void setClassLists(List<List<ClassItem>> classLists) {
        this.classLists = classLists;
        if(!CollectionUtils.isEmpty(this.classLists)){
            sectionChecked = new boolean[this.classLists.size()];
            sectionHasSelection = new boolean[this.classLists.size()];
            for(int i=0;i<sectionChecked.length;i++){
                sectionChecked[i] = false;
                sectionHasSelection[i] = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(classLists) ? 0 : classLists.size();
    }

    @Override
    protected int getSectionItemCount(int section) {
        return CollectionUtils.isEmpty(classLists.get(section)) ? 0 : classLists.get(section).size();
    }

    protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.class_list_head_item, parent, false);
        return new HeaderHolder(v);
    }

    protected DescHolder createDescHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_homework_class_list_item, parent, false);
        return new DescHolder(v);
    }

    protected void bindHeader(HeaderHolder holder, int section) {
        // Assumes each section holds at least one class, since the grade name is read from index
        // 0.
        holder.txtGradeName.setText(classLists.get(section).get(0).getGradeName());
        holder.section = section;
        // The tag carries the holder itself so onClick can recover the section and update imgAll
        // in place.
        holder.layoutAll.setTag(holder);
        holder.layoutAll.setOnClickListener(this);
        if(sectionChecked[section]){
            holder.imgAll.setBackgroundResource(R.drawable.ic_checked_nor);
        }else{
            holder.imgAll.setBackgroundResource(R.drawable.ic_unchecked_nor);
        }
    }

    protected void bindDesc(DescHolder holder, int section, int position) {
        ClassItem item = classLists.get(section).get(position);
        holder.txtClassName.setText(item.getClassName());
        // A class with an attached group shows how many students that group holds, e.g. "已选12人"
        // (12 chosen).
        if (item.getGroup() != null) {
            holder.txtSelectNum.setVisibility(View.VISIBLE);
            holder.txtSelectNum.setText("已选" + item.getGroup().getStudentCount() + "人");
        } else {
            holder.txtSelectNum.setVisibility(View.GONE);
        }

        if (item.isSelected()) {
            holder.layoutClass.setBackgroundResource(R.color.report_tab_pre_color);
            holder.txtClassName.setTextColor(Color.parseColor("#ffffff"));
            holder.txtSelectNum.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.layoutClass.setBackgroundResource(R.drawable.adapter_class_list_item_normal_selector);
            holder.txtClassName.setTextColor(Color.parseColor("#59565e"));
            holder.txtSelectNum.setTextColor(Color.parseColor("#8a8d9a"));
        }
        holder.section = section;
        holder.position = position;
        // Tag and listener are reset on each bind because recycled holders move between sections
        // and positions.
        holder.layoutClass.setTag(holder);
        holder.layoutClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cb_all) {
            HeaderHolder headerHolder = (HeaderHolder) view.getTag();
            // Cross-grade guard, whose toast reads "cannot assign homework across grades".
            // Example: if grade 1 has a selected class, tapping grade 0's header is refused, while
            // tapping grade 1's header goes through.
            if(!noOtherSectionSelected(headerHolder.section)) {
                CustomToast.showLong(context, "不能跨年级布置作业");
            } else {
                // Both flags flip together, so unchecking the header also frees the other grades
                // for selection.
                if(sectionChecked[headerHolder.section]){
                    sectionChecked[headerHolder.section] = false;
                    sectionHasSelection[headerHolder.section] = false;
                    headerHolder.imgAll.setBackgroundResource(R.drawable.ic_unchecked_nor);
                } else {
                    sectionChecked[headerHolder.section] = true;
                    sectionHasSelection[headerHolder.section] = true;
                    headerHolder.imgAll.setBackgroundResource(R.drawable.ic_checked_nor);
                }
                // Pushes the header state to every class in the section; unchecking also detaches
                // each class's group.
                setSectionSelection(sectionChecked[headerHolder.section], headerHolder.section);
                notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.layout_class) {
            DescHolder descHolder = (DescHolder) view.getTag();
            if(!noOtherSectionSelected(descHolder.section)) {
                CustomToast.showLong(context, "不能跨年级布置作业");
            } else {
                ClassItem item = classLists.get(descHolder.section).get(descHolder.position);
                boolean isSelected = item.isSelected();
                // Any tap on a class drops its group choice, whether the class is being selected
                // or deselected.
                item.setGroup(null);
                item.setSelected(!isSelected);

                // Example with 3 classes: if the header was checked and one class is deselected,
                // the header unchecks. Selecting the last unselected class re-checks it, since the
                // item was already flipped at the previous step and isSectionAllSelected now sees
                // all 3.
                if (sectionChecked[descHolder.section] && isSelected) {
                    sectionChecked[descHolder.section] = false;
                } else if (!sectionChecked[descHolder.section] && !isSelected && isSectionAllSelected(descHolder.section)){
                    sectionChecked[descHolder.section] = true;
                }

                // Recomputed from the items rather than toggled, so deselecting the last selected
                // class in a grade clears the guard for other grades.
                sectionHasSelection[descHolder.section] = hasSelectedInSection(descHolder.section);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignores the given section, so a user can keep editing within the grade that already holds
     * the selection.
     */
    private boolean noOtherSectionSelected(int section) {
        for(int i=0;i<sectionHasSelection.length;i++){
            if (i != section && sectionHasSelection[i]){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for an empty section, because the loop never runs.
     */
    private boolean isSectionAllSelected(int section){
        int itemCount = classLists.get(section).size();
        for(int i=0;i<itemCount;i++){
            if(!classLists.get(section).get(i).isSelected())
                return false;
        }
        return true;
    }

    private boolean hasSelectedInSection(int section){
        int itemCount = classLists.get(section).size();
        for(int i=0;i<itemCount;i++){
            if(classLists.get(section).get(i).isSelected())
                return true;
        }
        return false;
    }

    /**
     * Sets one selected value on every class in the section; only when deselecting does it also
     * clear each class's group.
     */
    private void setSectionSelection(boolean isSelected, int section) {
        int itemCount = classLists.get(section).size();
        for(int i=0;i<itemCount;i++){
            ClassItem classItem = classLists.get(section).get(i);
            classItem.setSelected(isSelected);
            if(!isSelected)
                classItem.setGroup(null);
        }
    }
}
