/*
 * Shows one student's smart-graded essay report at a time and steps through the student list
 * passed in the launch intent. initData reads the intent, initView requests the report for
 * currentPosition through ReportConcatPresenter, and showReport fills in the scores, the essay
 * text with colored clickable spans and a per-line comment list. Tapping a span places a floating
 * arrow and bubble under the span's middle character, and taps elsewhere hide them again. The next
 * button, the excellent-essay toggle and the redo dialog all act on stuList.get(currentPosition).
 * back() returns RESULT_OK to the caller only when some student's change flag is set.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.RedoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.presenter.CanRedoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view.StuReportLoadingView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.SmartDisplayResultModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.SmartLineResultModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.StuListModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter.ReportConcatPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter.SmartArticleExcellentFlagPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ExcellentFlagView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.views.SmartDisplayLineView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagResponse;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.MorePopupWindow;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartSingleReportActivity extends BaseMvpActivity implements CommonDialog.OnButtonClickListener, CorrectNoticeView, StuReportLoadingView, ReportView, ExcellentFlagView {
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    /**
     * Span kinds chosen in addClickSpan: levels "Error" and "Warn" map to TYPE_BAD and any other
     * level maps to TYPE_GOOD. SmartClickText picks its text color from this kind.
     */
    private static final int TYPE_GOOD = 1;
    private static final int TYPE_BAD = 2;
    private static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    private static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";
    private static final String EXTRA_LIST = "EXTRA_LIST";
    /**
     * Carries groupMode. Only launchFromActivity puts it in the intent, so a launch from a
     * fragment falls back to 0 in initData.
     */
    private static final String KEY_DATA_GROUP_HOMEWORK = "KEY_DATA_GROUP_HOMEWORK";
    SmartArticleExcellentFlagPresenter excellentPresenter;
    ReportConcatPresenter reportPresenter;
    ReportModel reportModel;
    CommonDialog retryDialog;
    MorePopupWindow morePopupWindow;
    ImageView moreButton;
    private RedoPresenter reworkPresenter;
    private CanRedoPresenter englishReportPresenter;
    private TextView maxScoreView;
    private TextView avgScoreView;
    private TextView scoreView;
    private TextView contentView;
    private LinearLayout commentListLayout;
    View popArrow;
    TextView popBody;
    private ImageView excellentIcon;
    private BottomBtnLayout nextButton;
    ScrollView contentScroll;
    private TextView correctNumberView;
    LoadStateWidget loadStateWidget;
    private TextView avgNameView;
    private TextView maxNameView;
    ArrayList<StuListModel> stuList;
    /**
     * Index into stuList of the student on screen. Every per-student action reads
     * stuList.get(currentPosition), so it must stay below stuList.size().
     */
    int currentPosition = 0;
    /**
     * Horizontal limits for the bubble's left margin. They stay -1 until the first span click
     * computes them and caches them together with the text paddings.
     */
    private int minX = -1;
    private int maxX = -1;
    private int textPaddingLeft = 0;
    private int textPaddingTop = 0;
    private TextView reviewsView;
    /**
     * Set by a span click so that the contentView click listener, which sees the same tap, skips
     * hiding the bubble once.
     */
    boolean popupJustShown = false;
    ImagePreviewFragment previewFragment;
    String classId;
    String homeworkId;
    /**
     * Set after a successful redo. onDestroy posts an EmptyHolder event only when this is true.
     */
    private boolean reworkDone = false;
    /**
     * 0 labels the average and top scores as class values, and any other value labels them as
     * group values.
     */
    private int groupMode=0;
    /**
     * Shows a toast and opens nothing when the list is null or empty, because initView indexes
     * stuList straight away. startPosition is not range-checked here.
     */
    public static void launchFromActivity(Activity activity, int requestCode, String classId, String homeworkId, ArrayList<StuListModel> stuList, int startPosition,int groupMode) {
        if (CommonUtils.isEmpty(stuList)) {
            ToastHelper.showCommonToast(activity, "没有学生列表数据");
        } else {
            Intent intent = new Intent(activity, SmartSingleReportActivity.class);
            intent.putExtra(EXTRA_CLASS_ID, classId);
            intent.putExtra(EXTRA_HW_ID, homeworkId);
            intent.putExtra(EXTRA_POSITION, startPosition);
            intent.putParcelableArrayListExtra(EXTRA_LIST, stuList);
            intent.putExtra(KEY_DATA_GROUP_HOMEWORK,groupMode);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as launchFromActivity but without groupMode, so the opened screen shows the class
     * labels.
     */
    public static void launchFromFragment(Fragment fragment, int requestCode, String classId, String homeworkId, ArrayList<StuListModel> stuList, int startPosition) {
        if (CommonUtils.isEmpty(stuList)) {
            ToastHelper.showCommonToast(fragment.getActivity(), "没有学生列表数据");
        } else {
            Intent intent = new Intent(fragment.getContext(), SmartSingleReportActivity.class);
            intent.putExtra(EXTRA_CLASS_ID, classId);
            intent.putExtra(EXTRA_HW_ID, homeworkId);
            intent.putExtra(EXTRA_POSITION, startPosition);
            intent.putParcelableArrayListExtra(EXTRA_LIST, stuList);
            fragment.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public int layoutId() {
        return R.layout.activity_smart_single_report;
    }

    @Override
    public void initData() {
        // Must run before initView, which reads stuList, currentPosition and reportPresenter. A
        // missing position defaults to the first student.
        Intent intent = getIntent();
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        homeworkId = intent.getStringExtra(EXTRA_HW_ID);
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        reportPresenter = new ReportConcatPresenter(this);
        stuList = intent.getParcelableArrayListExtra(EXTRA_LIST);
       groupMode=intent.getIntExtra(KEY_DATA_GROUP_HOMEWORK,0);
    }

    /**
     * Builds contentView's text by joining the display lines, with a newline before every line
     * whose paraType is "1" except the first. Each comment position becomes one clickable span.
     * Span bounds arrive as absolute character positions, so the line's startCharPos is subtracted
     * from each. For example, a startPos of "120" on a line whose startCharPos is "100" starts the
     * span at offset 20 of that line.
     */
    private void renderReportContent() {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        for (int i = 0; i < reportModel.mSmartResultModel.getDisplayResultList().size(); i++) {
            SmartDisplayResultModel smartDisplay = reportModel.mSmartResultModel.getDisplayResultList().get(i);
            SpannableString line = new SpannableString(smartDisplay.getLineStr());
            for (int j = 0; j < smartDisplay.getLineResult().size(); j++) {
                SmartLineResultModel lineResult = smartDisplay.getLineResult().get(j);
                if (!CommonUtils.isEmpty(lineResult.getPosition())) {

                    for (int k = 0; k < lineResult.getPosition().size(); k++) {
                        SmartLineResultModel.PositionBean positionBean = lineResult.getPosition().get(k);
                        int posStart = 0;
                        // An unparsable start or end falls back to the result's cur_pos. If both
                        // fall back, the span has zero length.
                        try {
                            posStart = Integer.parseInt(positionBean.getStartPos()) - Integer.parseInt(smartDisplay.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("start点数据异常:" + positionBean.getStartPos());
                            posStart = lineResult.getCur_pos();
                        }
                        int posEnd = 0;
                        try {
                            posEnd = Integer.parseInt(positionBean.getEndPos()) - Integer.parseInt(smartDisplay.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("send点数据异常:" + positionBean.getEndPos());
                            posEnd = lineResult.getCur_pos();
                        }
                        // The length of stringBuilder is read before this line is appended, so it,
                        // plus the newline added before a new paragraph, is the offset where this
                        // line will start in contentView's text.
                        addClickSpan(line, posStart, posEnd, lineResult.getComment(), lineResult.getLevel(), stringBuilder.toString().length() + (("1".equals(smartDisplay.getParaType()) && i > 0) ? 1 : 0));
                    }
                }
            }
            if ("1".equals(smartDisplay.getParaType()) && i > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(line);
        }
        //set content text
        contentView.setText(stringBuilder);
        //deal with text span
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        //remove default highlight when clicking span text
        contentView.setHighlightColor(Color.TRANSPARENT);
        // Falls back to a placeholder text when StringUtils.isEmpty reports the personalized
        // comment empty.
        String personalizedComments = reportModel.mSmartResultModel.getPersonalizedComments();
        reviewsView.setText(StringUtils.isEmpty(personalizedComments) ? "暂无点评" : personalizedComments);
    }

    /**
     * middle_is is the offset, in the whole contentView text, of the character the popup points
     * at. isHalf tells the click handler to shift right by half a character. For a span 3..8 (five
     * characters) with paragraphStart 40, middle is 45 and isHalf is true, so the arrow lands at
     * the center of character 45. For 3..7 the middle is also 45 but isHalf is false, which is the
     * boundary between the two middle characters.
     */
    private void addClickSpan(SpannableString spannableString, int start, int end, String hintText, String level, int paragraphStart) {
        boolean isHalf = false;
        if ((end - start) % 2 != 0) {
            isHalf = true;
        }
        // (start + end) / 2 is already integer division, so the round leaves it unchanged. Odd
        // lengths are handled through isHalf instead.
        int middle_is = Math.round((start + end) / 2) + paragraphStart;

        if (level.equals("Error") || level.equals("Warn")) {
            spannableString.setSpan(new SmartClickText(this, middle_is, hintText, isHalf, TYPE_BAD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new SmartClickText(this, middle_is, hintText, isHalf, TYPE_GOOD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Adds a SmartDisplayLineView only for display lines that have results, numbering them 0, 1,
     * 2… with skipped lines not counted. It then sums the good and bad counts those views report
     * into the summary line.
     */
    private void renderCommentList() {
        // Cleared first because showReport runs again for every student shown, and old line views
        // would otherwise pile up.
        commentListLayout.removeAllViews();
        int line = 0;
        for (int i = 0; i < reportModel.mSmartResultModel.getDisplayResultList().size(); i++) {
            SmartDisplayLineView smartDisplay = new SmartDisplayLineView(this);
            if (!CommonUtils.isEmpty(reportModel.mSmartResultModel.getDisplayResultList().get(i).getLineResult())) {
                smartDisplay.showLine(line, reportModel.mSmartResultModel.getDisplayResultList().get(i));
                commentListLayout.addView(smartDisplay);
                ++line;
            }
        }
        int bad_count = 0;
        int good_count = 0;
        for (int i = 0; i < commentListLayout.getChildCount(); i++) {
            if (commentListLayout.getChildAt(i) instanceof SmartDisplayLineView) {
                bad_count += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getBadCount();
                good_count += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getGoodCount();
            }
        }

        // The counts use the same good and bad colors as the spans in the essay text.
        SpannableStringBuilderCompact stringBuilder = new SpannableStringBuilderCompact();
        stringBuilder.append("(")
                .append("优秀", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达")
                .append(String.valueOf(good_count), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处，")
                .append("错误", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达")
                .append(String.valueOf(bad_count), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处)");
        correctNumberView.setText(stringBuilder);
    }

    @Override
    public void initView() {
        scoreView = (TextView) $(R.id.tv_score);
        avgScoreView = (TextView) $(R.id.tv_avg);
        maxScoreView = (TextView) $(R.id.tv_max);
        contentScroll = (ScrollView) $(R.id.sv_content);
        correctNumberView = (TextView) $(R.id.tv_correct_number);
        reviewsView = (TextView) $(R.id.tv_smart_reviews);
        commentListLayout = (LinearLayout) $(R.id.ll_comment_list);
        contentView = (TextView) $(R.id.tv_content);
        popArrow = $(R.id.iv_pop_arrow);
        popBody = (TextView) $(R.id.tv_pop_body);
        excellentIcon = (ImageView) $(R.id.iv_excellent);
        nextButton = (BottomBtnLayout) $(R.id.btn_next);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        // Assumes stuList is non-empty and currentPosition is in range. The launchers only
        // guarantee the first.
        setTitle(stuList.get(currentPosition).name + "的学生报告");
        updateNextButton();
        updateExcellentIcon();

        // The embedded loading state covers ll_main until showReport or showReportError hides it.
        loadStateWidget.setContextView($(R.id.ll_main));
        loadStateWidget.showEmbedLoading();
        reportPresenter.loadReport(homeworkId,classId,stuList.get(currentPosition).stuHomeworkId);
        moreButton = (ImageView) $(R.id.iv_more);
        // Stays hidden until showLoading(true) makes it visible.
        moreButton.setVisibility(View.GONE);
        avgNameView = (TextView) $(R.id.tv_avg_name);
        maxNameView = (TextView) $(R.id.tv_max_name);

        // groupMode only changes the two score captions here.
        if(groupMode==0){
            avgNameView.setText("班级均分");
            maxNameView.setText("班级最高分");
        }else{
            avgNameView.setText("小组均分");
            maxNameView.setText("小组最高分");
        }

    }

    final void updateNextButton() {
        // On the last student the button offers a return to the report home, matching the click
        // handler that calls back() in that case.
        if (currentPosition >= stuList.size() - 1) {
            nextButton.setBtnText("返回到报告首页");
        } else {
            nextButton.setBtnText("下一位");
        }
    }

    final void updateExcellentIcon() {
        // Icon reflects the locally held flag, which showExcellentFlag updates after each toggle
        // response.
        if (stuList.get(currentPosition).isExcellent) {
            excellentIcon.setImageResource(R.mipmap.icon_excellent_light);
        } else {
            excellentIcon.setImageResource(R.mipmap.icon_excellent_dark);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview fragment is built once, on the first click after a report has
                // loaded, from that report's image URL, and is then reused on later clicks. Before
                // any report has loaded, the click does nothing.
                if (previewFragment == null) {
                    if (reportModel != null) {
                        String urlString = reportModel.mSmartResultModel.getUrlString();
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add(urlString);
                        previewFragment = ImagePreviewFragment.newInstance(v.getContext(), 0, strings, true);
                    }
                }
                if (previewFragment != null) {
                    DialogFragmentHelper.showFragmentDialog(previewFragment, getSupportFragmentManager(), "imgPreview");
                }

            }
        });
        // Tapping the bubble itself, or the result area around the text, hides both popup views.
        popBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrow.setVisibility(View.GONE);
                popBody.setVisibility(View.GONE);
            }
        });
        $(R.id.ll_result_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrow.setVisibility(View.GONE);
                popBody.setVisibility(View.GONE);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a span reaches both the span's onClick and this listener. The flag lets
                // the tap that opened the bubble pass without closing it, while a tap on plain
                // text closes the bubble.
                if (popupJustShown == true) {
                    popupJustShown = false;
                } else {
                    popArrow.setVisibility(View.GONE);
                    popBody.setVisibility(View.GONE);
                }
            }
        });
        excellentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is created on first use. The student's current isExcellent value
                // is sent, and showExcellentFlag applies the response.
                if (excellentPresenter == null) {
                    excellentPresenter = new SmartArticleExcellentFlagPresenter(SmartSingleReportActivity.this);
                }
                excellentPresenter.setExcellentFlag(stuList.get(currentPosition).stuHomeworkId, stuList.get(currentPosition).isExcellent);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last student this leaves through back(). Otherwise the title, button text
                // and icon are updated before the request, so they already match the new student
                // while it loads.
                if (currentPosition >= stuList.size() - 1) {
                    back();
                } else {
                    currentPosition++;
                    updateNextButton();
                    setTitle(stuList.get(currentPosition).name + "的学生报告");
                    updateExcellentIcon();
                    loadStateWidget.showEmbedLoading();
                    reportPresenter.loadReport(homeworkId,classId,stuList.get(currentPosition).stuHomeworkId);
                }
            }
        });

        $(R.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Logs a report-view event with homework type "7" for the student shown at start.
        if (stuList != null && stuList.get(currentPosition) != null) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1005")
                    .setEventId("10051009")
                    .addInfo("hw_id", homeworkId)
                    .addInfo("stu_hw_id", stuList.get(currentPosition).stuHomeworkId)
                    .addInfo("hw_type", "7")
                    .build());
        }
        // The dialog and popup are created only once. The popup's single entry opens retryDialog,
        // whose right button leads to onRightClicked.
        if (retryDialog == null) {
            retryDialog = DialogHelper.newInstanceTwoKey("打回重做？", "将打回整份作业，打回作业不受截止时间约束，是否确认打回？", "取消", "打回");
            retryDialog.setOnButtonClickListener(this);
        }
        if (morePopupWindow == null) {
            List<String> strings = new ArrayList<>();
            strings.add("打回重做");
            morePopupWindow = new MorePopupWindow(this, new MorePopupWindow.CallBack() {
                @Override
                public void onClick(String str) {
                    if (str.equals("打回重做")) {
                        DialogFragmentHelper.showFragmentDialog(retryDialog, getSupportFragmentManager(), "");
                    }
                }
            }, strings);
        }

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morePopupWindow.showPopup(moreButton);
            }
        });

        // Checks redo availability for type "7". The more button stays hidden until
        // showLoading(true) arrives.
        englishReportPresenter = new CanRedoPresenter(this);
        englishReportPresenter.checkCanRedo("7");
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns RESULT_OK when any student's change flag is set, and RESULT_CANCELED otherwise.
     * Because showExcellentFlag toggles change, marking and then unmarking the same student leaves
     * the flag false, which counts as no change.
     */
    final void back() {
        boolean reChange = false;
        for (StuListModel model : stuList) {
            if (model.change) {
                reChange = true;
                break;
            }
        }
        if (reChange) {
            setResult(RESULT_OK, null);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void showReport(ReportModel bean) {
        loadStateWidget.hideState();
        contentScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScroll.smoothScrollTo(0, 0);
            }
        }, 50);
        reportModel = bean;
        showScores();
        renderReportContent();
        renderCommentList();
    }

    private void showScores() {
        // The top score is rounded to a whole number. The average goes through
        // CommonUtils.getNumber with 1 as its argument. The student's score is rounded, colored
        // and enlarged, then followed by "/" and the full score. For example, 87.6 out of 100
        // renders as a large "88" followed by "/100".
        maxScoreView.setText("" + Math.round(reportModel.maxScore));
        avgScoreView.setText("" + CommonUtils.getNumber(reportModel.avgScore, 1));
        SpannableStringBuilderCompact stringBuilder = new SpannableStringBuilderCompact();
        String art = Math.round(reportModel.stuScore) + "";
        stringBuilder.append(art, new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size span covers only the score digits, offsets 0 to art.length(), and not the
        // "/full" part appended after it.
        stringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_60)), 0, art.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("/").append("" + reportModel.fullScore);
        scoreView.setText(stringBuilder);
    }

    @Override
    public void showReportError(String errorText) {
        // The retry button requests the report again for whichever student is current when it is
        // pressed.
        loadStateWidget.hideState();
        loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateWidget.showEmbedLoading();
                reportPresenter.loadReport(homeworkId,classId,stuList.get(currentPosition).stuHomeworkId);
            }
        });
    }

    @Override
    public void showExcellentFlag(SmartArticleExcellentFlagResponse bean) {
        // Sets the local flag to the negation of the response's isExcellent and toggles change,
        // which back() later checks. A toast is shown only when the student ends up marked.
        StuListModel model = stuList.get(currentPosition);
        model.isExcellent = !bean.isExcellent;
        model.change = !model.change;
        updateExcellentIcon();
        if (model.isExcellent) {
            ToastHelper.showCommonToast(this, "已设为优秀范文");
        }
    }

    @Override
    public void onExcellentFlagCleared() {
        ToastHelper.showCommonToast(SmartSingleReportActivity.this, "标记失败");
    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public void onRightClicked() {
        if (reworkPresenter == null) {
            reworkPresenter = new RedoPresenter(this);
        }
        reworkPresenter.redo(homeworkId, stuList.get(currentPosition).stuId, stuList.get(currentPosition).stuHomeworkId);
    }

    @Override
    public void onRedoSuccess(String string) {
        showToast("已打回重做");
        reworkDone = true;
        if (currentPosition >= stuList.size() - 1) {
            finish();
        } else {
            currentPosition++;
            updateNextButton();
            setTitle(stuList.get(currentPosition).name + "的学生报告");
            updateExcellentIcon();
            loadStateWidget.showEmbedLoading();
            reportPresenter.loadReport(homeworkId,classId,stuList.get(currentPosition).stuHomeworkId);
        }
    }

    @Override
    public void onRedoError(String string) {
        showToast(string);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailure(String string) {

    }

    /**
     * Clickable span that colors its text by kind. When tapped, it positions popArrow and popBody
     * under the character at middle_is in contentView and fills the bubble with hintText.
     */
    private class SmartClickText extends ClickableSpan {
        private SmartClickText(Context ctx, int middle_is, String hintText, boolean isHalf, int valueType) {
            context = ctx;
            this.middle_is = middle_is;
            this.hintText = hintText;
            this.isHalf = isHalf;
            this.valueType = valueType;
        }

        private Context context;
        private int middle_is = 0;
        private String hintText = "";
        private boolean isHalf = false;
        private int valueType = 0;

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (valueType == TYPE_GOOD) {
                ds.setColor(getResources().getColor(R.color.smart_report_good_color));
            } else if (valueType == TYPE_BAD) {
                ds.setColor(getResources().getColor(R.color.smart_report_bad_color));
            }
            ds.setUnderlineText(true);

        }

        @Override
        public void onClick(View widget) {
            // Computed on the first click and cached in the activity's fields. minX is half of the
            // left padding. maxX keeps the bubble's right edge inside the screen width minus half
            // the right padding, using popBody's width at that moment.
            if (minX == -1 || maxX == -1) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                minX = contentView.getPaddingLeft() / 2;
                maxX = displayMetrics.widthPixels - popBody.getWidth() - contentView.getPaddingRight() / 2;

                textPaddingLeft = contentView.getPaddingLeft();
                textPaddingTop = contentView.getPaddingTop();
            }


            int textPosition = middle_is;
            Layout layout = contentView.getLayout();
            // Finds the line holding the middle character. Layout coordinates exclude the view's
            // padding, so the paddings are added below to reach positions inside the view.
            int textLine = layout.getLineForOffset(textPosition);
            Rect bounds = new Rect();
            layout.getLineBounds(textLine, bounds);
            int yValue = bounds.bottom;
            int xValue = (int) layout.getPrimaryHorizontal(textPosition);
            Paint mPaint = new Paint();
            mPaint.setTextSize(((TextView) widget).getTextSize());
            String textString = String.valueOf(contentView.getText());
            // middle_is must be a valid offset into the text. Half of this character's width
            // becomes oneDegree, the shift applied when the span length is odd.
            char singleChar = textString.charAt(textPosition);
            int oneDegree = (int) mPaint.measureText(String.valueOf(singleChar)) / 2;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popArrow.getLayoutParams();
            // Centers the arrow on the target x and places it just under the line's bottom.
            lp.setMargins(xValue + ((isHalf == true) ? oneDegree : 0) + textPaddingLeft - popArrow.getWidth() / 2, yValue + textPaddingTop, 0, 0);
            popArrow.setLayoutParams(lp);

            // The bubble is centered on the same x and then clamped. For example, xValue 10,
            // padding 20 and a 200 px wide bubble give left -70, which is raised to minX.
            int left = xValue + ((isHalf == true) ? oneDegree : 0) + textPaddingLeft - popBody.getWidth() / 2;
            if (left < minX) {
                left = minX;
            }
            if (left > maxX) {
                left = maxX;
            }
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) popBody.getLayoutParams();
            // The bubble sits directly under the arrow, offset by the arrow's current height.
            lp2.setMargins(left, yValue + popArrow.getHeight() + textPaddingTop, 0, 0);
            popBody.setLayoutParams(lp2);

            popArrow.setVisibility(View.VISIBLE);
            popBody.setText(hintText);
            popBody.setVisibility(View.VISIBLE);
            popupJustShown = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Posts EmptyHolder only after at least one successful redo on this screen, for EventBus
        // subscribers of that event.
        super.onDestroy();
        if (reworkDone) {
            EventBus.getDefault().post(new EmptyHolder());
        }

    }
}
