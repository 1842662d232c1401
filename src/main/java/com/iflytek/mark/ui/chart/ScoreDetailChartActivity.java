/*
 * Full-screen activity showing one topic's scoring curve. start packs the title, paper id, topic
 * and sub-topic numbers into the Intent; onCreateActivity reads them back, sets the title and
 * requests the curve data through the shared NetworkManager. Both response paths end in showChart,
 * which either clears the chart or fills the name labels, gives the marker the raw score lists,
 * draws both series scaled to the highest score and highlights the second point.
 */
package com.iflytek.mark.ui.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.mark.R;
import com.iflytek.mark.manager.ModuleManager;
import com.iflytek.mark.ui.mark.model.ScoreChartInfo;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;

public class ScoreDetailChartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * %s takes the title extra: a title of "3" gives "第3题评分曲线".
     */
    private static final String TITLE_FORMAT = "第%s题评分曲线";

    private TextView titleView;
    private LineChartView chartView;
    private TextView teacherNameView;
    private TextView avgTeacherNameView;
    private ScoreMarkerView markerView;

    public static void start(Context context, String title, String markingPaperId, String topicNum, String subTopicNum) {
        Intent intent = new Intent();
        intent.setClass(context, ScoreDetailChartActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("markingPaperId", markingPaperId);
        intent.putExtra("topicNum", topicNum);
        intent.putExtra("subTopicNum", subTopicNum);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.score_detail_chart);
        // Views are looked up before the title is set and before the request whose callback fills
        // them.
        initViews();
        Intent intent = getIntent();
        // The extras were stored as Strings, so reading them as CharSequence and casting back
        // yields the same values; a missing extra gives null.
        String title = (String) intent.getCharSequenceExtra("title");
        String markingPaperId = (String) intent.getCharSequenceExtra("markingPaperId");
        String topicNum = (String) intent.getCharSequenceExtra("topicNum");
        String subTopicNum = (String) intent.getCharSequenceExtra("subTopicNum");
        titleView.setText(String.format(TITLE_FORMAT, title));
        loadScoreChart(markingPaperId, topicNum, subTopicNum);
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }

    private void initViews() {
        findViewById(R.id.iv_chart_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_chart_title);
        chartView = (LineChartView) findViewById(R.id.chart_line);
        teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);
        avgTeacherNameView = (TextView) findViewById(R.id.tv_avg_teacher_name);
        // Attaching the marker to the chart makes a highlighted point show both scores at that
        // index.
        markerView = new ScoreMarkerView(chartView.getContext(), R.layout.score_detail_point_mark_view);
        markerView.setChartView(chartView);
        chartView.setMarker(markerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_chart_back) {
            finish();
        }
    }

    final void showChart(ScoreChartInfo scoreChartInfo) {
        // A missing score list, or a null or empty field list, clears the chart instead of
        // drawing.
        if (scoreChartInfo == null || scoreChartInfo.getAvgTeacherScore() == null
                | scoreChartInfo.getTeacherScore() == null || scoreChartInfo.getScoreFields() == null
                || scoreChartInfo.getScoreFields().size() <= 0) {
            chartView.clear();
        } else {
            teacherNameView.setText(scoreChartInfo.getTeacherName());
            avgTeacherNameView.setText(scoreChartInfo.getAvgTeacherName());
            // The marker gets the same lists the chart draws, so its index lookup matches the
            // entries' x values.
            markerView.setScores(scoreChartInfo.getTeacherScore(), scoreChartInfo.getAvgTeacherScore());
            float maxTeacher = ArrayUtils.getMax(scoreChartInfo.getTeacherScore());
            float maxAvg = ArrayUtils.getMax(scoreChartInfo.getAvgTeacherScore());
            // The larger of the two maxima keeps both series within the axis: teacher 28 and
            // average 33 give 33, so setData sets the y maximum to 40.
            float maxScore = maxTeacher > maxAvg ? maxTeacher : maxAvg;
            chartView.setData(scoreChartInfo.getScoreFields(), scoreChartInfo.getTeacherScore(), scoreChartInfo.getAvgTeacherScore(), maxScore);
            // With two or more points, x = 1 on data set 1 (the teacher series) is highlighted, so
            // the marker shows on open; a single point gets no highlight.
            if (scoreChartInfo.getScoreFields().size() > 1) {
                chartView.highlightValue(1.0f, 1);
            }
        }
    }

    private void loadScoreChart(String markingPaperId, String topicNum, String subTopicNum) {
        // Success and failure both end in showChart; failure passes null so the chart is cleared.
        ModuleManager.getInstance().getNetworkManager().getAvgCurveData(mContext, markingPaperId, topicNum, subTopicNum, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                ScoreChartInfo scoreChartInfo = ScoreTopicUtils.parseScoreChart(response);
                showChart(scoreChartInfo);
            }

            @Override
            public void onFailed(int statusCode, String responseString) {
                showChart(null);
            }
        });
    }
}
