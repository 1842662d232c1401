/*
 * Adapter header showing class-wide answer statistics: the average score rate, the average answer
 * count, and four progress bars with counts for students in each correctness band. onCreateView
 * inflates the layout, onBindView looks up the child views into fields, and bindData fills them
 * from the situation result. bindData must run after onBindView, since the fields stay null until
 * then.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationResponse;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ReportHeaderItemView implements RecyclerArrayAdapter.ItemView {

    private Context context;
    // 平均得分率
    private TextView avgScoreRateText;
    // 平均答题数
    private TextView avgAnswerCountText;
    // 完全正确区间
    private ProgressBar correctRatioBar0;
    private TextView countText0;

    // 良好正确区间
    private ProgressBar correctRatioBar1;
    private TextView countText1;

    // 合格正确区间
    private ProgressBar correctRatioBar2;
    private TextView countText2;

    // 不合格正确区间
    private ProgressBar correctRatioBar3;
    private TextView countText3;

    public ReportHeaderItemView(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.tea_header_individuation_report, parent, false);
    }

    @Override
    public void onBindView(View headerView) {
        // Looks up the views again on every bind, so the fields always point at the most recently
        // bound header view.
        avgScoreRateText = headerView.findViewById(R.id.tv_avg_score_rate);
        avgAnswerCountText = headerView.findViewById(R.id.tv_avg_answer_count);

        correctRatioBar0 = headerView.findViewById(R.id.progress_bar_correct_ratio0);
        countText0 = headerView.findViewById(R.id.tv_progress_count0);

        correctRatioBar1 = headerView.findViewById(R.id.progress_bar_correct_ratio1);
        countText1 = headerView.findViewById(R.id.tv_progress_count1);

        correctRatioBar2 = headerView.findViewById(R.id.progress_bar_correct_ratio2);
        countText2 = headerView.findViewById(R.id.tv_progress_count2);

        correctRatioBar3 = headerView.findViewById(R.id.progress_bar_correct_ratio3);
        countText3 = headerView.findViewById(R.id.tv_progress_count3);
    }

    public void bindData(IRStuSituationResponse.ResultBean report) {
        if (report != null) {
            // Formats the rate with the "0.0%" pattern, then greys and shrinks to 35% size only
            // the last character of the result.
            SpannableStringBuilder scoreRateBuilder = new SpannableStringBuilder(StringUtils.formatDoubleWithoutDotZero(report.avgRightRate, "0.0%"));
            scoreRateBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), scoreRateBuilder.length() - 1, scoreRateBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreRateBuilder.setSpan(new RelativeSizeSpan(0.35f), scoreRateBuilder.length() - 1, scoreRateBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A negative rate is treated as having no value and shows "--"; the styled builder is
            // then discarded.
            avgScoreRateText.setText(report.avgRightRate < 0 ? "--" : scoreRateBuilder);
            avgAnswerCountText.setText(report.avgAnswersCount < 0 ? "--" : String.valueOf(report.avgAnswersCount));

            // All four bars share studentCount as their maximum, so each bar's fill is that band's
            // share of the class. Example: 40 students and fullCount 10 fills the first bar to a
            // quarter.
            correctRatioBar0.setMax(report.studentCount);
            correctRatioBar1.setMax(report.studentCount);
            correctRatioBar2.setMax(report.studentCount);
            correctRatioBar3.setMax(report.studentCount);

            correctRatioBar0.setProgress(report.fullCount);
            correctRatioBar1.setProgress(report.goodCount);
            correctRatioBar2.setProgress(report.passCount);
            correctRatioBar3.setProgress(report.unPassCount);

            countText0.setText(String.valueOf(report.fullCount));
            countText1.setText(String.valueOf(report.goodCount));
            countText2.setText(String.valueOf(report.passCount));
            countText3.setText(String.valueOf(report.unPassCount));
        }
    }
}
