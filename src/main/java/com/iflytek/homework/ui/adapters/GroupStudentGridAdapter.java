/*
 * Shows a grid of student names where tapping a cell toggles that student's selection.
 * onCreateViewHolder inflates a cell and attaches one click listener. onBindViewHolder paints the
 * cell from the student's isSelect flag, records the position in the holder, and stores the holder
 * as the cell's tag. On click the listener reads that tag, flips the flag on the shared list
 * entry, and repaints the cell directly without a rebind. It then reports the position to the
 * optional OnItemClickListener.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.StudentInfo;

import java.util.List;

public class GroupStudentGridAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from setStudents, so selection toggles change the caller's StudentInfo
     * objects.
     */
    List<StudentInfo> students;
    Context context;
    OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public GroupStudentGridAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_student_grid_item, parent, false);
        // Registered once per inflated view. The position comes from the tag at click time, so a
        // recycled cell acts on whatever row it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupStudentGridAdapter.ViewHolder holder = (ViewHolder) v.getTag();
                if (students.get(holder.position).isIsSelect()) {
                    students.get(holder.position).setIsSelect(false);
                    holder.txt_name.setBackgroundResource(R.drawable.bg_gray_line_conner_5px);
                    holder.txt_name.setTextColor(context.getResources().getColor(R.color.color_59565e));
                } else {
                    students.get(holder.position).setIsSelect(true);
                    holder.txt_name.setBackgroundResource(R.drawable.bg_green_conner_5px);
                    holder.txt_name.setTextColor(context.getResources().getColor(R.color.white));
                }
                // The listener is called after the flag has already been flipped.
                if (itemClickListener != null) itemClickListener.onItemClick(holder.position);
            }
        });
        return new ViewHolder(convertView);
    }

    public void setStudents(List<StudentInfo> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.txt_name.setText(students.get(position).getStudentName());
        if (students.get(position).isIsSelect()) {
            holder.txt_name.setBackgroundResource(R.drawable.bg_green_conner_5px);
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.txt_name.setBackgroundResource(R.drawable.bg_gray_line_conner_5px);
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.color_59565e));
        }
        // Must run with the setTag below on every bind, because the click handler reads both to
        // find the row.
        holder.position = position;
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero cells, so no bind runs before setStudents supplies
        // data.
        return CollectionUtils.isEmpty(students) ? 0 : students.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_student_name);
        }
    }
    public interface  OnItemClickListener{
        void onItemClick(int position);
    }
}
