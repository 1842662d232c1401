/*
 * Shows one student's punch-card report and lets the teacher step through the other students who
 * submitted, or send the current student's homework back for redoing. The student list, homework
 * id and starting student id arrive as intent extras, and initData finds the starting student.
 * initView and initEvent wire up the views and start the first load through StuReportPresenter.
 * The StuReportView callbacks then bind the result or show an error. curIndex and curStudent
 * together form the shared cursor that next-student navigation, reloads and the redo flow all move
 * forward.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.adapter.StuAnwserAdapter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.adapter.StuErrorAdapter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuPunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.presenter.StuReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.MorePopupWindow;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own dialog button listener, so confirming the redo dialog ends up in onRightClicked.
 */
public class StuPunchCardReportActivity extends BaseMvpActivity implements CommonDialog.OnButtonClickListener, StuReportView {

    public static final String EXTRA_DATA = "KEY_DATA";
    public static final String EXTRA_HWID = "KEY_HWID";
    public static final String EXTRA_CLASSID = "KEY_CLASSID";

    public static final String EXTRA_CURSTU = "KEY_CURSTU";
    /**
     * The full list passed in by start. Navigation only stops on entries whose isIsSubmit is true.
     */
    private ArrayList<WorkReportModel.StudentListBean> studentList;

    /**
     * Returns without opening anything when the context, student id, homework id or list is
     * missing, so this entry point never starts the screen without a student to find.
     */
    public static void start(Context context, String hwId, String stuId, ArrayList<WorkReportModel.StudentListBean> studentList) {
        if (context == null || TextUtils.isEmpty(stuId) || TextUtils.isEmpty(hwId) || studentList == null) {
            return;
        }

        Intent intent = new Intent(context, StuPunchCardReportActivity.class);
        // The list is stored as a Serializable extra and read back with getSerializableExtra in
        // initData, so its elements must stay serializable.
        intent.putExtra(EXTRA_DATA, studentList);
        intent.putExtra(EXTRA_HWID, hwId);
        intent.putExtra(EXTRA_CURSTU, stuId);

        context.startActivity(intent);
    }

    private LoadStateWidget loadStateWidget;
    private View contextView;
    private TextView titleView;
    private TextView endTimeView;
    private View noErrorView;
    private View noOpenView;
    private TextView openRemarkView;
    private RecyclerView answerRecyclerView;
    private RecyclerView errorRecyclerView;

    BottomBtnLayout bottomBtnLayout;
    IflytekTextView nextButton;
    private StuAnwserAdapter answerAdapter;
    private StuErrorAdapter errorAdapter;

    private List<StuReportModel.AnswerResListBean> answerList = new ArrayList<>();
    private List<StuReportModel.MistakeDetailsListBean> errorList = new ArrayList<>();

    private String hwId;
    private String curStuId;
    private WorkReportModel.StudentListBean curStudent;
    /**
     * Stays -1 when the starting student is not in the list. curStudent is then null and
     * loadReport sends nothing.
     */
    private int curIndex = -1;

    private StuReportPresenter presenter;
    /**
     * Holds the latest report received. showReport replaces it and bindReport reads it.
     */
    private StuReportModel stuReport;

    @Override//BaseMvpActivity
    public int layoutId() {
        return R.layout.teac_activity_punchcard_stu_report;
    }

    @Override//BaseMvpActivity
    public void initData() {
        Intent intent = getIntent();
        studentList = (ArrayList<WorkReportModel.StudentListBean>) intent.getSerializableExtra(EXTRA_DATA);
        hwId = intent.getStringExtra(EXTRA_HWID);
        curStuId = intent.getStringExtra(EXTRA_CURSTU);

        if (studentList != null) {
            // Linear search for the first entry whose student id equals the passed id. For
            // example, with ids A, B, C and curStuId B, curIndex becomes 1.
            for (int i = 0; i < studentList.size(); ++i) {
                WorkReportModel.StudentListBean bean = studentList.get(i);
                if (curStuId.equals(bean.getStuId())) {
                    curIndex = i;
                    curStudent = bean;
                    break;
                }
            }
        }

    }

