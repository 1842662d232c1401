/*
 * Shows the academic years from the passed UserTeachingInfos as a single-choice list. It stores
 * the chosen year's name and time range in the shared result entity. Unlike ReportCirclesFragment,
 * choosing a year sends no request: the data comes only from the current teaching info. Each load
 * refills the list, applies the starting row, and then calls bindGrades.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.ExpandSelectView;
import com.iflytek.report.ui.widget.expandview.SelectType;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYSelecteExpandItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ReportSchoolYearFragment extends AbsReportSelectFragment {

    private SelectAdapter<SYSelecteExpandItemEntity> selectAdapter;
    /**
     * Row to select when the list is filled. loadData resets it to defaultIndex before
     * collectClasses may change it.
     */
    private int selectedIndex = 0;

    /**
     * Set in the constructor, so it holds both for instances made by newInstance and for those the
     * framework recreates with the no-argument constructor.
     */
    public ReportSchoolYearFragment() {
        resultPending = true;
    }

    /**
     * Keeps the teaching info under "data". The callback is set on the instance directly and is
     * not stored in the bundle.
     */
    public static ReportSchoolYearFragment newInstance(UserTeachingInfos teachingInfos, RSelectedCallBack selectedCallBack) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", teachingInfos);
        ReportSchoolYearFragment fragment = new ReportSchoolYearFragment();
        fragment.setArguments(bundle);
        fragment.setCallBack(selectedCallBack);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachAdapter(ExpandSelectView view) {
        selectAdapter = new SelectAdapter<>(mContext);
        view.setAdapter(selectAdapter);
        selectAdapter.setSelectType(SelectType.SINGLE_SELECT);
    }

    @Override
    public void loadData() {
        if (getTeachingInfos() != null) {
            // Reset before the rows are collected, so a load starts from the default row unless a
            // first load finds a flagged year. bindGrades runs even when the year list is empty.
            selectedIndex = defaultIndex;
            loadArguments();
            bindGrades();
        }
    }

    @Override
    protected void onReset() {
        // Unlike ReportCirclesFragment, the arguments are not read again; the current teaching
        // info is reused.
        loadData();
    }

    protected void loadArguments() {
        List<SYSelecteExpandItemEntity> yearInfos = collectClasses(getTeachingInfos().getAcademicYears());
        if (!yearInfos.isEmpty()) {
            selectAdapter.setTitle("选择学年");
            selectAdapter.setData(yearInfos);
            // Added before selectItem, so a notification from that call can record the starting
            // year in resultEntity.
            selectAdapter.addChangeSelectedListener(new SchoolYearSelectedListener(this));
            selectAdapter.selectItem(selectedIndex);
        }
    }

    /**
     * Builds one row per academic year and keeps its begin and end times for the result; the id is
     * built from both times. On a first load, the last year flagged selected wins: flags [true,
     * false, true] give index 2. A first load with no year flagged keeps defaultIndex from
     * loadData. A null list gives no rows.
     */
    private List<SYSelecteExpandItemEntity> collectClasses(List<UserTeachingInfos.AcademicYearsBean> yearsBeans) {
        List<SYSelecteExpandItemEntity> subjects = new ArrayList<>();
        if (yearsBeans != null) {
            for (int i = 0; i < yearsBeans.size(); i++) {
                UserTeachingInfos.AcademicYearsBean bean = yearsBeans.get(i);
                SYSelecteExpandItemEntity entity = new SYSelecteExpandItemEntity();
                entity.setId(bean.getBeginTime() + bean.getEndTime());
                entity.setName(bean.getAcademicYearName());
                entity.setSelected(bean.isSelected());
                entity.setBeginTime(bean.getBeginTime());
                entity.setEndTime(bean.getEndTime());
                entity.setType(17);
                subjects.add(entity);
                if (!isFirstLoad()) {
                    selectedIndex = defaultIndex;
                }
                if (bean.isSelected()) {
                    if (isFirstLoad()) {
                        selectedIndex = i;
                    }
                }
            }
        }
        return subjects;
    }


    /**
     * Replaces any earlier year in resultEntity. Only the name and the time range are stored, not
     * the row id.
     */
    void saveYearSelection(SYSelecteExpandItemEntity selectableItemEntity) {
        SYResultSelectedEntity.SYRSelectedItemEntity radioItemEntity = new SYResultSelectedEntity.SYRSelectedItemEntity();
        radioItemEntity.setName(selectableItemEntity.getName());
        radioItemEntity.setBeginTime(selectableItemEntity.getBeginTime());
        radioItemEntity.setEndTime(selectableItemEntity.getEndTime());
        resultEntity.setSyrSelectedEntity(radioItemEntity);
    }


    private static class SchoolYearSelectedListener implements BaseExpandAdapter.OnChangeSelectedListener {
        final ReportSchoolYearFragment fragment;

        SchoolYearSelectedListener(ReportSchoolYearFragment reportSchoolYearFragment) {
            this.fragment = reportSchoolYearFragment;
        }

        @Override
        public void onSelected(BaseExpandAdapter baseExpandAdapter, View view, int position) {
            BaseExpandItemEntity itemData = baseExpandAdapter.getItemData(position);
            if (itemData instanceof SYSelecteExpandItemEntity) {
                this.fragment.saveYearSelection((SYSelecteExpandItemEntity) itemData);
            }
        }

        @Override
        public void onUnSelected(BaseExpandAdapter baseExpandAdapter, View view, int position) {
        }
    }
}
