/*
 * A dropdown filter with two four-column grids, one for grades and one for paper types, each shown
 * by a FilterMenuAdapter over a list this popup owns. Callers fill the lists through setGradeList
 * and setPaperTypeList. Calling refreshSelection before showing puts both grids back on the last
 * confirmed positions. confirmSelection copies each adapter's current position into selectedGrade
 * and selectedPaperType. It then posts a WorkTag with both type keys plus the subject and phase
 * codes on the default EventBus, and dismisses the popup.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.FilterMenuAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.bean.WorkTag;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 校本练习筛选弹窗：年级与试卷类型各一列，确定后以 WorkTag 事件发出选择
 */
public class FilterPopup extends PopupWindow {

    private final String phaseCode;
    private final String subjectCode;
    /**
     * Both lists are final. The setters clear and refill them in place and then notify the
     * matching adapter.
     */
    private final List<GetTypeListModel> gradeList = new ArrayList<>();
    private final List<GetTypeListModel> paperTypeList = new ArrayList<>();
    private final FilterMenuAdapter gradeAdapter = new FilterMenuAdapter(gradeList);
    private final FilterMenuAdapter paperTypeAdapter = new FilterMenuAdapter(paperTypeList);
    /**
     * These are the last confirmed positions. They start at 0, the first item, and change only
     * through the setters or confirmSelection.
     */
    private int selectedGrade = 0;
    private int selectedPaperType = 0;

    public FilterPopup(Context context, int layoutId, String phaseCode, String subjectCode) {
        super(context);
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        // layoutId must contain RecyclerViews with the ids rv_grade and rv_paper_type, or the
        // lookups and casts below fail.
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        RecyclerView gradeRecycler = (RecyclerView) content.findViewById(R.id.rv_grade);
        gradeRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        gradeRecycler.setAdapter(gradeAdapter);
        RecyclerView paperTypeRecycler = (RecyclerView) content.findViewById(R.id.rv_paper_type);
        paperTypeRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        paperTypeRecycler.setAdapter(paperTypeAdapter);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside close the popup. A background
        // drawable is also set, which older PopupWindow versions need before outside touches
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setGradeList(List<GetTypeListModel> list) {
        gradeList.clear();
        // A null list just clears the grid.
        if (list != null) {
            gradeList.addAll(list);
        }
        gradeAdapter.notifyDataSetChanged();
    }

    public void setPaperTypeList(List<GetTypeListModel> list) {
        paperTypeList.clear();
        if (list != null) {
            paperTypeList.addAll(list);
        }
        paperTypeAdapter.notifyDataSetChanged();
    }

    public void setSelectedGrade(int position) {
        selectedGrade = position;
    }

    public void setSelectedPaperType(int position) {
        selectedPaperType = position;
    }

    /**
     * 弹窗中的选中项复位为上次确定的选择
     */
    public void refreshSelection() {
        // Calling this before showing drops any taps the user made last time without confirming
        // them.
        gradeAdapter.setSelectedPosition(selectedGrade);
        paperTypeAdapter.setSelectedPosition(selectedPaperType);
    }

    /**
     * 确定：记下当前选中项，发出 WorkTag(年级, 试卷类型, 学科, 学段) 并关闭
     */
    public void confirmSelection() {
        selectedGrade = gradeAdapter.getSelectedPosition();
        selectedPaperType = paperTypeAdapter.getSelectedPosition();
        // For example, with grades [G1, G2] and grade position 1, the first WorkTag argument is
        // G2's type key. An empty grade list gives an empty key.
        EventBus.getDefault().post(new WorkTag(keyAt(gradeList, selectedGrade), keyAt(paperTypeList, selectedPaperType), subjectCode, phaseCode));
        dismiss();
    }

    private static String keyAt(List<GetTypeListModel> list, int position) {
        // Out-of-range positions, including -1, give an empty key instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position).getTypeKey() : "";
    }
}
