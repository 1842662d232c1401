/*
 * Checks the home card that the homework hook returns for product key m_zyzx. The card asks the
 * weak-point service for page 1 of 10, shows the count and source homework from the first entry,
 * and opens the weak point list when its button is tapped. card() logs in and asks PlugActivator
 * for the card hosted by the activity that login returns. The reply must therefore be in place
 * before card() runs.
 */
package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.homework.plugin.WeakspotHomeTaskView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.ServerRule;

/** The homework hook's home card tells the weak points of the latest homework. */
@RunWith(RobolectricTestRunner.class)
public class WeakspotCardTest {

    /**
     * Full path of the weak-point service. It is not built from the HW prefix the other homework
     * tests use.
     */
    static final String WEAK = "homework-api.example/homework_middle_customer_service/teaapp/getWeaknessSolidifyList";

    @Rule
    public ServerRule server = new ServerRule();

    private BaseHomeTaskView card() throws Exception {
        Activity home = login(server);
        return PlugActivator.getInstance().getHomeTaskView(home, "m_zyzx", "");
    }

    @Test
    public void cardCountsTheWeakPointsAndOpensThem() throws Exception {
        // A raw reply with code 200 instead of ok(...). Its one entry has weakCount 12, from
        // homework 作业1.
        server.reply(WEAK, "{\"code\":200,\"result\":{\"weaknessSolidifyList\":[{\"weaknessId\":\"w1\",\"hwId\":\"h1\","
                + "\"hwName\":\"作业1\",\"weakCount\":12,\"phase\":{\"code\":\"03\"},\"subject\":{\"code\":\"02\"}}]}}");
        BaseHomeTaskView card = card();
        assertTrue(card instanceof WeakspotHomeTaskView);
        // The test treats the card becoming visible as the sign that the reply has been applied.
        ServerRule.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("发现12个薄弱点", text(card, R.id.tv_weakspot_num));
        assertEquals("分析自作业1", text(card, R.id.tv_weakspot_time));
        Map<String, String> params = server.request("teaapp/getWeaknessSolidifyList").params;
        // The card asks for the first page with a page size of 10 and sends the login token.
        assertTrue(String.valueOf(params), "tk1".equals(params.get("token")) && "1".equals(params.get("pageIndex")) && "10".equals(params.get("pageSize")));

        ShellLogin.tap(card, "去布置");
        // The tap starts an activity from the card's context, so the started intent is read from
        // the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeakPointListActivity.class.getName(), next.getComponent().getClassName());
    }
}