    @Override//BaseMvpActivity
    public void initView() {
        loadStateWidget = $(R.id.lsw_loadWidget);
        contextView = $(R.id.ll_context);
        titleView = $(R.id.tv_big_title);
        endTimeView = $(R.id.tv_end_time);
        noErrorView = $(R.id.ll_no_error);
        noOpenView = $(R.id.ll_no_open);
        openRemarkView = $(R.id.tv_open_remark);

        answerRecyclerView = $(R.id.rv_answer);
        errorRecyclerView = $(R.id.rv_error);
        bottomBtnLayout = $(R.id.bbl_layout);

        initAdapters();

        setTitle("个人报告");
        // Registers the content view with the load widget so that loading and error states can
        // take its place.
        loadStateWidget.setContextView(contextView);

        nextButton = (IflytekTextView) $(R.id.ib_itv_next);
        nextButton.setIconNormal(getResources().getDrawable(R.mipmap.tea_icon_more));

        // The log event is sent once, for the opening student only. Moving to the next student
        // does not log again.
        if (curStudent != null)
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1005")
                    .setEventId("10051009")
                    .addInfo("hw_id", hwId)
                    .addInfo("stu_hw_id", curStudent.getStuHwId())
                    .addInfo("hw_type", "13")
                    .build());

    }

    private void initAdapters() {
        answerAdapter = new StuAnwserAdapter(this, answerList);
        // Answers scroll horizontally and mistakes list vertically. Both adapters hold the same
        // list objects that bindReport clears and refills, so those fields must not be reassigned.
        answerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        answerRecyclerView.setAdapter(answerAdapter);

        errorAdapter = new StuErrorAdapter(this, errorList);
        errorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        errorRecyclerView.setAdapter(errorAdapter);
    }

    @Override//BaseMvpActivity
    public void initEvent() {
        super.initEvent();

        // Tapping the load widget, for example in its error state, retries the load for the
        // current student.
        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });

        // The label is set before the first load because the click handler below chooses between
        // moving on and finishing by comparing this label text.
        updateNextButton();
        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label that updateNextButton sets when a later submitted student exists
                // leads to goToNextStudent. Any other label closes the screen.
                if ("下一位".equals(bottomBtnLayout.getBtnText())) {
                    goToNextStudent();
                } else {
                    finish();
                }
            }
        });


        openRemarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PunchCardReportActivity.startGuide(StuPunchCardReportActivity.this);
            }
        });

        loadReport();

        // The dialog and the popup are built once. The null checks stop a repeated call from
        // replacing them.
        if (redoDialog == null) {
            redoDialog = DialogHelper.newInstanceTwoKey("打回重做？",
                    "将打回整份作业，打回作业不受截止时间约束，是否确认打回？",
                    "取消", "打回");
            redoDialog.setOnButtonClickListener(this);
        }

        if (morePopup == null) {
            List<String> moreList = new ArrayList<>();
            moreList.add("打回重做");
            morePopup = new MorePopupWindow(this, new MorePopupWindow.CallBack() {
                @Override
                public void onClick(String value) {
                    // The single menu entry opens the redo confirmation dialog, whose right button
                    // leads to onRightClicked.
                    if (value.equals("打回重做")) {
                        DialogFragmentHelper.showFragmentDialog(redoDialog, getSupportFragmentManager(), "");
                    }
                }
            }, moreList);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.showPopup(nextButton);
            }
        });
    }

    /**
     * Scans strictly after curIndex. With four students, curIndex 1 and submit flags true, true,
     * false, true, index 2 is skipped and index 3 returns true. With curIndex -1 the scan starts
     * at index 0.
     */
    private boolean hasNextSubmitted() {
        if (studentList != null) {
            if (curIndex < studentList.size() - 1) {
                for (int i = curIndex + 1; i < studentList.size(); ++i) {
                    if (studentList.get(i).isIsSubmit()) return true;
                }
            }
        }
        return false;
    }

    private void updateNextButton() {
        if (hasNextSubmitted()) {
            bottomBtnLayout.setBtnText("下一位");
        } else {
            bottomBtnLayout.setBtnText("回到报告首页");
        }
    }

    /**
     * Moves the cursor to the next submitted student after curIndex and reloads. If there is none,
     * it only shows a toast and leaves the cursor unchanged.
     */
    final void goToNextStudent() {
        if (studentList != null) {
            if (curIndex < studentList.size() - 1) {
                for (int i = curIndex + 1; i < studentList.size(); ++i) {
                    WorkReportModel.StudentListBean bean = studentList.get(i);
                    if (bean.isIsSubmit()) {
                        curStudent = bean;
                        curIndex = i;

                        // The label must be worked out again for the new position, because the new
                        // student may be the last one who submitted.
                        updateNextButton();
                        loadReport();
                        return;
                    }
                }

                ToastHelper.showToast(this, "已是最后一位学生了哦");

            } else {
                ToastHelper.showToast(this, "已是最后一位学生了哦");
            }
        } else {
            ToastHelper.showToast(this, "已是最后一位学生了哦");
        }
    }

    final void loadReport() {
        // The presenter is created lazily, here or in onRightClicked, whichever runs first.
        if (presenter == null) presenter = new StuReportPresenter(this);

        // Without a current student nothing is requested and the loading state is never shown.
        if (curStudent != null) {
            StuReportRequest request = new StuReportRequest(UserManager.INSTANCE.getToken(), hwId, curStudent.getStuId());
            // Switches to the embedded loading state. showReport clears it and showLoadError
            // replaces it with the error state.
            loadStateWidget.showEmbedLoading();
            presenter.loadReport(request);
        }
    }

    private void bindReport() {
        if (stuReport == null) return;

        if (curStudent != null) {
            titleView.setText(curStudent.getStuName());
            // Start and end are epoch milliseconds, shown in the device's default time zone and
            // joined as start ~ end.
            endTimeView.setText(formatTime(stuReport.getStartTime()) + " ~ " + formatTime(stuReport.getEndTime()));
        }

        // Clearing and refilling keeps the same list instance that the adapter holds.
        answerList.clear();
        answerList.addAll(stuReport.getAnswerResList());
        answerAdapter.notifyDataSetChanged();

        // When marking is not open, only the not-open view shows, whatever the mistake data. When
        // marking is open, a null or empty mistake list shows the no-error view instead of the
        // list.
        if (stuReport.isIsOpenMark()) {
            noOpenView.setVisibility(View.GONE);

            if (stuReport.getMistakeDetailsList() != null && stuReport.getMistakeDetailsList().size() > 0) {
                noErrorView.setVisibility(View.GONE);
                errorRecyclerView.setVisibility(View.VISIBLE);

                // errorList is refreshed only when there are mistakes. On the empty branch it
                // keeps the previous student's items, but its RecyclerView is hidden.
                errorList.clear();
                errorList.addAll(stuReport.getMistakeDetailsList());
                errorAdapter.notifyDataSetChanged();
            } else {
                noErrorView.setVisibility(View.VISIBLE);
                errorRecyclerView.setVisibility(View.GONE);
            }
        } else {
            noErrorView.setVisibility(View.GONE);
            errorRecyclerView.setVisibility(View.GONE);
            noOpenView.setVisibility(View.VISIBLE);
        }
    }

    private String formatTime(long time) {
        // A new formatter is built on each call rather than sharing one instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(new Date(time));
    }

    @Override//StuReportView
    public void showReport(StuPunchCardReportResponse response) {
        // The new result replaces the previous student's report before binding, and the loading
        // state is cleared after the views are filled.
        stuReport = response.result;
        bindReport();
        loadStateWidget.hideState();
    }

    @Override//StuReportView
    public void showLoadError(String error) {
        // The message is ignored and the widget's generic error view is shown; tapping it reloads.
        loadStateWidget.showError();
    }


    /**
     * After a successful redo, moves to the next submitted student the same way goToNextStudent
     * does. When none is left, it closes the screen instead of showing a toast.
     */
    @Override
    public void onReDoSuccess() {
        showToast("已打回重做");

        // Remembered so that onDestroy can announce a change.
        redone = true;

        if (curIndex < studentList.size() - 1) {
            for (int i = curIndex + 1; i < studentList.size(); ++i) {
                WorkReportModel.StudentListBean bean = studentList.get(i);
                if (bean.isIsSubmit()) {
                    curStudent = bean;
                    curIndex = i;

                    updateNextButton();
                    loadReport();
                    return;
                }
            }

            finish();
        } else {
            finish();
        }
    }

    @Override//StuReportView
    public void showReDoError(String error) {
        showToast(error);
    }


    CommonDialog redoDialog;

    @Override
    public void onLeftClicked() {
    }

    @Override
    public void onRightClicked() {
        // Created lazily, in the same way as in loadReport.
        if (presenter == null) presenter = new StuReportPresenter(this);

        if (curStudent == null) {
            ToastHelper.showToast(this, "参数错误");
        } else {
            // The redo request needs both the student id and that student's own homework id.
            presenter.redoCorrection(UserManager.INSTANCE.getToken(), hwId, curStudent.getStuId(), curStudent.getStuHwId());
        }
    }

    MorePopupWindow morePopup;

    private boolean redone = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An EmptyHolder event is posted only if at least one redo succeeded while this screen was
        // open.
        if (redone)
            EventBus.getDefault().post(new EmptyHolder());
    }
}
