/*
 * Shows a class's progress report for one class and subject, with the class, subject and stage
 * read from the launch intent. The screen is built first, and then one network request fetches a
 * JSON report. The JSON is parsed and spread across summary text views plus a five-column grid of
 * up to ten student names. A failed request, or any exception while rendering, hides the content
 * and shows a network-error prompt whose button calls loadProgress again.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.ClassProgressInfo;
import com.iflytek.homework.ui.adapters.MasterLowStudentAdapter;

import java.util.ArrayList;
import java.util.List;

import static android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

/**
 * 班级进度
 */
public class ClassProgressViewActivity extends BaseActivity  implements View.OnClickListener {
    private LinearLayout backButton;
    private String classId;
    private String subjectCode;
    private ClassProgressInfo progressInfo;
    /**
     * Holds the names shown by the grid adapter; showProgress appends to it and then hands it back
     * to the adapter.
     */
    private List<String> students = new ArrayList<>();
    ExceptionalSituationPromptView promptView;
    LinearLayout contentView;
    private TextView anchorTotalView;
    private TextView anchorNumView;
    private TextView coveredPointProgressView;
    private TextView coveredPointNumView;
    private TextView coveredProgressView;
    private TextView coveredNumRatioView;
    private TextView coveredProgressRatioView;
    private TextView teacherView;
    private TextView noStudentView;
    private RecyclerView studentRecycler;
    private MasterLowStudentAdapter studentAdapter;
    /**
     * Defaults to -1 when the launch intent carries no stage extra, and is passed unchanged to the
     * progress request.
     */
    private int stage;

    public ClassProgressViewActivity() {
    }

    /**
     * Launches the screen with the three extras that initViews reads back under the same keys:
     * classId, subjectCode and stage.
     */
    public static void start(Context context, String classId, String subjectCode, int stage){
        Intent intent = new Intent(context, ClassProgressViewActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("stage", stage);
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_class_progress_view, null);
        setContentView(view);
        initViews();
        // Must follow initViews, because loadProgress reads the ids that initViews copies out of
        // the intent and uses promptView, which initViews finds.
        loadProgress();
    }

    private void initViews(){
        classId = getIntent().getStringExtra("classId");
        subjectCode = getIntent().getStringExtra("subjectCode");
        stage = getIntent().getIntExtra("stage", -1);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        contentView = (LinearLayout) findViewById(R.id.all_content_view);
        contentView.setVisibility(View.VISIBLE);
        teacherView = (TextView) findViewById(R.id.tv_to_teacher);
        anchorTotalView = (TextView) findViewById(R.id.anchor_point_total);
        anchorNumView = (TextView) findViewById(R.id.anchor_num);
        coveredPointProgressView = (TextView) findViewById(R.id.covered_point_progress);
        coveredPointNumView = (TextView) findViewById(R.id.covered_point_num);
        coveredProgressView = (TextView) findViewById(R.id.covered_progress);
        coveredNumRatioView = (TextView) findViewById(R.id.covered_num_ratio);
        coveredProgressRatioView = (TextView) findViewById(R.id.covered_progress_ratio);
        noStudentView = (TextView) findViewById(R.id.no_student_tv);
        noStudentView.setVisibility(View.GONE);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        studentRecycler = (RecyclerView) findViewById(R.id.rv_stu_progress);
        studentRecycler.setVisibility(View.VISIBLE);
        // The adapter starts with the still-empty students list; names arrive only after a
        // successful load.
        studentAdapter = new MasterLowStudentAdapter(this, students);
        // Five columns, so the at most ten names from showProgress fill at most two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        studentRecycler.setLayoutManager(layoutManager);
        studentRecycler.setAdapter(studentAdapter);
    }

