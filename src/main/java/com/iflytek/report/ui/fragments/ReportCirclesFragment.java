/*
 * Shows the list of cohort years (届) as a single-choice selector and records the chosen year in
 * the shared result entity. On the first load, the years and the first grade's classes come from
 * the UserTeachingInfos passed in the arguments. After that, each selection asks the report
 * service for circle types using the year name. The JSON reply is parsed into a new
 * UserTeachingInfos, the old selection flags are copied onto it, and the first grade's classes are
 * bound again. A failed request shows a retry prompt that reselects the same adapter position.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.ExpandSelectView;
import com.iflytek.report.ui.widget.expandview.SelectType;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SelectExpandItenEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择届的单选列表
 */
public class ReportCirclesFragment extends AbsReportSelectFragment {
    /**
     * Created in attachAdapter. ReselectPromptListener checks it for null before use, but
     * loadArguments does not.
     */
    SelectAdapter<SelectExpandItenEntity> selectAdapter;
    /**
     * Row to select when the list is filled. collectClasses sets it and loadArguments applies it.
     * It stays 0 until changed, so a first load with no year flagged selected picks the first row.
     */
    private int selectedIndex = 0;

    /**
     * Keeps the teaching info under "data" so onReset can restore it later. The callback is set on
     * the instance directly and is not stored in the bundle.
     */
    public static ReportCirclesFragment newInstance(UserTeachingInfos teachingInfos, RSelectedCallBack selectedCallBack) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", teachingInfos);
        ReportCirclesFragment fragment = new ReportCirclesFragment();
        fragment.setArguments(bundle);
        fragment.setCallBack(selectedCallBack);
        return fragment;
    }

    @Override
    protected void attachAdapter(ExpandSelectView view) {
        // The adapter must exist before loadArguments runs, because it is used there without a
        // null check.
        selectAdapter = new SelectAdapter<>(mContext);
        view.setAdapter(selectAdapter);
        selectAdapter.setSelectType(SelectType.SINGLE_SELECT);
    }

    @Override
    public void loadData() {
        // Nothing is bound while no teaching info is set.
        if (getTeachingInfos() != null) {
            loadArguments();
        }
    }

    @Override
    protected void onReset() {
        // Restores the teaching info given to newInstance, dropping any data that syncSelection
        // swapped in after a network load, and then rebuilds the list from it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            setTeachingInfos((UserTeachingInfos) arguments.getParcelable("data"));
        }

        hidePrompt();
        loadData();
    }

    protected void loadArguments() {
        // Only the circle list is used here. The classes are bound later, from
        // GradeSelectedListener.
        List<SelectExpandItenEntity> yearInfos = collectClasses(getTeachingInfos().getCircleInfos());
        if (!yearInfos.isEmpty()) {
            selectAdapter.setTitle("选择届");
            selectAdapter.setData(yearInfos);
            // The listener is added before selectItem, so a notification from that call can reach
            // it.
            selectAdapter.addChangeSelectedListener(new GradeSelectedListener(this));
            selectAdapter.selectItem(selectedIndex);
        }
    }

    /**
     * page is the adapter position of the year whose request failed. Clicking the prompt reselects
     * that position.
     */
    void retryLoad(int page) {
        showError("重新加载", new ReselectPromptListener(this, page));
    }

    /**
     * accountId receives the selected year's name from GradeSelectedListener. page travels with
     * the handler so that a failure can offer a retry for the same row.
     */
    void loadReport(String accountId, final int page) {
        showLoading();
        ReportManager.getInstance().getReportService().getCirclesTypes(mContext, accountId, new CirclesTypesHandler(this, page));
    }

    void loadFromInfos(UserTeachingInfos classInfos) {
        // The old selection flags are copied onto the new data first, because syncSelection also
        // swaps the new data in as the teaching info.
        syncSelection(classInfos);
        // Reads the grade list after the swap; when no old data existed, the old info is still
        // current. Only the first grade's classes are bound. A null or empty grade list throws
        // here, and CirclesTypesHandler.onSuccess turns that into the empty state.
        List<com.iflytek.report.model.UserTeachingInfos.GradeClassSubjectDTOBean> gradeClassSubjectDTOBeans = getTeachingInfos().getGradeClassSubjectDTO();
        // 获取年级下的班级
        List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> classInfosBeans = gradeClassSubjectDTOBeans.get(0).getClasses();
        bindClasses(classInfosBeans);
    }

    private void syncSelection(UserTeachingInfos classInfos) {
        try {
            UserTeachingInfos oldClassInfos = getTeachingInfos();
            if (oldClassInfos != null) {
                List<UserTeachingInfos.CircleInfosBean> circleInfos = oldClassInfos.getCircleInfos();
                List<UserTeachingInfos.CircleInfosBean> newCircleInfos = classInfos.getCircleInfos();
                // Flags are copied by index up to the shorter list: with 3 old and 2 new entries,
                // only indexes 0 and 1 are copied. A null old list with a non-null new one throws,
                // is printed, and leaves the old info in place.
                for (int i = 0; newCircleInfos != null && i < circleInfos.size() && i < newCircleInfos.size(); i++) {
                    newCircleInfos.get(i).setSelected(circleInfos.get(i).isSelected());
                }
                setTeachingInfos(classInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one selectable row per circle, using the circle year as both id and name. On a first
     * load, selectedIndex becomes the index of the last row flagged selected: flags [false, true,
     * true] give 2. On later loads it is reset to defaultIndex. A null list gives an empty result,
     * and loadArguments then binds nothing.
     */
    private List<SelectExpandItenEntity> collectClasses(List<UserTeachingInfos.CircleInfosBean> circleInfos) {
        List<SelectExpandItenEntity> circles = new ArrayList<>();
        if (circleInfos != null) {
            for (int i = 0; i < circleInfos.size(); i++) {
                UserTeachingInfos.CircleInfosBean bean = circleInfos.get(i);
                SelectExpandItenEntity entity = new SelectExpandItenEntity();
                entity.setId(bean.getCircleYear());
                entity.setName(bean.getCircleYear());
                entity.setSelected(bean.isSelected());
                entity.setType(17);
                circles.add(entity);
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
        return circles;
    }

    /**
     * Stores the year in resultEntity. Name and code hold the same string, because collectClasses
     * sets both from the circle year.
     */
    void onGradeSelected(SelectExpandItenEntity selectableItemEntity) {
        SYResultSelectedEntity.BaseRSelectedItemEntity radioItemEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
        radioItemEntity.setName(selectableItemEntity.getName());
        radioItemEntity.setCode(selectableItemEntity.getId());
        resultEntity.setCirclesSelectedEntity(radioItemEntity);
    }

    private static class GradeSelectedListener implements BaseExpandAdapter.OnChangeSelectedListener {
        final ReportCirclesFragment fragment;

        GradeSelectedListener(ReportCirclesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSelected(BaseExpandAdapter baseExpandAdapter, View view, int position) {
            BaseExpandItemEntity itemData = baseExpandAdapter.getItemData(position);
            if (itemData instanceof SelectExpandItenEntity) {
                this.fragment.onGradeSelected((SelectExpandItenEntity) itemData);
            }
            // During the first load, classes come from the arguments' teaching info and no request
            // is sent. A null or empty grade list ends the first load and shows the empty state.
            // Otherwise the first-load flag is left as it is here.
            if (this.fragment.isFirstLoad()) {
                List<UserTeachingInfos.GradeClassSubjectDTOBean> gradeClassSubjectDTO = this.fragment.getTeachingInfos().getGradeClassSubjectDTO();
                if (gradeClassSubjectDTO == null || gradeClassSubjectDTO.isEmpty()) {
                    this.fragment.setFirstLoad(false);
                    this.fragment.showEmptyState();
                    return;
                }
                this.fragment.bindClasses(gradeClassSubjectDTO.get(0).getClasses());
                return;
            }
            // After the first load, each selection requests circle types for that year's name and
            // keeps the position for a retry.
            this.fragment.loadReport(itemData.getName(), position);
        }

        @Override
        public void onUnSelected(BaseExpandAdapter baseExpandAdapter, View view, int position) {
        }
    }

    private static class ReselectPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
        final ReportCirclesFragment fragment;
        final int position;

        ReselectPromptListener(ReportCirclesFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void promptClick() {
            if (this.fragment.selectAdapter != null) {
                this.fragment.selectAdapter.selectItem(this.position);
            }
        }
    }

    private static class CirclesTypesHandler implements BaseResponseHandler.CommonHandler {
        final ReportCirclesFragment fragment;
        final int position;

        CirclesTypesHandler(ReportCirclesFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onSuccess(Object content) {
            try {
                // serializeNulls only affects writing JSON, so parsing here behaves as it would
                // with a default Gson.
                Gson gson = new GsonBuilder().serializeNulls().create();
                Logger.log(AbsReportSelectFragment.TAG, content.toString());
                UserTeachingInfos userTeachingInfos = gson.fromJson(content.toString(), UserTeachingInfos.class);
                // A null parse result, as Gson gives for empty content, skips the update but still
                // hides the prompt.
                if (userTeachingInfos != null) {
                    this.fragment.loadFromInfos(userTeachingInfos);
                }
                this.fragment.hidePrompt();
            } catch (Exception e) {
                e.printStackTrace();
                this.fragment.showEmptyState();
                this.fragment.resultEntity.clearResult();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Shows the retry prompt for the same row and clears the stored result.
            this.fragment.retryLoad(this.position);
            this.fragment.resultEntity.clearResult();
        }
    }
}
