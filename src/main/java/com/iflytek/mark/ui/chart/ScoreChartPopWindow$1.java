/*
 * Response handler that parses a score-chart reply through ScoreTopicUtils and passes the result
 * to the held window's bindChart; on failure it passes null instead.
 */
package com.iflytek.mark.ui.chart;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mark.ui.mark.model.ScoreChartInfo;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;

class ScoreChartPopWindow$1 implements BaseResponseHandler.CommonHandler {
    /**
     * The window that receives every result, set once in the constructor.
     */
    final ScoreChartPopWindow popWindow;

    ScoreChartPopWindow$1(ScoreChartPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onSuccess(Object response) {
        ScoreChartInfo scoreChartInfo = ScoreTopicUtils.parseScoreChart(response);
        popWindow.bindChart(scoreChartInfo);
    }

    @Override
    public void onFailed(int statusCode, String responseString) {
        popWindow.bindChart(null);
    }
}
