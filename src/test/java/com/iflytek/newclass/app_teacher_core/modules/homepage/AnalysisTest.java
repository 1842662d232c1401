/*
 * Follows the weak-point analysis path. The home card's open button leads to the analysis list, a
 * row leads to the weak-point preview, and 选题 on the preview starts a web page. That page's URL
 * and JSON extra carry the homework's phase, subject, token and chosen anchor topics. open() gets
 * the home task view from the plugin activator and clicks its button, so each test only registers
 * replies before calling it. A second test checks that a failing list request shows up as a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.look;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v7.widget.RecyclerView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;
import com.iflytek.newclass.app_teacher_core.modules.web.WeakspotWebActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The home card's "查看" opens the class weak-point analysis; a homework's weak points are previewed and sent to the choose-topics page. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * One homework with phase code 03 and subject code 02. These codes reappear in the
     * choose-topic URL, and hwId h1 reappears in the JSON extra.
     */
    static final String WEAK = "{\"weaknessSolidifyList\":[{\"weaknessId\":\"w1\",\"hwId\":\"h1\",\"hwName\":\"第一单元练习\","
            + "\"weakCount\":2,\"totalCount\":2,\"phase\":{\"code\":\"03\"},\"subject\":{\"code\":\"02\"}}]}";
    /**
     * A three-level tree of area, chapter and point. The single point's anchorTopicId a1 is what
     * later appears in anchorTopics.
     */
    static final String POINTS = "{\"weaknessPoints\":[{\"name\":\"代数\",\"chapterPoints\":[{\"name\":\"第一章\",\"points\":["
            + "{\"name\":\"一元一次方程\",\"anchorTopicId\":\"a1\",\"masteryRate\":0.4}]}]}]}";

    @Rule
    public ServerRule server = new ServerRule();

    private AnalysisActivity open() throws Exception {
        login(server);
        BaseHomeTaskView card = PlugActivator.getInstance().getHomeTaskView(host(), "m_zyzx", "");
        card.findViewById(R.id.tv_weakspot_open).performClick();
        return startNext(AnalysisActivity.class);
    }

    @Test
    public void analysisListsWeakPointsAndPreviewsThemForAssigning() throws Exception {
        server.reply(C + "teaapp/getWeaknessSolidifyList", ok(WEAK));
        server.reply(C + "teaapp/previewWeaknessPoints", ok(POINTS));
        AnalysisActivity analysis = open();
        // The token is swapped after opening for one holding + and /. The URL check below then
        // proves two things: the token is percent-encoded (k+1/2 becomes k%2B1%2F2), and it is
        // read when 选题 is tapped, not at login.
        GlobalVariables.getLoginResult().getUser().setToken("k+1/2");
        RecyclerView list = ((EasyRecyclerView) analysis.findViewById(R.id.easy_recycler_analysis_list)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 1);
        // The list is requested from page 1, and the page index is sent as a JSON body field.
        assertTrue(params(server, "teaapp/getWeaknessSolidifyList").contains("\"pageIndex\":1"));
        // The row text is 分析自 followed by the homework's hwName.
        assertEquals("分析自第一单元练习", text(row(list, 0), R.id.tv_weak_from));

        row(list, 0).performClick();
        WeakPointListActivity preview = startNext(WeakPointListActivity.class);
        // The preview loads its points asynchronously, so the test waits for the point name before
        // checking the request.
        await(() -> texts(preview.getWindow().getDecorView()).contains("一元一次方程"));
        assertTrue(params(server, "teaapp/previewWeaknessPoints").contains("weaknessId=w1"));
        // The visible texts come joined by |, as the startsWith check below shows, so this checks
        // that area, chapter and point render in that order.
        assertTrue(texts(preview.getWindow().getDecorView()).contains("代数|第一章|一元一次方程|"));
        assertTrue(texts(preview.getWindow().getDecorView()).startsWith("返回|薄弱点预览|"));
        // a point's tick shows and looks otherwise when untaken; taken again, it goes with the others
        android.widget.ImageView tick = row(preview.findViewById(R.id.erv_weak_point_list), 2).findViewById(R.id.iv_item_check);
        // Row 2 is the point row, after the area and chapter rows. Its drawable is captured while
        // the point is taken, so it can be compared after the tick is clicked.
        android.graphics.Bitmap ticked = look(tick.getDrawable());
        tick.performClick();
        assertTrue(tick.isShown() && tick.getWidth() > 0 && !tick.isSelected()
                && !ticked.sameAs(look(tick.getDrawable())));
        // The second click takes the point again, so a1 is among the anchorTopics sent when 选题 is
        // tapped.
        tick.performClick();

        tap(preview.getWindow().getDecorView(), "选题");
        WeakspotWebActivity web = startNext(WeakspotWebActivity.class);
        String url = web.getIntent().getStringExtra("KEY_URL");
        // The URL must carry the homework's phase and subject codes and the token in its
        // percent-encoded form.
        assertTrue(url, url.startsWith("http://h5.example/teacher/views/index.html#/school-base/ChooseTopic?hwType=12&")
                && url.contains("phaseCode=03") && url.contains("subjectCode=02") && url.contains("token=k%2B1%2F2"));
        String json = web.getIntent().getStringExtra(WeakspotWebActivity.CUSTOM_JSON_KEY);
        // The JSON extra carries the homework id and the one taken anchor topic.
        assertTrue(json, json.contains("\"hwId\":\"h1\"") && json.contains("\"anchorTopics\":[\"a1\"]"));
        // The title bar's back button finishes the preview.
        preview.findViewById(R.id.ib_itv_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void failedListShowsTheCodesMessage() throws Exception {
        server.reply(C + "teaapp/getWeaknessSolidifyList", fail(500));
        open();
        // A 500 failure on the list request shows the generic 未知错误 toast.
        await(() -> "未知错误".equals(toast()));
    }
}
