/*
 * Marker popup for the score chart: setScores stores the teacher and average lists, and each time
 * a point is highlighted refreshContent looks both up by the highlight's x index and shows them
 * with the "份" suffix in two text views sized to the text.
 */
package com.iflytek.mark.ui.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.mark.R;

import java.util.List;

public class ScoreMarkerView extends MarkerView {
    private float minWidth = 100;
    private TextView teacherScoreView;
    private TextView avgScoreView;
    private List<Float> teacherScores;
    private List<Float> avgScores;

    public ScoreMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        teacherScoreView = (TextView) findViewById(R.id.tv_score_detail_marker1);
        avgScoreView = (TextView) findViewById(R.id.tv_score_detail_marker2);
        minWidth = context.getResources().getDimension(R.dimen.px100);
    }

    public void setScores(List<Float> teacherScores, List<Float> avgScores) {
        this.teacherScores = teacherScores;
        this.avgScores = avgScores;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        // The x values are list indices set by LineChartView.setData, so truncating gives the
        // position in both lists.
        int index = (int) highlight.getX();
        // Text updates only when both lists are set and the index fits both; otherwise the
        // previous text stays on screen.
        if (index >= 0 && teacherScores != null && index < teacherScores.size()
                && index >= 0 && avgScores != null && index < avgScores.size()) {
            String s1 = ArrayUtils.formatNumber((double) teacherScores.get(index).floatValue()) + "份";
            String s2 = ArrayUtils.formatNumber((double) avgScores.get(index).floatValue()) + "份";
            // Each view's width is set to 1.2 times its measured text width, e.g. 50 px of text
            // gives a 60 px view.
            teacherScoreView.getLayoutParams().width = (int) (teacherScoreView.getPaint().measureText(s1) * 1.2);
            avgScoreView.getLayoutParams().width = (int) (avgScoreView.getPaint().measureText(s2) * 1.2);
            teacherScoreView.setText(s1);
            avgScoreView.setText(s2);
        }
    }

}
