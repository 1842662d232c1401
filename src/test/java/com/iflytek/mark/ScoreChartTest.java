/*
 * Checks the score-detail chart screen against a stubbed getAvgCurveData reply. open() logs in,
 * starts the chart screen as a score-detail row would, and picks up the started activity. With a
 * good reply the test expects both names, the title and one line per teacher, and that the request
 * carries the paper, question, sub-question and token. With a failing reply the chart is left
 * without data and the teacher name stays empty.
 */
package com.iflytek.mark;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.MARKING;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.mark.ui.chart.ScoreDetailChartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.ServerRule;

/** A score-detail row's chart compares the marker's scores with the average marker's; a failed load leaves it empty. */
@RunWith(RobolectricTestRunner.class)
public class ScoreChartTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the chart with the extras the score-detail popup's row gives (the row's title, the task, the question). */
    private ScoreDetailChartActivity open() {
        Activity main = login(server);
        // The assertions below expect p1 as markingPaperId, 3 as topicNum and in the title, and 1
        // as subTopicNum.
        ScoreDetailChartActivity.start(main, "3", "p1", "3", "1");
        return startNext(ScoreDetailChartActivity.class);
    }

    @Test
    public void chartsTheMarkersScoresAgainstTheAverage() throws Exception {
        // Two pageList entries give the two data sets counted below: the one named 平均 fills the
        // average name and the other fills the teacher name.
        server.reply(MARKING + "getAvgCurveData", ok("{\"scoreFields\":[\"0-2\",\"3-5\",\"6-8\"],\"pageList\":["
                + "{\"teacherName\":\"平均\",\"scoreFieldCount\":[0.2,0.5,0.3]},{\"teacherName\":\"李老师\",\"scoreFieldCount\":[0.1,0.6,0.3]}]}"));
        ScoreDetailChartActivity chart = open();
        View root = chart.getWindow().getDecorView();
        // The curve loads asynchronously, so the test waits for the teacher name before reading
        // any other view.
        ServerRule.await(() -> "李老师".equals(text(root, R.id.tv_teacher_name)));
        assertEquals("平均", text(root, R.id.tv_avg_teacher_name));
        assertEquals("第3题评分曲线", text(root, R.id.tv_chart_title));
        LineChart line = chart.findViewById(R.id.chart_line);
        assertEquals(2, line.getData().getDataSets().size());
        Map<String, String> params = server.request("marking/getAvgCurveData").params;
        // Passing the whole map as the message shows every sent parameter if any one is wrong; tk1
        // is the token from the login.
        assertTrue(String.valueOf(params), "p1".equals(params.get("markingPaperId")) && "3".equals(params.get("topicNum"))
                && "1".equals(params.get("subTopicNum")) && "tk1".equals(params.get("token")));

        // The reply is replaced before the second open, so only the new screen sees the failure.
        server.reply(MARKING + "getAvgCurveData", fail(500, "err"));
        ScoreDetailChartActivity failed = open();
        // Waits until the new screen's chart has no data, which is how a failed load shows.
        ServerRule.await(() -> server.request("marking/getAvgCurveData") != null && ((LineChart) failed.findViewById(R.id.chart_line)).getData() == null);
        assertEquals("", text(failed.getWindow().getDecorView(), R.id.tv_teacher_name));
    }
}
