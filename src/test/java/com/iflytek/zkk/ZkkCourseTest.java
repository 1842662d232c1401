/*
 * Drives the live-course module through Robolectric against replies queued on the ServerRule. Each
 * test logs the sample teacher in and opens the module's home through PlugActivator. It then
 * follows one screen (the home, the list of all live lessons, a course page or the calendar) until
 * that screen starts NewCourseChapterActivity, which assertOpensLesson checks by class and by
 * lesson-id extra. setUp queues the two replies the home loads, so a test only queues what its own
 * screen asks for, or replaces a reply before the request that reads it. Several tests swap a
 * reply partway through and trigger a reload, to check that the screen then shows only the new
 * data.
 */
package com.iflytek.zkk;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.zkk.activity.ZkkMainActivity;
import com.iflytek.zkk.coursecalendar.CourseCalendarActivity;
import com.iflytek.zkk.coursehomepage.CourseHomepageActivity;
import com.iflytek.zkk.livelesson.LiveLessonActivity;
import com.iflytek.zkk.widget.calendar.CustomDate;
import com.iflytek.zkk.widget.pagelist.PageView;
import com.iflytek.ztf.FTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Live-course home, all live lessons, course page, course calendar: each ends at the lesson detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class ZkkCourseTest {

    /**
     * Prefix of every reply path in this class: server.reply keys use the full host-and-path form,
     * while server.request and FTests.count are given only the end of the path.
     */
    public static final String ZKK = "www.school-platform.example/pocketair/";
    /**
     * One live lesson (id l1, course c1, liveStatus 1). It is reused as the current lesson of
     * course c1 on the home and as the only lesson of a calendar day, and tests look for its title
     * 第一课 and its id l1.
     */
    public static final String LIVE = "{\"id\":\"l1\",\"title\":\"第一课\",\"courseId\":\"c1\",\"roomInfoId\":\"r1\",\"liveStatus\":1,"
            + "\"beginTime\":1700000000000,\"endTime\":1700003600000,\"teacherId\":\"t9\",\"teacherName\":\"王老师\","
            + "\"genseeRootUrl\":\"http://gensee.example\",\"countBuyer\":30,\"countOnline\":20,\"workRate\":66,\"openDownloadSchool\":true,"
            + "\"roomInfo\":{\"number\":\"1001\",\"studentClientToken\":\"st1\"}}";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ServerRule.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Login comes first, because its reply makes u1 the teacher that the home's requests later
        // send as teacherId.
        FTests.login(server);
        // Two current courses: c1 with the full LIVE lesson and c2 with only l2. totalCount and
        // the list both hold 2, which the home shows as 正在直播（2）.
        server.reply(ZKK + "courseair/myCurrentCourse", ok("{\"totalCount\":2,\"list\":[{\"course\":{\"id\":\"c1\",\"name\":\"初三数学\"},"
                + "\"currentLession\":" + LIVE + "},{\"course\":{\"id\":\"c2\"},\"currentLession\":{\"id\":\"l2\",\"title\":\"第二课\",\"liveStatus\":1}}]}"));
        // One course row with progress 3/10, which the home renders as 课程进度:3/10.
        server.reply(ZKK + "courseair/getCourseListData", ok("{\"totalCount\":1,\"list\":[{\"id\":\"c1\",\"name\":\"初三数学\",\"process\":\"3/10\","
                + "\"lectures\":[{\"name\":\"王老师\",\"type\":\"lecture\"}]}]}"));
    }

    /**
     * Opens the home the way the shell does and returns only after both setUp replies are
     * rendered, so callers can click and read texts without racing the loads.
     */
    private static ZkkMainActivity openHome() {
        PlugActivator.getInstance().openProduct(FTests.home(), "m_zkk", "{\"module\":\"zkk_home\"}");
        ZkkMainActivity main = ShellLogin.startNext(ZkkMainActivity.class);
        ServerRule.await(() -> FTests.texts(main).contains("初三数学") && FTests.texts(main).contains("第一课"));
        return main;
    }

    /**
     * Consumes one queued start per call, so the click before it must have started an activity;
     * next is dereferenced without a null check.
     */
    private static void assertOpensLesson(String lessonId) {
        Intent next = FTests.nextStarted();
        assertEquals(NewCourseChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lessonId, next.getStringExtra(NewCourseChapterActivity.COURSE_CHAPTER_LESSIONID));
    }

    @Test
    public void homeShowsTheLiveLessonAndCoursesAndJoinsTheLesson() {
        ZkkMainActivity main = openHome();
        // The count in the heading comes from the myCurrentCourse reply queued in setUp.
        assertTrue(FTests.texts(main).contains("正在直播（2）"));
        // the finished-courses tab, not loaded until chosen, holds no prompt
        assertTrue(FTests.texts(main), !FTests.texts(main).contains("网络不给力"));
        assertTrue(FTests.texts(main).contains("课程进度:3/10"));
        // The first page (pageIndex 1) is asked for on behalf of the logged-in teacher u1.
        StubServer.Request current = server.request("courseair/myCurrentCourse");
        assertEquals("u1", current.params.get("teacherId"));
        assertEquals("1", current.params.get("pageIndex"));
        assertEquals("0", server.request("courseair/getCourseListData").params.get("type"));

        // Join on the home opens l1, the current lesson of the first course.
        main.findViewById(R.id.tv_join_lesson).performClick();
        assertOpensLesson("l1");
    }

    @Test
    public void showAllListsEveryLiveLesson() {
        ZkkMainActivity main = openHome();
        // Show-all reuses the myCurrentCourse reply, in which l2 appears only in the second
        // course. Tapping 第二课 therefore checks that the row-to-lesson mapping holds beyond the
        // first row.
        main.findViewById(R.id.tv_show_all_lesson).performClick();
        LiveLessonActivity all = ShellLogin.startNext(LiveLessonActivity.class);
        ServerRule.await(() -> FTests.texts(all).contains("第二课"));
        assertTrue(FTests.texts(all).contains("第一课"));
        ShellLogin.tap(all.getWindow().getDecorView(), "第二课");
        assertOpensLesson("l2");
    }

    @Test
    public void refreshedLiveLessonListKeepsNoOldLessonInARowWithoutOne() {
        ZkkMainActivity main = openHome();
        main.findViewById(R.id.tv_show_all_lesson).performClick();
        LiveLessonActivity all = ShellLogin.startNext(LiveLessonActivity.class);
        ServerRule.await(() -> FTests.texts(all).contains("第一课|"));
        // The new reply still has two courses, but c1 now has no currentLession. After the
        // refresh, that row must not keep showing l1 from the earlier load.
        server.reply(ZKK + "courseair/myCurrentCourse", ok("{\"totalCount\":2,\"list\":[{\"course\":{\"id\":\"c1\"}},"
                + "{\"course\":{\"id\":\"c2\"},\"currentLession\":{\"id\":\"l2\",\"title\":\"第二课\",\"liveStatus\":1}}]}"));
        PageView list = all.findViewById(R.id.pv_lesson_list);
        // Calls the drop-down header's refresh directly, which requests myCurrentCourse again and
        // receives the reply queued above.
        list.onHeaderRefresh(list.getDropDownFreshView());
        ServerRule.await(() -> !FTests.texts(all).contains("第一课"));
        assertTrue(FTests.texts(all).contains("第二课"));
    }

    @Test
    public void unreadableLiveLessonListOffersARefresh() {
        ZkkMainActivity main = openHome();
        // A bare JSON string where an object is expected. It is queued after openHome, so the home
        // loaded normally and only the all-lessons list gets the unreadable reply.
        server.reply(ZKK + "courseair/myCurrentCourse", ok("\"busy\""));
        main.findViewById(R.id.tv_show_all_lesson).performClick();
        LiveLessonActivity all = ShellLogin.startNext(LiveLessonActivity.class);
        ServerRule.await(() -> FTests.texts(all).contains("网络不给力，请检查网络设置|重新加载"));
    }

    @Test
    public void courseRowOpensTheCoursePageWithItsTeachersAndLessons() {
        // Queued before the home opens. The course has one lecturer and one assistant, plus two
        // lessons that are not live (liveStatus 0), sorted 5 and 6, with the same beginTime.
        server.reply(ZKK + "courseair/getCourseDetailData", ok("{\"courseBaseInfo\":{\"id\":\"c1\",\"name\":\"初三数学\",\"process\":\"3/10\","
                + "\"lectures\":[{\"name\":\"王老师\",\"type\":\"lecture\"}],\"assistants\":[{\"name\":\"李助教\",\"type\":\"assistant\"}]},"
                + "\"lessionAirs\":[{\"id\":\"l5\",\"title\":\"第五课\",\"liveStatus\":0,\"sort\":5,\"beginTime\":1900000000000},"
                + "{\"id\":\"l6\",\"title\":\"第六课\",\"liveStatus\":0,\"sort\":6,\"beginTime\":1900000000000}]}"));
        ZkkMainActivity main = openHome();
        // Tapping the course name in its home row opens that course's page.
        ShellLogin.tap(main.getWindow().getDecorView(), "初三数学");
        CourseHomepageActivity course = ShellLogin.startNext(CourseHomepageActivity.class);
        ServerRule.await(() -> FTests.texts(course).contains("第五课"));
        // The courseId c1 links the detail request to the tapped row.
        assertEquals("c1", server.request("courseair/getCourseDetailData").params.get("courseId"));
        String shown = FTests.texts(course);
        assertTrue(shown, shown.contains("初三数学") && shown.contains("课程进度：3/10") && shown.contains("王老师") && shown.contains("李助教"));
        // Pins the row layout: 第五课 followed by its formatted begin month, one row showing 进入直播 and
        // one showing 未更新, and never 未更新 directly followed by 进入直播.
        assertTrue(shown, shown.contains("第五课|30年03月") && shown.contains("|进入直播|") && shown.contains("|未更新|") && !shown.contains("未更新|进入直播"));
        // Join while no lesson is live only shows the 课程尚未开始 toast, so nextStarted returns null.
        course.findViewById(R.id.tv_join_live_room).performClick();
        assertEquals("课程尚未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(null, FTests.nextStarted());
        ShellLogin.tap(course.getWindow().getDecorView(), "第五课");
        assertOpensLesson("l5");
    }

    @Test
    public void calendarShowsTheLessonsOfTheMarkedDay() {
        // One marked day; that day's lesson reply holds LIVE.
        server.reply(ZKK + "lessionair/date", ok("[1700000000000]"));
        server.reply(ZKK + "lessionair/date/lession", ok("{\"lessionAirs\":[" + LIVE + "]}"));
        ZkkMainActivity main = openHome();
        main.findViewById(R.id.ll_course_calendar).performClick();
        CourseCalendarActivity calendar = ShellLogin.startNext(CourseCalendarActivity.class);
        ServerRule.await(() -> FTests.texts(calendar).contains("第一课"));
        assertEquals("u1", server.request("lessionair/date").params.get("teacherId"));
        // The day's lesson request sends, as date, the same value the marks request sent as month.
        assertEquals(server.request("lessionair/date").params.get("month"), server.request("date/lession").params.get("date"));
        ShellLogin.tap(calendar.getWindow().getDecorView(), "第一课");
        assertOpensLesson("l1");
    }

    @Test
    public void calendarDayWithAnUnreadableReplyShowsNoLessonsOfAnotherDay() {
        // Two marks, 86400000 ms (one day) apart; the second day gets an unreadable reply below.
        server.reply(ZKK + "lessionair/date", ok("[1700000000000,1700086400000]"));
        server.reply(ZKK + "lessionair/date/lession", ok("{\"lessionAirs\":[" + LIVE + "]}"));
        ZkkMainActivity main = openHome();
        main.findViewById(R.id.ll_course_calendar).performClick();
        CourseCalendarActivity calendar = ShellLogin.startNext(CourseCalendarActivity.class);
        ServerRule.await(() -> FTests.texts(calendar).contains("第一课"));
        // An array where an object holding lessionAirs is expected, so parsing the second day's
        // lessons fails.
        server.reply(ZKK + "lessionair/date/lession", ok("[]"));
        // Builds the clicked day from the second mark in the default time zone. Calendar.MONTH is
        // 0-based, hence the + 1 in the value passed to CustomDate.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(1700086400000L);
        calendar.clickDate(new CustomDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                day.get(java.util.Calendar.DAY_OF_MONTH)));
        // After the parse-error toast, the list must no longer show the first day's 第一课.
        ServerRule.await(() -> ShadowToast.showedToast(calendar.getString(R.string.str_parse_data_exception)));
        assertTrue(FTests.texts(calendar), !FTests.texts(calendar).contains("第一课"));
    }

    @Test
    public void failedCourseListOffersARefresh() {
        // Only the course list fails (500); myCurrentCourse still succeeds from setUp.
        server.reply(ZKK + "courseair/getCourseListData", fail(500, "busy"));
        // Opened without openHome, because that helper waits for the course name, which never
        // arrives here.
        PlugActivator.getInstance().openProduct(FTests.home(), "m_zkk", "{\"module\":\"zkk_home\"}");
        ZkkMainActivity main = ShellLogin.startNext(ZkkMainActivity.class);
        ServerRule.await(() -> FTests.texts(main).contains("当前无网络连接|刷新"));
        // The retry reply has no totalCount, and its row must still appear.
        server.reply(ZKK + "courseair/getCourseListData", ok("{\"list\":[{\"id\":\"c1\",\"name\":\"初三数学\",\"process\":\"3/10\"}]}"));
        ShellLogin.tap(main.getWindow().getDecorView(), "刷新");
        ServerRule.await(() -> FTests.texts(main).contains("初三数学"));
    }
}
