/*
 * Shows a class's growth figures. It reads a ClassGrowUp from the fragment arguments under
 * ClassGrowUpActivity's EXTRA_CLASS_GROW_UP key and writes the class and grade averages and
 * correct rates into four text views.
 */
package com.iflytek.elpmobile.marktool.ui.growup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.growup.ClassGrowUpActivity;
import com.iflytek.elpmobile.marktool.ui.growup.bean.ClassGrowUp;

/**
 * 全班成长：班级与年级的平均数和正确率
 */
public class ClassGrowUpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_grow_up, container, false);
        // Arguments are optional: with no bundle, or no entry under the key, growUp stays null.
        ClassGrowUp growUp = getArguments() == null ? null
                : (ClassGrowUp) getArguments().getSerializable(ClassGrowUpActivity.EXTRA_CLASS_GROW_UP);
        // Without data, the inflated layout is returned with the texts its views already have.
        if (growUp != null) {
            ((TextView) view.findViewById(R.id.tv_class_avg)).setText(growUp.getClassAvgCount());
            ((TextView) view.findViewById(R.id.tv_grade_avg)).setText(growUp.getGradeAvgCount());
            ((TextView) view.findViewById(R.id.tv_class_rate)).setText(growUp.getClassRightRate());
            ((TextView) view.findViewById(R.id.tv_grade_rate)).setText(growUp.getGradeRightRate());
        }
        return view;
    }
}
