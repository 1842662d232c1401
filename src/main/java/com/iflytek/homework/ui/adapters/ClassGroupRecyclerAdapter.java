/*
 * Lists classes as sections, each headed by the class name and student count and followed by one
 * row per group plus a trailing add-new row. setClassGroups swaps in the data and redraws
 * everything. The bind methods then read classGroups by section index and by position within the
 * section. Each row stamps a "section:position" string on its two clickable layouts. The adapter
 * is the single click listener for all rows: it parses that tag and forwards either onItemClick or
 * onAddNewGroup to the registered OnItemClickListener.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassGroupInfo;

import java.util.List;

/**
 * 班级列表adapter
 */
public class ClassGroupRecyclerAdapter extends SectionedRecyclerViewAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Null until setClassGroups is called; getSectionCount treats null or empty as zero sections,
     * so nothing else is read before data arrives.
     */
    private List<ClassGroupInfo> classGroups;
    /**
     * Optional; while it is null, row clicks are parsed but dropped.
     */
    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;

    /**
     * Both indices come from the row tag: classIndex is the section and groupIndex the position
     * inside it.
     */
    public interface OnItemClickListener {
        void onItemClick(int classIndex, int groupIndex);

        /**
         * Only the class index is passed, because the add-new row has no group behind it.
         */
        void onAddNewGroup(int classIndex);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView txtClassName;
        private TextView txtStuNum;

        public HeaderHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtClassName = (TextView) itemView.findViewById(R.id.txt_class_name);
            txtStuNum = (TextView) itemView.findViewById(R.id.txt_stu_num);
        }
    }

    /**
     * One holder type serves both kinds of row; bindDesc makes exactly one of layoutGroup and
     * layoutAddNew visible.
     */
    public class DescHolder extends RecyclerView.ViewHolder {
        private TextView txtGroupName;
        private TextView txtStuNum;
        private LinearLayout layoutAddNew;
        private RelativeLayout layoutGroup;

        public DescHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtGroupName = (TextView) itemView.findViewById(R.id.txt_group_name);
            txtStuNum = (TextView) itemView.findViewById(R.id.txt_stu_num);
            layoutGroup = (RelativeLayout) itemView.findViewById(R.id.layout_group);
            layoutAddNew = (LinearLayout) itemView.findViewById(R.id.layout_add_new);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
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

    public ClassGroupRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference and redraws every section without diffing.
     */
    public void setClassGroups(List<ClassGroupInfo> classGroups) {
        this.classGroups = classGroups;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(classGroups) ? 0 : classGroups.size();
    }

    // 每个班级末尾多一项“新建分组”
    @Override
    protected int getSectionItemCount(int section) {
        // Example: a class with 3 groups gives 4 rows, positions 0 to 2 for the groups and 3 for
        // add-new; a class with null or no groups gives just the one add-new row at position 0.
        return CollectionUtils.isEmpty(classGroups.get(section).getGroups()) ? 1 : classGroups.get(section).getGroups().size() + 1;
    }

    protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.class_group_list_head_item, parent, false);
        return new HeaderHolder(v);
    }

    protected DescHolder createDescHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.class_group_list_desc_item, parent, false);
        return new DescHolder(v);
    }

    protected void bindHeader(HeaderHolder holder, int section) {
        holder.txtClassName.setText(classGroups.get(section).getClazzName());
        // The count is shown with the "人" (people) suffix, e.g. 35 becomes "35人".
        holder.txtStuNum.setText(classGroups.get(section).getTotalCount() + "人");
    }

    /**
     * Picks the layout from the position: the slot one past the last group is the add-new row;
     * every other slot shows that group's name and student count.
     */
    protected void bindDesc(DescHolder holder, int section, int position) {
        List<ClassGroupInfo.GroupsBean> groups = classGroups.get(section).getGroups();
        if (CollectionUtils.isEmpty(groups)) {
            holder.layoutAddNew.setVisibility(View.VISIBLE);
            holder.layoutGroup.setVisibility(View.GONE);
        } else {
            // Example: with 3 groups, position 3 equals groups.size(), so this is the trailing
            // add-new row.
            if (position == groups.size()) {
                holder.layoutAddNew.setVisibility(View.VISIBLE);
                holder.layoutGroup.setVisibility(View.GONE);
            } else {
                holder.layoutAddNew.setVisibility(View.GONE);
                holder.layoutGroup.setVisibility(View.VISIBLE);
                holder.txtGroupName.setText(groups.get(position).getName());
                holder.txtStuNum.setText(groups.get(position).getStudentCount() + "人");
            }
        }
        // Tags and listeners are reset on every bind because holders are recycled across sections.
        // Both layouts are tagged even when hidden, and onClick parses this exact
        // "section:position" format.
        holder.layoutAddNew.setTag(section + ":" + position);
        holder.layoutAddNew.setOnClickListener(this);
        holder.layoutGroup.setOnClickListener(this);
        holder.layoutGroup.setTag(section + ":" + position);
    }

    @Override
    public void onClick(View view) {
        // The adapter is the shared listener for all rows, so the view id tells which kind of row
        // was tapped.
        if (view.getId() == R.id.layout_add_new) {
            // Only the section part of the tag is used; the position of the add-new row carries no
            // meaning for the callback.
            int section = Integer.parseInt(((String) view.getTag()).split(":")[0]);
            if (itemClickListener != null) {
                itemClickListener.onAddNewGroup(section);
            }
        } else if (view.getId() == R.id.layout_group) {
            // Splitting "2:1", for example, yields section 2 and group position 1.
            String[] indexs = ((String) view.getTag()).split(":");
            int section = Integer.parseInt(indexs[0]);
            int position = Integer.parseInt(indexs[1]);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(section, position);
            }
        }
    }
}
