/*
 * Abstract base for student card views. Both constructors create mInflater and then call initView,
 * which runs inside the super constructor before a subclass's own field initializers, so a
 * subclass field given an initializer would overwrite what initView set.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.lessoncoach.model.Student;

public abstract class StuItemView extends LinearLayout {

    protected LayoutInflater mInflater;

    public Student mStudent;

    public StuItemView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public StuItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public abstract void initView();



    public abstract void onFillView(Student info);

    public abstract void onFillTabletView(Student info, Student info2);
}
