/*
 * Shows one student's homework report. A left list holds the students and a right grid holds the
 * report, with a statistics header above it. start() packs the homework id, student list, selected
 * index, class average accuracy and homework type into extras. initData reads those extras and
 * builds the adapters and presenter, which initView and initEvent then use. initEvent simulates a
 * click on the selected student. That click marks the student, sets the title and asks the
 * presenter to load the report, which comes back through showReportData, showError or hideContent.
 * Tapping a question calls onPageChanged, which opens the question detail page and logs the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PageChangeListener;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuNavAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuReportAdapter2;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.StatisticsHeaderItemView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.ClassStatisticsModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter.IRStudentReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.StudentReportView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

//性化学情报告学生报告页
public class IRStudentReportActivity extends BaseMvpActivity implements PageChangeListener, StudentReportView, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * These keys must match between start() and initData, or the extras are not found and the
     * missing-data path runs.
     */
    private static final String HW_ID_KEY = "EXTRA_HW_ID";
    private static final String STU_LIST_KEY = "EXTRA_STU_LIST";
    private static final String SELECTED_POSITION_KEY = "EXTRA_SELECTED_POSITION";
    private static final String AVG_CLASS_RIGHT_RATE_KEY = "EXTRA_AVG_CLASS_RIGHT_RATE";
    private static final String HW_TYPE_KEY = "EXTRA_HW_TYPE";

    EasyRecyclerView navigatorRecycler;
    EasyRecyclerView contentRecycler;
    private String hwId;
    /**
     * Set from the clicked student and placed in the detail URL by onPageChanged.
     */
    private String stuHwId;
    private String questionId;
    private int hwType;
    private List<IRStudentListModel> stuList;
    /**
     * Stays null until the first report arrives. onPageChanged checks it before logging.
     */
    private StuAdaptiveReportResponse.ResultBean resultBean;
    /**
     * Stays 0 when the extras are missing, so the first student (if any) is clicked.
     */
    private int selectedPosition;
    private double avgClassRightRate;

    private IRStudentReportPresenter presenter;
    private StuNavAdapter navigatorAdapter;

    /**
     * Package-visible so StudentSpanSizeLookup can read item spans from it.
     */
    StuReportAdapter2 contentAdapter;
    private StatisticsHeaderItemView statisticsHolder;

    /**
     * Entry 0 is the student's accuracy and entry 1 is the class average. showReportData
     * overwrites only entry 0.
     */
    private List<ClassStatisticsModel> statisticsList = new ArrayList<>();


    public static void start(Context context, String hwId, ArrayList<IRStudentListModel> stuList,
                             int selectedPosition,double avgClassRightRate,int hwType) {
        Intent intent = new Intent(context, IRStudentReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(HW_ID_KEY, hwId);
        bundle.putParcelableArrayList(STU_LIST_KEY, stuList);
        bundle.putInt(SELECTED_POSITION_KEY,selectedPosition);
        bundle.putDouble(AVG_CLASS_RIGHT_RATE_KEY,avgClassRightRate);
        bundle.putInt(HW_TYPE_KEY,hwType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_ir_student_report;
    }

    @Override
    public void initData() {

        // If the hw id or the student list is absent, a toast is shown, the student list is left
        // empty and the other fields keep their defaults. The setup below runs either way.
        Bundle bundle = getIntent().getExtras();
        @SuppressWarnings("all")
        boolean noExtras = bundle == null;
        @SuppressWarnings("all")
        boolean noRequiredParams = noExtras || (bundle.getString(HW_ID_KEY) == null || bundle.getParcelableArrayList(STU_LIST_KEY) == null);
        // Both the hw id and the student list are required. The selected position, average rate
        // and type are read only when both are present.
        if (noRequiredParams){
            ToastHelper.showToast(getAppContext(),"作业或学生信息有误~");
            stuList = new ArrayList<>();
        }else {
            hwId = bundle.getString(HW_ID_KEY) ;
            stuList = bundle.getParcelableArrayList(STU_LIST_KEY);
            selectedPosition = bundle.getInt(SELECTED_POSITION_KEY);
            avgClassRightRate = bundle.getDouble(AVG_CLASS_RIGHT_RATE_KEY);
            hwType = bundle.getInt(HW_TYPE_KEY);
        }
        // Must run after avgClassRightRate is read, or the class average entry is built from 0.0.
        initStatistics();

        //初始化导航器adapter
        navigatorAdapter = new StuNavAdapter(getAppContext());
        navigatorAdapter.clear();
        navigatorAdapter.addAll(stuList);

        contentAdapter = new StuReportAdapter2(getAppContext(), this);

        presenter = new IRStudentReportPresenter(this);

    }

    @Override
    public void initView() {

        navigatorRecycler = (EasyRecyclerView) $(R.id.erv_left_navigator);
        contentRecycler = (EasyRecyclerView) $(R.id.erv_container);

        //导航器列表 线性布局
        LinearLayoutManager languageLayoutManager = new LinearLayoutManager(getAppContext(),
                LinearLayoutManager.VERTICAL, false);
        navigatorRecycler.setLayoutManager(languageLayoutManager);

        /*GridLayoutManager 主内容列表 网格布局*/
        GridLayoutManager manager = new GridLayoutManager(getAppContext(), IRStudentReportPresenter.spanCount,
                GridLayoutManager.VERTICAL, false);
        //设置跨度
        manager.setSpanSizeLookup(new StudentSpanSizeLookup(this));
        //初始化主内容列表
        contentRecycler.setLayoutManager(manager);

        //绑定adapter
        navigatorRecycler.setAdapter(navigatorAdapter);
        contentRecycler.setAdapter(contentAdapter);

        // The header takes adapter position 0 and shifts every report item down by one, which is
        // why StudentSpanSizeLookup subtracts one.
        statisticsHolder = new StatisticsHeaderItemView(getAppContext());
        contentAdapter.addHeader(statisticsHolder);

    }

    @Override
    public void initEvent() {

        $(R.id.iv_back).setOnClickListener(new StudentBackClickListener(this));

        //左侧导航器 点击事件
        navigatorAdapter.setOnItemClickListener((RecyclerArrayAdapter.OnItemClickListener) this);

        //默认点击一下item
        onItemClick(selectedPosition);

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showReportData(List<IRStudentReportModel> reportModels, StuAdaptiveReportResponse.ResultBean resultBean) {

        //重置列表
        contentAdapter.clear();

        //把列表数据设置到adapter中
        contentAdapter.addAll(reportModels);
        // addAll followed by a full refresh so the grid redraws with the new student's items.
        contentAdapter.notifyDataSetChanged();

        this.resultBean = resultBean;

        // The emptiness check governs only the next line. setStatistics still runs when the list
        // is empty.
        if (!CommonUtils.isEmpty(statisticsList))
        statisticsList.get(0).spannableStringBuilder = StringUtils.convertPercentLittleSuffixNoDotZero(resultBean.accuracy, 0.53f);
        statisticsHolder.setStatistics(statisticsList);

        // Every result callback hides the progress shown in onItemClick.
        hideProgress();
    }

    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
        contentRecycler.showError();
        hideProgress();
    }

    @Override
    public void hideContent() {
        hideProgress();
        contentRecycler.showEmpty();
    }

    @Override
    public void onItemClick(int position) {

        // The progress stays on until the presenter calls one of the result callbacks.
        showProgress();

        //刷新列表数据
        for (int i = 0; i < stuList.size(); i++) {
            stuList.get(i).setSelected(i == position);
        }
        navigatorAdapter.notifyDataSetChanged();

        // Guards an out-of-range index, for example an empty list after missing extras.
        if (position < stuList.size()) {
            IRStudentListModel item = stuList.get(position);
            // Stored before the load starts, so question clicks use the student currently being
            // shown.
            stuHwId = item.getStuHwId();
            TextView title = (TextView) $(R.id.tv_title);
            title.setText(String.format("%s的作业报告", item.getStuName()));

            //点击了才加载网络数据
            presenter.loadAdaptiveReport(item.getStudentId(), item.getStuHwId(), hwId);
        }

    }

    /**
     * 打开题目详情页的回调
     * @param position 题目序号
     */
    @Override
    public void onPageChanged(int position) {
        // position goes into currentTopicIndex as given. The page opens even when the logging
        // below is skipped.
        HomeworkJsWebActivity.startWithToken(this, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/report/stu-homework-detail?currentTopicIndex="
                + position + "&hwId=" + hwId + "&stuHwId=" + stuHwId);

        // Logs only after a report has loaded and only while position is between 1 and the answer
        // card size. position is used as a 1-based number: position 3 reads answerCard entry 2.
        if (resultBean != null && !CommonUtils.isEmpty(resultBean.answerCard) && position > 0 && position <= resultBean.answerCard.size()) {
            //第几题
            int topicIndex = position - 1;
            questionId = resultBean.answerCard.get(topicIndex).questionId;

            //题目查看
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1005")
                    .setEventId("10051021")
                    .addInfo("hwtype", hwType + "")
                    .addInfo("hm_id", hwId)
                    .addInfo("topicId", questionId)
                    .build());

        }

    }

    private void initStatistics() {
        // Starts entry 0 with -1.0, and showReportData replaces it once a report loads. Entry 1
        // uses the average passed to start().
        statisticsList.add(new ClassStatisticsModel(StringUtils.convertPercentLittleSuffixNoDotZero(-1.0, 0.53f), "正确率"));
        statisticsList.add(new ClassStatisticsModel(StringUtils.convertPercentLittleSuffixNoDotZero(avgClassRightRate, 0.53f), "班级平均正确率"));
    }

}
