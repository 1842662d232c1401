/*
 * Holds the views of one exam-list row. The constructor looks up the exam name, date, subject and
 * class text views once, so an adapter can fill them on each bind without looking them up again.
 */
package com.iflytek.report.ui.adpters.examlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.report.R;

public class ExamViewHolder extends RecyclerView.ViewHolder {
    public TextView examName;
    public TextView dateValue;
    public TextView subjectValue;
    public TextView classValue;

    public ExamViewHolder(View itemView) {
        super(itemView);
        examName = (TextView)itemView.findViewById(R.id.exam_name);
        dateValue = (TextView)itemView.findViewById(R.id.txt_date_value);
        subjectValue = (TextView)itemView.findViewById(R.id.txt_subject_value);
        classValue = (TextView)itemView.findViewById(R.id.txt_class_value);
    }
}
