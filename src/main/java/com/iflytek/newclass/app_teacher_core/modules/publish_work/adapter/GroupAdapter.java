/*
 * RecyclerView adapter that lists teacher groups, showing each group's name and a check mark drawn
 * from its check flag. Taps are forwarded to CallBack with the item and position, and the adapter
 * leaves the check flag unchanged, so the owner has to update the data and refresh.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    /**
     * The list is kept as passed in; getItemCount reports 0 when it is null.
     */
    private List<ClassResponse.ClassesModel.GroupListBean> groups;
    CallBack callback;

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivCheck;

        public GroupViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_title);
            ivCheck = view.findViewById(R.id.iv_check);
        }
    }

    public GroupAdapter(List<ClassResponse.ClassesModel.GroupListBean> groups, CallBack callback) {
        this.groups = groups;
        this.callback = callback;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Hands off to the public createHolder and bindHolder.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    public GroupViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_* attributes on the item's root element are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.teac_item_publish_work_group, null);
        return new GroupViewHolder(view);
    }

    public void bindHolder(@NonNull GroupViewHolder holder, final int position) {
        final ClassResponse.ClassesModel.GroupListBean bean = groups.get(position);
        holder.tvName.setText(bean.getGroupName());
        holder.ivCheck.setSelected(bean.isCheck());
        // The listener is replaced on each bind so the captured bean and position belong to the
        // current data at that slot.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onItemClick(bean,position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public interface CallBack{
        void onItemClick(ClassResponse.ClassesModel.GroupListBean item, int position);
    }
}
