/*
 * Lists the class's students for one homework under a summary header, and opens a per-student
 * report on tap. initData reads hwId2 and classId2 from this fragment's own bundle and does not
 * call super.initData, so the base hwId, classId and hwType fields are not read here.
 * presenter.loadStuSituation answers through showLoading, showStudentList, showSituation or
 * showError. On a tap, the handler collects the type-1, non-grey students and passes them, with
 * the tapped student's index among them, to IRStudentReportActivity.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuSituationAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.ReportHeaderItemView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter.IRStuSituationPresenter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.StudentListView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class StudentListFragment extends HomeworkReportBaseFragment implements IndividuationReportActivity.FragmentInteract, StudentListView, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * These keys have the same values as the base class's KEY_HW_ID and KEY_CLASS_ID.
     */
    private static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    private static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";

    private IRStuSituationPresenter presenter;

    private String hwId2;
    private String classId2;

    private ReportHeaderItemView header;
    private EasyRecyclerView recyclerView;
    private StuSituationAdapter adapter;
    private List<IRStudentListModel> students;

    /**
     * Only the two ids go into the bundle, and the fragment is added to the caller's interactList.
     */
    public static StudentListFragment newInstance(@NonNull String hwId, @NonNull String classId, @NonNull List<IndividuationReportActivity.FragmentInteract> interactList) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_HW_ID, hwId);
        arguments.putString(EXTRA_CLASS_ID, classId);
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(arguments);
        interactList.add(fragment);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.tea_report_erv_with_title;
    }

    @Override
    public void initData() {
        presenter = new IRStuSituationPresenter(this);
        // The adapter is made here so initView can attach it and add the header.
        adapter = new StuSituationAdapter(getContext());

        Bundle argBundle = getArguments();
        // When either id is missing, the host activity is finished after the toast.
        if (argBundle != null && argBundle.getString(EXTRA_HW_ID) != null && argBundle.getString(EXTRA_CLASS_ID) != null) {
            hwId2 = argBundle.getString(EXTRA_HW_ID);
            classId2 = argBundle.getString(EXTRA_CLASS_ID);
        } else {
            showToast("作业或班级信息有误~");
            getActivity().finish();
        }
    }

    @Override
    public void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.erv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        header = new ReportHeaderItemView(getContext());
        // onItemClick receives a data-source position, and the loop there compares it with indexes
        // in students.
        adapter.addHeader(header);

        // The progress view comes from the base createLoadingView; showLoading displays it.
        recyclerView.setProgressView(createLoadingView());
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(this);
        presenter.loadStuSituation(hwId2, classId2);
    }

    @Override
    public void refreshData(String classId) {
        this.classId2 = classId;
        presenter.loadStuSituation(hwId2, this.classId2);
    }

    @Override
    public void showLoading() {
        recyclerView.showProgress();
    }

    @Override
    public void showStudentList(List<IRStudentListModel> data) {
        // students keeps the list that onItemClick indexes into; the adapter is cleared and
        // refilled on every load.
        students = data;
        adapter.clear();
        adapter.addAll(data);
        recyclerView.showRecycler();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSituation(IRStuSituationResponse.ResultBean result) {
        header.bindData(result);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        recyclerView.showError();
    }

    @Override
    public void onItemClick(int positionInDataSource) {

        // Example: with students [A student, B grey, C student, D non-student] and a tap on C (i =
        // 2), data becomes [A, C] and position becomes 1.
        List<IRStudentListModel> data = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < students.size(); i++) {
            IRStudentListModel vo = students.get(i);
            if (vo.getType() == 1 && !vo.isGrey()) {//过滤掉非学生或灰色的学生
                data.add(vo);
                if (positionInDataSource == i) {//更新当前点击的position
                    position = data.size() - 1;
                }
            }
        }

        // If the tapped entry is not a type-1, non-grey student, no report opens and nothing is
        // logged.
        IRStudentListModel stu = students.get(positionInDataSource);

        if (stu.getType() == 1 && !stu.isGrey()) {
            IRStudentReportActivity.start(mActivity, hwId2, (ArrayList<IRStudentListModel>) data, position, presenter.getAvgRightRate(),hwType);
            // Logs the opening with module and event codes plus the homework type and id.
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1005")
                    .setEventId("10051020")
                    .addInfo("hwtype",hwType+"")
                    .addInfo("hm_id",hwId2)
                    .build());
        }

    }
}
