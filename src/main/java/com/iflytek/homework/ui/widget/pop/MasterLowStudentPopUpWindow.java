/*
 * Shows a popup, anchored below a view, with a two-column grid of student names and two text
 * actions that forward to OnMasterLowStudentListener as onCorrect and onPractice. The constructor
 * builds the content and the grid adapter from the given list. show opens the window and then
 * hands the adapter a new name list. Every dismiss call first notifies onCloseWindow.
 */
package com.iflytek.homework.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.ui.adapters.MasterLowStudentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterLowStudentPopUpWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;

    private RecyclerView recyclerView;
    private MasterLowStudentAdapter studentAdapter;

    private OnMasterLowStudentListener listener;

    private List<String> students = new ArrayList<>();

    private TextView correctView;
    private TextView practiceView;

    private View anchorView;

    /**
     * Callbacks are optional: with a null listener the actions do nothing, and the popup does not
     * close itself after an action.
     */
    public interface OnMasterLowStudentListener {
        void onPractice();

        void onCorrect();

        void onCloseWindow();
    }

    public MasterLowStudentPopUpWindow(Context context, List<String> students) {
        super();
        this.context = context;
        this.students = students;

        initView();
    }

    public void setListener(OnMasterLowStudentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.correct_tv) {
            if (listener != null)
                listener.onCorrect();
        } else if (view.getId() == R.id.practice_tv) {
            if (listener != null)
                listener.onPractice();
        }
    }


    private void initView() {
        contentView = View.inflate(context, R.layout.master_low_stu_popupwindow, null);
        setContentView(contentView);

        correctView = (TextView) contentView.findViewById(R.id.correct_tv);
        practiceView = (TextView) contentView.findViewById(R.id.practice_tv);
        correctView.setOnClickListener(this);
        practiceView.setOnClickListener(this);

        // Fixed width from the px450 dimension; the height follows the content.
        setWidth(context.getResources().getDimensionPixelOffset(R.dimen.px450));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initRecyclerView();
        setTouchable(true);
        setFocusable(true);

        // A non-null background with outside touch enabled lets a tap outside close the popup,
        // which goes through the overridden dismiss.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The adapter receives these names only after showAsDropDown, so the grid fills in once the
     * window is on screen.
     */
    public void show(List<String> names, View view) {
        anchorView = view;
        showAsDropDown(view);
        studentAdapter.setNames(names);
    }

    /**
     * onCloseWindow runs before the window is torn down, on every dismiss call.
     */
    @Override
    public void dismiss() {
        if (listener != null)
            listener.onCloseWindow();
        super.dismiss();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_low_stu);

        studentAdapter = new MasterLowStudentAdapter(context, students);
        // Names are laid out in two equal columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(studentAdapter);
    }
}
