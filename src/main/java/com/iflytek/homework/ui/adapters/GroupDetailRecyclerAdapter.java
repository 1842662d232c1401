/*
 * Lists each class's groups for picking, with the class name as section header. Each row shows the
 * group name, a collapsible list of student names and a select mark. setClassGroupsWithSelection
 * seeds every group's isSelect flag from a list of group ids. After that, selection lives only on
 * the GroupsBean objects. The select button keeps at most one selected group per class. The spread
 * button toggles the name list and updates that row in place without rebinding.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailRecyclerAdapter extends SectionedRecyclerViewAdapter implements View.OnClickListener {

    private Context context;
    private List<ClassGroupInfo> classGroups;
    private LayoutInflater inflater;
    /**
     * Read only while seeding isSelect flags; taps in onClick do not add or remove ids here.
     */
    private ArrayList<String> selectedGroupIds;

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView txtClassName;

        public HeaderHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtClassName = (TextView) itemView.findViewById(R.id.txt_class_name);
        }
    }

    public class DescHolder extends RecyclerView.ViewHolder {
        private TextView txtGroupName;
        private TextView txtStuList;
        private ImageView imgSelect;
        private ImageView imgSpread;
        private LinearLayout layoutSelect;
        private LinearLayout layoutSpread;
        private int section;
        private int position;

        public DescHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            txtGroupName = (TextView) itemView.findViewById(R.id.txt_group_name);
            txtStuList = (TextView) itemView.findViewById(R.id.txt_stu_list);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            layoutSelect = (LinearLayout) itemView.findViewById(R.id.btn_select);
            imgSpread = (ImageView) itemView.findViewById(R.id.img_spread);
            layoutSpread = (LinearLayout) itemView.findViewById(R.id.btn_spread);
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

    public GroupDetailRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Neither argument is null-checked before use. Every group's flag is overwritten both ways, so
     * a group whose id is absent from checkedGroupIds ends up unselected; classes with no groups
     * are skipped.
     */
    public void setClassGroupsWithSelection(List<ClassGroupInfo> classGroups, ArrayList<String> checkedGroupIds) {
        this.classGroups = classGroups;
        this.selectedGroupIds = checkedGroupIds;
        for (int i=0; i<this.classGroups.size(); i++) {
            if (!CollectionUtils.isEmpty(this.classGroups.get(i).getGroups())) {
                for (int j=0; j<this.classGroups.get(i).getGroups().size(); j++) {
                    if (this.selectedGroupIds.contains(this.classGroups.get(i).getGroups().get(j).getId())) {
                        this.classGroups.get(i).getGroups().get(j).setIsSelect(true);
                    } else {
                        this.classGroups.get(i).getGroups().get(j).setIsSelect(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(classGroups) ? 0 : classGroups.size();
    }

    @Override
    protected int getSectionItemCount(int section) {
        // A class with null or no groups shows only its header.
        return CollectionUtils.isEmpty(classGroups.get(section).getGroups()) ? 0 : classGroups.get(section).getGroups().size();
    }

    protected HeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.group_list_head_item, parent, false);
        return new HeaderHolder(v);
    }

    protected DescHolder createDescHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.group_list_desc_item, parent, false);
        return new DescHolder(v);
    }

    protected void bindHeader(HeaderHolder holder, int section) {
        holder.txtClassName.setText(classGroups.get(section).getClazzName());
    }

    protected void bindDesc(DescHolder holder, int section, int position) {
        ClassGroupInfo.GroupsBean groupsBean = classGroups.get(section).getGroups().get(position);
        holder.txtGroupName.setText(groupsBean.getName());
        // Joins student names with "、", adding it after every name but the last: names A, B, C
        // give "A、B、C". No students leaves an empty string.
        String stuList = "";
        if (!CollectionUtils.isEmpty(groupsBean.getStudentInfos())) {
            for (int i=0; i<groupsBean.getStudentInfos().size(); i++) {
                if (i < groupsBean.getStudentInfos().size()-1) {
                    stuList += groupsBean.getStudentInfos().get(i).getStudentName() + "、";
                } else {
                    stuList += groupsBean.getStudentInfos().get(i).getStudentName();
                }
            }
        }
        holder.txtStuList.setText(stuList);
        // Expansion state is stored on the bean, so a recycled holder shows the right state for
        // whichever group it now binds.
        if (groupsBean.isIsSpread()) {
            holder.imgSpread.setBackgroundResource(R.drawable.icon_up);
            holder.txtStuList.setVisibility(View.VISIBLE);
        } else {
            holder.imgSpread.setBackgroundResource(R.drawable.icon_down);
            holder.txtStuList.setVisibility(View.GONE);
        }
        if (groupsBean.isIsSelect()) {
            holder.imgSelect.setBackgroundResource(R.drawable.btn_selected_pre);
        } else {
            holder.imgSelect.setBackgroundResource(R.drawable.icon_group_unselect);
        }
        holder.section = section;
        holder.position = position;
        // Both buttons carry the holder so onClick can find the group and, for spread, change this
        // row's views directly.
        holder.layoutSelect.setTag(holder);
        holder.layoutSpread.setTag(holder);
        holder.layoutSelect.setOnClickListener(this);
        holder.layoutSpread.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_select) {
            DescHolder descHolder = (DescHolder) view.getTag();
            // Tapping a selected group deselects it, leaving the class with none. Tapping an
            // unselected one selects it and clears every other group in the same class. Other
            // classes are untouched, so each class has at most one selected group.
            if (classGroups.get(descHolder.section).getGroups().get(descHolder.position).isIsSelect()) {
                classGroups.get(descHolder.section).getGroups().get(descHolder.position).setIsSelect(false);
            } else {
                classGroups.get(descHolder.section).getGroups().get(descHolder.position).setIsSelect(true);
                // 同一班级内只能选中一个分组
                for (int i=0; i<classGroups.get(descHolder.section).getGroups().size(); i++) {
                    if (i != descHolder.position){
                        classGroups.get(descHolder.section).getGroups().get(i).setIsSelect(false);
                    }
                }
            }
            // A full refresh is needed because the select marks of other rows in the class may
            // have changed.
            notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_spread) {
            DescHolder descHolder = (DescHolder) view.getTag();
            // Only this row changes, so its views are updated directly; the bean flag is set too,
            // so a later rebind shows the same state.
            if (classGroups.get(descHolder.section).getGroups().get(descHolder.position).isIsSpread()) {
                classGroups.get(descHolder.section).getGroups().get(descHolder.position).setIsSpread(false);
                descHolder.imgSpread.setBackgroundResource(R.drawable.icon_down);
                descHolder.txtStuList.setVisibility(View.GONE);
            } else {
                classGroups.get(descHolder.section).getGroups().get(descHolder.position).setIsSpread(true);
                descHolder.imgSpread.setBackgroundResource(R.drawable.icon_up);
                descHolder.txtStuList.setVisibility(View.VISIBLE);
            }
        }
    }
}
