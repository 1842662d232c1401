/*
 * Shows one chapter's sections as a three-column grid, and tapping a section opens a web report
 * page for it. newInstance packs the section list and the homework, class, subject, phase and type
 * values into the arguments bundle. initData reads them back and fills the adapter, initView
 * attaches that adapter to the recycler, and initEvent routes taps to onItemClick. The click
 * handler builds a query string from the stored values plus the tapped section's anchorTopicId and
 * encoded anchorName.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.KpMasteryAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class ChapterGridFragment extends BaseMvpFragment implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Bundle keys written by newInstance and read back by initData; both sides must use the same
     * constant or the value comes back null (or 0 for the int).
     */
    public static final String KEY_CHAPTER_DATA = "ARG_CHAPTER_DATA";
    public static final String KEY_HW_ID = "ARG_HW_ID";
    public static final String KEY_HW_TYPE = "ARG_HW_TYPE" ;

    public static final String KEY_CLASS_ID = "ARG_CLASS_ID";
    public static final String KEY_SUBJECT_CODE = "ARG_SUBJECT_CODE";
    public static final String KEY_PHASE_CODE = "ARG_PHASE_CODE";

    EasyRecyclerView recyclerView;

    public static ChapterGridFragment newInstance(@NonNull ArrayList<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean> chapters, String hwId, String classId, String subjectCode, String phaseCode, int hwType) {
        ChapterGridFragment fragment = new ChapterGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_CHAPTER_DATA, chapters);
        args.putString(KEY_HW_ID, hwId);
        args.putString(KEY_CLASS_ID, classId);
        args.putString(KEY_SUBJECT_CODE, subjectCode);
        args.putString(KEY_PHASE_CODE, phaseCode);
        args.putInt(KEY_HW_TYPE, hwType) ;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts as an empty list so the adapter and onItemClick still work when the arguments carry
     * no sections; initData replaces it with the bundle's list.
     */
    public List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean> chapters = new ArrayList<>();

    private KpMasteryAdapter adapter;

    private String hwId;
    private String classId;
    private String subjectCode;
    private String phaseCode;
    private int hwType ;


    @Override
    public int layoutId() {
        return R.layout.tea_only_erv;
    }

    @Override
    public void initData() {
        // The ids and codes are read only when the section list itself is present. Otherwise a
        // toast is shown, the strings stay null, hwType stays 0, and the grid is built from the
        // empty list.
        if (getArguments() != null && getArguments().getParcelableArrayList(KEY_CHAPTER_DATA) != null) {
            chapters = (ArrayList) getArguments().getParcelableArrayList(KEY_CHAPTER_DATA);
            hwId = getArguments().getString(KEY_HW_ID);
            classId = getArguments().getString(KEY_CLASS_ID);
            subjectCode = getArguments().getString(KEY_SUBJECT_CODE);
            phaseCode = getArguments().getString(KEY_PHASE_CODE);
            hwType = getArguments().getInt(KEY_HW_TYPE) ;
        } else {
            ToastHelper.showToast(getContext(), "知识点数据有误~");
        }

        // initView attaches this adapter, so it must already exist and hold the sections before
        // initView runs.
        adapter = new KpMasteryAdapter(getContext());
        adapter.addAll(chapters) ;

    }

    @Override
    public void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.erv_container);
        recyclerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));

        // Three columns, scrolling vertically and not reversed, so sections fill rows left to
        // right: the fourth section starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ChapterGridItemDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores a position past the list or a null entry; with 5 sections, a position of 5
        // returns without opening anything.
        if (position >= chapters.size() || chapters.get(position) == null) return;
        // Only anchorName goes through Uri.encode; the ids and codes are joined as they are, and
        // Java string concatenation writes a null field as the text null.
        HomeworkJsWebActivity.startWithToken(getContext(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/report/anchor-detail"
                        + "?hwId=" + hwId
                        + "&classId=" + classId
                        + "&subjectCode=" + subjectCode
                        + "&phaseCode=" + phaseCode
                        + "&anchorTopicId=" + chapters.get(position).anchorTopicId
                        + "&title=" + Uri.encode(chapters.get(position).anchorName)
                        + "&hwType=" + hwType) ;
    }
}