    /**
     * Does nothing when either id is missing, so no request is made and no loading prompt appears;
     * otherwise the loading prompt shows until one of the callbacks hides it.
     */
    void loadProgress(){
        if(classId == null || subjectCode == null){
            return;
        }
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getClazzProgress(
                this, classId, subjectCode, stage, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object o) {
                        promptView.hide();
                        contentView.setVisibility(View.VISIBLE);
                        // A null or non-String result leaves the content visible but unfilled, and
                        // no error prompt is shown.
                        if(o == null || !(o instanceof String)){
                            return;
                        }
                        showProgress(o.toString());
                    }

                    @Override
                    public void onFailed(int errorNo, String strMsg) {
                        promptView.hide();
                        showNetworkError();
                    }
                });
    }

    private void showNetworkError() {
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        contentView.setVisibility(View.GONE);
        // The button's listener calls loadProgress, so a retry repeats the whole request and
        // rendering path.
        promptView.showWithButtonListener(
                getResources().getString(R.string.str_network_error),
                R.drawable.excepion_network_error,
                "刷新",
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadProgress();
                    }
                });
    }
    
    /**
     * Parses the report with Gson and writes each figure into its view; any exception thrown along
     * the way, such as a null progress bean, falls to the catch and shows the error prompt.
     */
    final void showProgress(String jsonData){
        try {
            progressInfo = new Gson().fromJson(jsonData, ClassProgressInfo.class);
            if(progressInfo == null){
                return;
            }
            String dayDes = "截至周五，知识图谱已经陪伴您";
            // start and mid bracket only the appended day count, so the bold span covers that
            // value and none of the fixed text around it; start2 and mid2 do the same for the
            // homework count.
            int start = dayDes.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(dayDes);
            builder.append(progressInfo.getClazzProgress().getCompanyDays());
            int mid = builder.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, mid, SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("天，您已布置");
            int start2 = builder.length();
            builder.append(progressInfo.getClazzProgress().getAnchorHomeworkTime());
            int mid2 = builder.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), start2, mid2, SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("次个性化作业。本班在您的努力之下，取得如下成果：");
            teacherView.setText(builder);
            SpannableString spanStr = new SpannableString("覆盖考点数（共" +
                    progressInfo.getClazzProgress().getAnchorPointTotalNum() +
                    "）");
            // Index 5 is the opening parenthesis after the five-character label, so the span
            // shrinks the bracketed total. For example, with a total of 120 the text is 11
            // characters long, and characters 5 to 11 render at 0.8 size.
            spanStr.setSpan(new RelativeSizeSpan(0.8f), 5, spanStr.length(), SPAN_INCLUSIVE_EXCLUSIVE);
            anchorTotalView.setText(spanStr);
            anchorNumView.setText(progressInfo.getClazzProgress().getCoveredAnchorPointNum());
            coveredPointProgressView.setText(ArrayUtils.format(progressInfo.getClazzProgress().getCoveredAnchorPointImprove()));
            coveredPointNumView.setText(progressInfo.getClazzProgress().getMasterAnchorPointNum());
            coveredProgressView.setText(ArrayUtils.format(progressInfo.getClazzProgress().getMasterAnchorPointImprove()));
            SpannableString spanStr2 = new SpannableString(progressInfo.getClazzProgress().getMasterDegree() + "%");
            // Only the trailing percent sign is shrunk: for a degree of 85 the text is "85%", and
            // the span covers index 2 to 3 at 0.4 size.
            spanStr2.setSpan(new RelativeSizeSpan(0.4f), spanStr2.length() - 1,
                    spanStr2.length(), SPAN_INCLUSIVE_EXCLUSIVE);
            coveredNumRatioView.setText(spanStr2);
            coveredProgressRatioView.setText(progressInfo.getClazzProgress().getMasterDegreeImprove() + "%");

            List<ClassProgressInfo.ClazzProgressBean.AdvancedStudentsBean> students = progressInfo.getClazzProgress().getAdvancedStudents();
            // An empty or missing list hides the grid and shows the no-student text instead of an
            // empty grid.
            if(students == null || students.size() <= 0){
                studentRecycler.setVisibility(View.GONE);
                noStudentView.setVisibility(View.VISIBLE);
                return;
            }
            studentRecycler.setVisibility(View.VISIBLE);
            noStudentView.setVisibility(View.GONE);
            List<ClassProgressInfo.ClazzProgressBean.AdvancedStudentsBean> desList;
            // Longer lists are cut to their first ten entries; subList gives a view over the
            // parsed list rather than a new list.
            if(students.size() > 10){
                desList = students.subList(0, 10);
            }else{
                desList = students;
            }
            for(int i = 0; i < desList.size(); i++){
                this.students.add(desList.get(i).getStudentName());
            }
            studentAdapter.setNames(this.students);
        }catch (Exception e){
            e.printStackTrace();
            showNetworkError();
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back){
            finish();
        }
    }

}
