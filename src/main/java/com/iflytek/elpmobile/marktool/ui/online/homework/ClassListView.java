/*
 * Shows one grade's classes as a selectable grid, with the grade name taken from the first item.
 * Taps and selectAll change each ClassItem's selected flag and the grid adapter together, so the
 * items and the cells stay in step. Classes not marked allowable are never changed. Only taps are
 * reported to the ClassCheckListener.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.ClassGridAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.ClassItem;

import java.util.ArrayList;
import java.util.List;

public class ClassListView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Passed to the adapter through setData; selection flags are written on these items and
     * mirrored through gridAdapter.setSelected.
     */
    private List<ClassItem> classItems;
    private String subjectName;
    private TextView gradeNameView;
    private GridView classGridView;
    private ClassGridAdapter gridAdapter;
    private ClassCheckListener classCheckListener;
    private Context context;

    public ClassListView(Context context, String subjectName, List list) {
        super(context);
        // classItems is set before initViews, which reads its first element. An empty list
        // leaves the grade name blank.
        classItems = list;
        this.context=context;
        this.subjectName=subjectName;
        initViews(context);
    }

    public ClassListView(Context context, AttributeSet attrs) {
        // Layout-inflation constructor: it starts with an empty list and no subject name, so the
        // grid is empty and the grade name stays blank.
        super(context, attrs);
        classItems = new ArrayList<ClassItem>();
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.class_list_view, this);
        
        gradeNameView = (TextView) findViewById(R.id.tv_grade_name);
        if (!classItems.isEmpty()) {
            gradeNameView.setText(classItems.get(0).getGradeName());
        }
        classGridView = (GridView) findViewById(R.id.gv_classes);
        gridAdapter = new ClassGridAdapter(this.context);
        gridAdapter.setData(classItems);
        classGridView.setAdapter(gridAdapter);
        classGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the list are ignored. An allowable class flips its selected flag in
        // both the item and the adapter, and the listener receives the class id with the new
        // state; a class that is not allowable only shows a toast naming the subject.
        boolean selected;
        if (classItems != null && classItems.size() > position) {
            ClassItem item = classItems.get(position);
            selected = item.isSelected();
            boolean isAllowable = item.isAllowable();
            if (isAllowable) {
                item.setSelected(!selected);
                gridAdapter.setSelected(position, !selected);
                if (classCheckListener != null) {
                    classCheckListener.onClassChecked(item.getClassId(), !selected);
                }
            }else {
                showToast("您还不能给该班布置"+subjectName+"作业。");
            }
        }
    }

    public void setClassCheckListener(ClassCheckListener listener) {
        this.classCheckListener = listener;
    }

    /**
     * Sets every allowable class to the given value and leaves the others as they were; unlike a
     * tap, it does not call the listener.
     */
    public void selectAll(boolean sammple) {
        int size = classItems.size();
        for (int i = 0; i < size; i++) {
            ClassItem item = classItems.get(i);
            if (item.isAllowable()) {
                item.setSelected(sammple);
                gridAdapter.setSelected(i, sammple);
            }
        }
    }

    /**
     * Classes that are not allowable are skipped, so an empty list, or one with no allowable
     * class, counts as all selected.
     */
    public boolean isAllSelected() {
        int size = classItems.size();
        for (int i = 0; i < size; i++) {
            ClassItem item = classItems.get(i);
            if (item.isAllowable() && !item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    private void showToast(String sammple) {
        ToastUtil.show(context.getApplicationContext(), sammple, 2000);
    }


    public interface ClassCheckListener {
        /**
         * Taps pass the item's class id as the first argument.
         */
        void onClassChecked(String typeName, boolean val);
    }

}
