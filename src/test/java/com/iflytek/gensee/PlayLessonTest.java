/*
 * Drives the lesson detail screen into the live and playback players, checks the extras of each
 * launch intent, then waits for the player's failure toast. Every test first logs in through
 * FTests against this test's server, registers a lesson-refresh reply and opens the detail screen
 * with lesson(). Afterwards, server.request shows what the app sent, and it returns null when no
 * matching request was made. The chat test hosts MyChatFragment on its own and checks that a
 * message arriving during a time filter survives the filter.
 */
package com.iflytek.gensee;

import static com.iflytek.zkk.ZkkCourseTest.LIVE;
import static com.iflytek.zkk.ZkkCourseTest.ZKK;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.gensee.entity.ChatMsg;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.gensee.activity.PocketPlayBackActivity;
import com.iflytek.gensee.activity.PocketPlayLiveActivity;
import com.iflytek.gensee.fragment.chat.FilterMsgHelper;
import com.iflytek.gensee.fragment.chat.MyChatFragment;
import com.iflytek.zkk.R;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.ztf.FTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ServerRule;

/** Watch the live lesson, watch and download the recording: the class server stand-in fails, shown by the code's own message. */
@RunWith(RobolectricTestRunner.class)
public class PlayLessonTest {

    /**
     * The recording test checks values taken from this reply: the attachment's number 2001 and
     * token pt1 come back as roomNumber and joinPwd, and progress 40 appears as the 40%
     * last-watched text.
     */
    static final String RECORDED = "{\"id\":\"l2\",\"title\":\"第二课\",\"courseId\":\"c1\",\"liveStatus\":2,\"beginTime\":1700000000000,"
            + "\"endTime\":1700003600000,\"teacherName\":\"王老师\",\"genseeRootUrl\":\"http://gensee.example\","
            + "\"roomAttachments\":[{\"number\":\"2001\",\"token\":\"pt1\"}],\"lessionProgress\":{\"progress\":40}}";

    /**
     * JUnit builds a new test instance for each method, so each test gets its own ServerRule and
     * its own registered replies.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // This runs before each test, so every test starts logged in against its own server.
        FTests.login(server);
    }

    /**
     * Launches the chapter screen for the given lesson id from the home screen and picks up the
     * activity that was started. It then waits until some text on screen contains shows, which
     * marks the refresh reply as rendered. Callers register the lesson-refresh reply first.
     */
    private static NewCourseChapterActivity lesson(String json, String id, String shows) {
        NewCourseChapterActivity.launch(FTests.home(), id);
        NewCourseChapterActivity detail = ShellLogin.startNext(NewCourseChapterActivity.class);
        ServerRule.await(() -> FTests.texts(detail).contains(shows));
        return detail;
    }

    @Test
    public void enteringTheLiveLessonJoinsTheRoomAndShowsTheFailure() {
        server.reply(ZKK + "lessionair/lession-refresh", ok(LIVE));
        NewCourseChapterActivity detail = lesson(LIVE, "l1", "进入直播");
        // The enter button is found by its visible text, and the intent it starts is read back
        // rather than followed, so its extras can be checked one by one.
        ShellLogin.tap(detail.getWindow().getDecorView(), "进入直播");
        Intent live = FTests.nextStarted();
        assertEquals(PocketPlayLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("第一课", live.getStringExtra("title"));
        assertEquals("1001", live.getStringExtra("roomNumber"));
        assertEquals("gensee.example", live.getStringExtra("domain"));
        assertEquals("st1", live.getStringExtra("joinPwd"));
        assertEquals("l1", live.getStringExtra("lessionId"));

        // The player is started from the captured intent, so it receives exactly the extras
        // asserted above.
        ShellLogin.start(PocketPlayLiveActivity.class, live);
        ServerRule.await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordingPlaysFromTheSiteAndDownloadReportsTheSiteError() {
        server.reply(ZKK + "lessionair/lession-refresh", ok(RECORDED));
        NewCourseChapterActivity detail = lesson(RECORDED, "l2", "第1段");
        // The percentage comes from lessionProgress.progress in RECORDED.
        assertTrue(FTests.texts(detail).contains("上次观看进度：40%"));
        detail.getWindow().getDecorView().findViewById(R.id.txt_see).performClick();
        Intent playback = FTests.nextStarted();
        assertEquals(PocketPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("2001", playback.getStringExtra("roomNumber"));
        assertEquals("pt1", playback.getStringExtra("joinPwd"));
        assertEquals("l2", playback.getStringExtra("lessionId"));

        ActivityController<PocketPlayBackActivity> player = Robolectric.buildActivity(PocketPlayBackActivity.class, playback).setup();
        ServerRule.await(() -> "站点不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The player is taken through its full teardown before the check, so a null
        // review/progress request shows that the failed playback posts no watch progress on exit.
        player.pause().stop().destroy();
        assertNull(server.request("lessionair/review/progress"));

        // Resetting clears the earlier 站点不可用 toast, so the later assertion only passes if the
        // download raises that message again.
        ShadowToast.reset();
        detail.getWindow().getDecorView().findViewById(R.id.txt_download_status).performClick();
        // A confirmation dialog may appear before the download starts; when it does, its 确定 button
        // is tapped so the download proceeds.
        if (FTests.dialog() != null) {
            ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "确定");
        }
        ServerRule.await(() -> FTests.texts(detail).contains("下载失败"));
        assertEquals("站点不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatArrivingWhileASeekFiltersTheRecordingIsKept() throws Exception {
        MyChatFragment chat = new MyChatFragment();
        // commitNow attaches the fragment at once, so its view, including lv, exists before any
        // messages are added.
        ShellLogin.start(FragmentActivity.class, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        // Timestamps are in milliseconds, so the two history messages sit on either side of the
        // 5000 ms filter point used below.
        chat.addHistory(Arrays.asList(message(1000), message(9000)));
        // the pass is held until a new message is in, as when chat comes in while a seek to 5 s filters the list
        synchronized (Class.forName(FilterMsgHelper.class.getName() + "$MyRunnable")) {
            chat.filterMessages(5000);
            chat.onChatWithPublic(message(6000));
        }
        ListView list = chat.getView().findViewById(R.id.lv);
        // The count is awaited rather than read at once, because the filter pass only completes
        // after the lock above is released.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Text and id are built from time, so for example 6000 gives the id m6000 and every message in
     * a test is distinct. The timestamp is set separately after construction.
     */
    private static ChatMsg message(long time) {
        ChatMsg msg = new ChatMsg("第" + time, "第" + time, 0, "m" + time);
        msg.setTimeStamp(time);
        return msg;
    }
}
