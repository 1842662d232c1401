/*
 * Screen showing one student's English practice report for a homework, from which the teacher can
 * step through the students who submitted or send the homework back for redo. start packs the
 * student list, homework id, current student id and group type into the intent. initData resolves
 * the current student's position, initView binds views, and initEvent wires listeners, loads the
 * report and calls CanRedoPresenter.checkCanRedo. StuReportPresenter answers through showReport or
 * showError, and renderReport fills the scores, rebuilds the subject tags and recreates the answer
 * adapter. curStu and curIndex form the shared cursor that both next-student navigation and a
 * successful redo advance.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.RedoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.adapter.StuAnwserAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuEnglishReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.presenter.CanRedoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.presenter.StuReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view.StuReportDataView;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view.StuReportLoadingView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.MorePopupWindow;
import com.iflytek.newclass.app_teacher_core.widget.TagCircleBtnViewGroup;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StuEnglishReportActivity extends BaseMvpActivity
        implements CommonDialog.OnButtonClickListener,
        CorrectNoticeView, StuReportLoadingView, StuReportDataView {
    /**
     * Intent extra keys; start writes them and initData reads them back, so both must use the same
     * constants.
     */
    public static final String EXTRA_DATA = "KEY_DATA";
    public static final String EXTRA_HWID = "KEY_HWID";
    public static final String EXTRA_CURSTU = "KEY_CURSTU";
    private static final String EXTRA_GROUP_HOMEWORK = "KEY_DATA_GROUP_HOMEWORK";
    /**
     * Students in display order; navigation scans forward from curIndex and stops only at entries
     * whose isSubmit is true.
     */
    private ArrayList<WorkReportModel.StuListBean> stuList;
    private WorkReportModel.StuListBean curStu;
    private String hwId;
    private String curStuId;
    /**
     * Position of curStu in stuList; it stays -1 when the list is missing or has no matching id,
     * and then a forward scan starts at index 0.
     */
    private int curIndex = -1;
    private LoadStateWidget loadStateWidget;
    private View contentLayout;
    private TagCircleBtnViewGroup tagGroup;
    private RecyclerView answerRecycler;
    private StuReportPresenter stuReportPresenter;
    private TextView classAvgText;
    private TextView classMaxText;
    private TextView stuScoreText;
    /**
     * These labels are both the tag texts shown in tagGroup and the case keys in refreshAnswers,
     * so any change must keep them identical.
     */
    public static final String SUBJECT_WORD = "单词";
    public static final String SUBJECT_DIALOGUE = "对话";
    public static final String SUBJECT_READING = "朗读";

    private View wordHeaderLayout;
    private View essayLayout;
    private TextView headerTypeText;
    private StuReportModel stuReport;
    private StuAnwserAdapter answerAdapter;
    IflytekTextView nextButton;
    MorePopupWindow morePopup;
    CommonDialog confirmDialog;
    private RedoPresenter correctPresenter;
    private CanRedoPresenter stuWorkListPresenter;
    BottomBtnLayout bottomBtnLayout;
    private TextView maxNameText;
    private TextView avgNameText;

    /**
     * The list travels as a Serializable extra, so its elements must be serializable; a null
     * context makes this a no-op.
     */
    public static void start(Context activity, String hwId, String curStuId, ArrayList<WorkReportModel.StuListBean> stuList, int groupType) {
        if (activity != null) {
            Intent startIntent = new Intent(activity, StuEnglishReportActivity.class);
            startIntent.putExtra(EXTRA_DATA, stuList);
            startIntent.putExtra(EXTRA_HWID, hwId);
            startIntent.putExtra(EXTRA_CURSTU, curStuId);
            startIntent.putExtra(EXTRA_GROUP_HOMEWORK, groupType);
            activity.startActivity(startIntent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_stu_report;
    }

    @Override
    public void initData() {
        Intent getIntent = getIntent();
        stuList = (ArrayList<WorkReportModel.StuListBean>) getIntent.getSerializableExtra(EXTRA_DATA);
        hwId = getIntent.getStringExtra(EXTRA_HWID);
        curStuId = getIntent.getStringExtra(EXTRA_CURSTU);
        // A groupType of 0 gives class-level labels in initView; any other value switches them to
        // group labels.
        groupHomeType = getIntent.getIntExtra(EXTRA_GROUP_HOMEWORK, 0);
        if (stuList != null) {
            for (int i = 0; i < stuList.size(); i++) {
                WorkReportModel.StuListBean item = stuList.get(i);
                // curStuId is dereferenced here, so a non-null list requires a non-null student
                // id; the first matching stuId sets both curIndex and curStu.
                if (curStuId.equals(item.getStuId())) {

                    curIndex = i;
                    curStu = item;
                    break;
                }

            }
        }
    }

    @Override
    public void initView() {
        // Placeholder title until renderReport replaces it with the student's name.
        setTitle("--");
        loadStateWidget = $(R.id.lsw_loadWidget);
        contentLayout = $(R.id.ll_context);
        bottomBtnLayout = $(R.id.bbl_layout);
        tagGroup = $(R.id.tagGroup);
        classAvgText = $(R.id.tv_caScore);
        classMaxText = $(R.id.tv_cmScore);
        stuScoreText = $(R.id.tv_stuScore);
        wordHeaderLayout = $(R.id.ll_word_header);
        essayLayout = $(R.id.ll_essay);
        headerTypeText = $(R.id.tv_header_type);
        answerRecycler = $(R.id.rv_content);
        nextButton = $(R.id.ib_itv_next);
        nextButton.setIconNormal(getResources().getDrawable(R.mipmap.tea_icon_more));
        // The more button stays hidden until showLoading(true) reveals it, and it is the only way
        // to open the redo popup.
        nextButton.setVisibility(View.GONE);
        avgNameText = (TextView) $(R.id.tv_avg_name);
        maxNameText = (TextView) $(R.id.tv_max_name);
        // Reads groupHomeType set in initData, so initData must already have run.
        if (groupHomeType == 0) {
            avgNameText.setText("班级均分");
            maxNameText.setText("班级最高分");

        } else {
            avgNameText.setText("小组均分");
            maxNameText.setText("小组最高分");

        }
        initRecycler();
        loadStateWidget.setContextView(contentLayout);
        // The event is logged only when initData found the student, because stu_hw_id comes from
        // curStu.
        if (curStu != null) {
            LoggerStatic.doLog(
                    new MessageBuilder()
                            .setModuleId("1005")
                            .setEventId("10051009")
                            .addInfo("hw_id", hwId)
                            .addInfo("stu_hw_id", curStu.getStuHwId())
                            .addInfo("hw_type", "6")
                            .build()
            );
        }

    }

    /**
     * Rebuilt on every render. A subject tag is added only when its list is non-empty, in the
     * fixed order word, dialogue, reading; a report with no dialogues, for example, yields two
     * tags. Switching tags rebuilds the answer list through refreshAnswers.
     */
    private void initTagGroup() {
        if (stuReport != null) {
            ArrayList<String> data = new ArrayList<>();
            if (stuReport.getWordList() != null && stuReport.getWordList().size() > 0) {
                data.add(SUBJECT_WORD);
            }
            if (stuReport.getDialogueList() != null && stuReport.getDialogueList().size() > 0) {
                data.add(SUBJECT_DIALOGUE);
            }
            if (stuReport.getTextList() != null && stuReport.getTextList().size() > 0) {
                data.add(SUBJECT_READING);
            }
            int textmaxwidth = getResources().getDimensionPixelOffset(R.dimen.dimen_103);

            tagGroup.setTags(data.toArray(new String[]{}), textmaxwidth, new TagCircleBtnViewGroup.OnTagChangeLister() {
                @Override
                public void changed(int oldIndex, int newIndex) {
                    refreshAnswers();
                }
            });
        }
    }

    private void initRecycler() {
        answerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    @Override
    public void initEvent() {
        super.initEvent();
        // Tapping the load widget retries the report request, which is how the error state set by
        // showError is left.
        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // try reload
                loadStuReport();
            }
        });

        // The button label doubles as state: the click handler compares it with the next-student
        // label, so it must be set here and again after every cursor move.
        updateBottomButton();
        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = bottomBtnLayout.getBtnText();
                if ("下一位".equals(word)) {
                    goNextStudent();
                } else {
                    finish();
                }
            }
        });
        loadStuReport();
        if (confirmDialog == null) {
            // Built once; its right button leads to onRightClicked and the redo request.
            confirmDialog = DialogHelper.newInstanceTwoKey("打回重做？", "将打回整份作业，打回作业不受截止时间约束，是否确认打回？", "取消", "打回");
            confirmDialog.setOnButtonClickListener(this);
        }
        if (morePopup == null) {
            List<String> data = new ArrayList<String>();
            data.add("打回重做");


            morePopup = new MorePopupWindow(this, new MorePopupWindow.CallBack() {
                @Override
                public void onClick(String key) {
                    if (key.equals("打回重做")) {
                        DialogFragmentHelper.showFragmentDialog(confirmDialog, getSupportFragmentManager(), "");
                    }
                }
            }, data);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.showPopup(nextButton);
            }
        });
        stuWorkListPresenter = new CanRedoPresenter(this);
        stuWorkListPresenter.checkCanRedo("7");
    }

    /**
     * True when any student after curIndex has submitted. Example: four students, curIndex 1,
     * index 2 unsubmitted and index 3 submitted gives true; at the last index it returns false
     * without scanning.
     */
    private boolean hasNextSubmitted() {
        if (stuList != null) {
            if (curIndex >= stuList.size() - 1) {
                return false;
            } else {
                for (int i = curIndex + 1; i < stuList.size(); i++) {
                    if (stuList.get(i).isSubmit()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void updateBottomButton() {
        if (hasNextSubmitted()) {

            bottomBtnLayout.setBtnText("下一位");
        } else {
            bottomBtnLayout.setBtnText("回到报告首页");
        }
    }

    /**
     * Set after a successful redo so that onDestroy posts EmptyHolder when the screen closes.
     */
    private boolean homeworkRedone = false;

    /**
     * Moves the cursor to the next submitted student, skipping unsubmitted ones, then refreshes
     * the label and reloads; if none remains, only a last-student toast is shown. The bottom
     * button reaches it only while its label is the next-student one.
     */
    final void goNextStudent() {
        if (stuList != null) {
            if (curIndex < stuList.size() - 1) {
                for (int i = curIndex + 1; i < stuList.size(); i++) {
                    WorkReportModel.StuListBean item = stuList.get(i);
                    if (item.isSubmit()) {
                        curStu = item;
                        curIndex = i;
                        updateBottomButton();
                        loadStuReport();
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


    /**
     * The presenter is created lazily on the first load. Without a current student nothing is sent
     * and no loading state is shown; otherwise the request uses the user token, the homework id
     * and the student's homework id.
     */
    final void loadStuReport() {
        if (stuReportPresenter == null) {
            stuReportPresenter = new StuReportPresenter(this);
        }
        if (curStu != null) {
            StuReportRequest request = new StuReportRequest(UserManager.INSTANCE.getToken(), hwId, curStu.getStuHwId());
            loadStateWidget.showEmbedLoading();
            stuReportPresenter.loadStuReport(request);
        }

    }


    /**
     * Fills the header from stuReport: the class average with one decimal in the default locale,
     * the max score rounded (92.5 becomes 93), and the student score as rounded score over rounded
     * full score, so 78.4 of 100 shows 78/100.
     */
    private void renderReport() {
        if (stuReport != null) {
            if (curStu != null) {
                setTitle(curStu.getStuName() + "的练习报告");
            }
            classAvgText.setText(String.format("%.1f", stuReport.getClassAveScore()));
            classMaxText.setText("" + Math.round(stuReport.getClassMaxScore()));
            String score = Math.round(stuReport.getStuScore()) + "";
            String fullScore = Math.round(stuReport.getFullScore()) + "";
            stuScoreText.setText(buildScoreText(score, "/" + fullScore));
            initTagGroup();
            refreshAnswers();
        }
    }


    /**
     * Maps the selected tag to subject id 1, 2 or 3 and its header: word shows the word header,
     * while dialogue and reading show the essay header titled with the tag. An unmatched tag keeps
     * id 1 with the word header set at the top.
     */
    final void refreshAnswers() {
        essayLayout.setVisibility(View.GONE);
        wordHeaderLayout.setVisibility(View.VISIBLE);
        int subjectId = 1;
        String subject = tagGroup.getSelectedTag();
        switch (subject) {
            case SUBJECT_WORD:
                subjectId = 1;
                essayLayout.setVisibility(View.GONE);
                wordHeaderLayout.setVisibility(View.VISIBLE);
                break;
            case SUBJECT_DIALOGUE:
                subjectId = 2;
                essayLayout.setVisibility(View.VISIBLE);
                headerTypeText.setText(SUBJECT_DIALOGUE);
                wordHeaderLayout.setVisibility(View.GONE);
                break;
            case SUBJECT_READING:
                subjectId = 3;
                essayLayout.setVisibility(View.VISIBLE);
                headerTypeText.setText(SUBJECT_READING);
                wordHeaderLayout.setVisibility(View.GONE);
                break;
        }

        // The old adapter's player is released before a new adapter replaces it, because a new
        // adapter is built on every tag change and every loaded report.
        if (answerAdapter != null) {
            answerAdapter.releasePlayer();
        }
        answerAdapter = new StuAnwserAdapter(this, stuReport, subjectId);
        answerRecycler.setAdapter(answerAdapter);
    }

    /**
     * Returns origin followed by append, with origin colored and sized by dimen_60 and append
     * sized by dimen_28. For "78" and "/100" the first span covers 0 to 2 and the second 2 to 6.
     */
    public SpannableStringBuilder buildScoreText(String origin, String append) {

        StringBuilder sb = new StringBuilder();
        sb.append(origin);
        sb.append(append);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int fristcount = origin.length();
        int secondcount = append.length() + origin.length();
        //加色
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AE")), 0, fristcount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //加大
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_60), false), 0, fristcount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //加小
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_28), false), fristcount, secondcount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void showReport(StuEnglishReportResponse response) {
        // Order matters: the result is stored before rendering, and the load state is hidden only
        // after the content is filled.
        stuReport = response.result;
        renderReport();
        loadStateWidget.hideState();
    }

    @Override
    public void showError(String msg) {
        // The message is not shown; the widget's error state waits for a tap, which reloads.
        loadStateWidget.showError();
    }

    @Override
    protected void onStop() {
        // Audio is stopped when the screen leaves the foreground; the player itself is released in
        // onDestroy.
        super.onStop();
        if (answerAdapter != null) {
            answerAdapter.stopAudio();
        }
    }

    private int groupHomeType = 0;

    @Override
    public void onLeftClicked() {
        //cancel
    }

    /**
     * Right button of the confirm dialog; sends the redo for the current student, or shows a
     * parameter-error toast when there is none.
     */
    @Override
    public void onRightClicked() {
        //打回重做
        if (correctPresenter == null) {
            correctPresenter = new RedoPresenter(this);
        }
        if (curStu == null) {
            ToastHelper.showToast(this, "参数错误");
        } else {
            correctPresenter.redo(hwId, curStu.getStuId(), curStu.getStuHwId());
        }

    }

    @Override
    public void onRedoSuccess(String title) {
        // After a redo the screen moves on to the next submitted student as goNextStudent does,
        // but it closes instead of showing a toast when no submitted student remains.
        showToast("已打回重做");
        homeworkRedone = true;
        if (curIndex < stuList.size() - 1) {
            for (int i = curIndex + 1; i < stuList.size(); i++) {
                WorkReportModel.StuListBean item = stuList.get(i);
                if (item.isSubmit()) {
                    curStu = item;
                    curIndex = i;
                    updateBottomButton();
                    loadStuReport();
                    return;
                }
            }
            finish();
        } else {
            finish();
        }

    }

    @Override
    public void onRedoError(String notice) {
        showToast(notice);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (answerAdapter != null) {
            answerAdapter.releasePlayer();
        }
        // EmptyHolder is posted once on destroy, and only if at least one redo succeeded during
        // this screen's life, however many students were redone.
        if (homeworkRedone) {
            EventBus.getDefault().post(new EmptyHolder());

        }
    }

    /**
     * Despite the name, this toggles the more button: true shows it and with it the redo entry,
     * false hides it.
     */
    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void showFailure(String msg) {

    }
}
