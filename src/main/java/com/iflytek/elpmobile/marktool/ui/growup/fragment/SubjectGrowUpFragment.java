/*
 * Shows the class and grade analysis texts for one class and subject. It reads three serializable
 * arguments under keys defined on ClassGrowUpActivity: the ClassGrowUp, the ClassInfo and the
 * Subject. From them it writes a heading and the two analyses.
 */
package com.iflytek.elpmobile.marktool.ui.growup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.growup.ClassGrowUpActivity;
import com.iflytek.elpmobile.marktool.ui.growup.bean.ClassGrowUp;

/**
 * 科目成长：所选班级和科目的班级分析与年级分析
 */
public class SubjectGrowUpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_grow_up, container, false);
        Bundle bundle = getArguments();
        // Only the growth entry is tested. When it is present, the ClassInfo and Subject entries
        // must be there too, because their names are read directly below.
        if (bundle != null && bundle.getSerializable(ClassGrowUpActivity.EXTRA_CLASS_GROW_UP) != null) {
            ClassGrowUp growUp = (ClassGrowUp) bundle.getSerializable(ClassGrowUpActivity.EXTRA_CLASS_GROW_UP);
            ClassInfo classInfo = (ClassInfo) bundle.getSerializable(ClassGrowUpActivity.EXTRA_CLASS_INFO);
            // The heading joins class name and subject name with one space, so "Class 3" and
            // "Math" give "Class 3 Math".
            Subject subject = (Subject) bundle.getSerializable(ClassGrowUpActivity.EXTRA_SUBJECT);
            ((TextView) view.findViewById(R.id.tv_subject_name)).setText(classInfo.getName() + " " + subject.getName());
            ((TextView) view.findViewById(R.id.tv_class_analysis)).setText(growUp.getClassAnalysis());
            ((TextView) view.findViewById(R.id.tv_grade_analysis)).setText(growUp.getGradeAnalysis());
        }
        return view;
    }
}
