package com.iflytek.module_mark_homework;

import static com.iflytek.module_mark_homework.CorrectionTests.MHS;
import static com.iflytek.module_mark_homework.CorrectionTests.login;
import static com.iflytek.module_mark_homework.CorrectionTests.ok;
import static com.iflytek.module_mark_homework.CorrectionTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.module_mark_homework.modules.correct.DingZhengFragment;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.ServerRule;

/** M4: the revision tab shows the revision rate the teacher set and the revision lists; without a rate it asks for one. */
@RunWith(RobolectricTestRunner.class)
public class DingZhengTest {

    @Rule
    public ServerRule server = new ServerRule();

    private DingZhengFragment openRevisionTab() throws Exception {
        server.reply(MHS + "getHomeworkInstall", ok("{\"correctType\":1}"));
        server.reply(MHS + "getHomeworkListByStu", ok("{\"revisingList\":[{\"studentName\":\"张三\",\"studentId\":\"s1\",\"stuHwId\":\"sh1\"}]}"));
        login();
        // the revision page as its screen gives it for the first class (that screen, a copy of the teacher core's, stays out of the build)
        DingZhengFragment page = DingZhengFragment.newInstance("tk1", 0L, "h1", "c1", 1, "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void showsTheRateAndTheRevisionList() throws Exception {
        server.reply(MHS + "getRevisePercent", ok("{\"revisePercent\":30}"));
        DingZhengFragment tab = openRevisionTab();
        ServerRule.await(() -> text(tab.getView(), R.id.revising_setting_rate).equals(tab.getString(R.string.mark_revising_fmt, "30%")));
        assertEquals("h1", server.request("teaapp/getRevisePercent").params.get("homeworkId"));
        ServerRule.await(() -> "2".equals(server.request("teaapp/getHomeworkListByStu").params.get("correctType")));
        Map<String, String> params = server.request("teaapp/getHomeworkListByStu").params;
        assertEquals("c1", params.get("classId"));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void rateNotInWholeTensCountsAsUnset() throws Exception {
        server.reply(MHS + "getRevisePercent", ok("{\"revisePercent\":25}"));
        DingZhengFragment tab = openRevisionTab();
        ServerRule.await(() -> server.request("teaapp/getRevisePercent") != null);
        ServerRule.await(() -> tab.getView().findViewById(R.id.mark_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.scroll_view).getVisibility());
        // the reply is handled: no revision list is asked for
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ServerRule.await(() -> true);
            assertTrue(server.request("teaapp/getHomeworkListByStu") == null
                    || !"2".equals(server.request("teaapp/getHomeworkListByStu").params.get("correctType")));
            Thread.sleep(50);
        }
    }
}
