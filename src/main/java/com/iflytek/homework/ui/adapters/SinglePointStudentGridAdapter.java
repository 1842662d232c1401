/*
 * A RecyclerView adapter that shows one row per StudentInfo, setting only the student's name.
 * setStudents replaces the list and refreshes the whole view, and a null or empty list counts as
 * zero rows. Holders are built by newViewHolder and bound by bindStudent.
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

public class SinglePointStudentGridAdapter  extends RecyclerView.Adapter{

    private Context context;
    private List<StudentInfo> students;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from newViewHolder.
        bindStudent((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    public SinglePointStudentGridAdapter(Context context) {
        this.context = context;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType){
        // Inflating against the parent with attachToRoot false keeps the layout's size parameters
        // while leaving RecyclerView to add the view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_singlepoint_student_list_item,parent,false);

        return new ViewHolder(rootView);
    }

    public void setStudents(List<StudentInfo> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    public void bindStudent(ViewHolder holder,int position){
        // The position is within the range set by getItemCount, so students is non-null here.
        StudentInfo student = students.get(position);
        holder.txt_name.setText(student.getStudentName());
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_name;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView)itemView.findViewById(R.id.txt_student_name);

        }
    }

    @Override
    public int getItemCount() {
        return  CollectionUtils.isEmpty(students) ? 0 : students.size();
    }
}
