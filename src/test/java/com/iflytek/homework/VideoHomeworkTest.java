/*
 * Runs the micro-video flows of the homework module against canned replies. These cover the
 * categories screen opened in video mode, the video list it leads to, the basket and the assign
 * screen, and the question detail screen's record and basket buttons. Each step is picked up with
 * startNext, which returns the activity of the given class that the previous step started. The
 * test then waits for text or for a request before checking. Replies are set per path before the
 * action that triggers them. Replacing a reply partway through a test changes what the next load
 * of that path receives, which is how the kept-videos and record tests build their second pass.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.activities.AssignhomeworkActivity;
import com.iflytek.homework.ui.activities.HomeworkLeLeCategoriesActivity;
import com.iflytek.homework.ui.activities.HomeworkShowDetailActivity;
import com.iflytek.homework.ui.activities.VideoBasketActivity;
import com.iflytek.homework.ui.activities.VideoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Map;

import stubserver.ServerRule;

/** The video menu's categories list their videos; a picked video goes through the basket to publishing; "my micro videos" lists the teacher's own. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pickedVideoGoesToPublishing() throws Exception {
        // The tree has one unit, code k1, and the video reply has one page (pageCount 1) holding
        // one video, v1. The list later sends k1 as its category parameter.
        server.reply(HW + "getLeLeCategories", ok("{\"bookMenu\":{\"units\":[{\"code\":\"k1\",\"name\":\"分数\"}]}}"));
        server.reply(HW + "getLeLeVideos", ok("{\"pageCount\":1,\"knowledges\":[{\"id\":\"v1\",\"name\":\"认识分数\",\"duration\":95,\"plays\":12}]}"));
        // as the homework list's video menu item opens it
        HomeworkLeLeCategoriesActivity.start(login(server), "video");
        HomeworkLeLeCategoriesActivity categories = startNext(HomeworkLeLeCategoriesActivity.class);
        ShellLogin.awaitText(categories.getWindow().getDecorView(), "分数");
        // The category request carries the token that the logged-in session holds.
        assertEquals("tk1", server.request("teaapp/getLeLeCategories").params.get("token"));

        ListView tree = categories.findViewById(R.id.homework_catalog_list_view);
        // Clicking the first row opens the video list for unit k1, titled with the unit's name 分数.
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        VideoListActivity videos = startNext(VideoListActivity.class);
        View root = videos.getWindow().getDecorView();
        ShellLogin.awaitText(root, "认识分数");
        assertEquals("k1", server.request("teaapp/getLeLeVideos").params.get("category"));
        assertEquals("分数", text(root, R.id.tv_title));

        ListView list = videos.findViewById(R.id.list_topics);
        // The adapter builds row 0 directly, so its add button can be clicked without depending on
        // which children the list has laid out. One add sets the basket count to 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_add).performClick();
        assertEquals("1", text(root, R.id.tv_basket_num));
        ShellLogin.tap(root, "选题篓");
        VideoBasketActivity basket = startNext(VideoBasketActivity.class);
        ShellLogin.awaitText(basket.getWindow().getDecorView(), "认识分数");
        String shown = ShellLogin.texts(basket.getWindow().getDecorView());
        // texts() joins visible labels with a bar after each. The trailing bar makes each check
        // match a whole label, here the assign and back buttons.
        assertTrue(shown, shown.contains("布置|") && shown.contains("返回|"));
        basket.findViewById(R.id.btn_assign).performClick();
        AssignhomeworkActivity assign = startNext(AssignhomeworkActivity.class);
        // The assign screen is told it came from the video flow and receives the picked ids, here
        // only v1.
        assertEquals("video", assign.getIntent().getStringExtra("from"));
        assertEquals(Arrays.asList("v1"), assign.getIntent().getStringArrayListExtra("topicIds"));
    }

    /** Reopened while its load fails, a category shows the videos kept from its last load. */
    @Test
    public void aReopenedCategoryShowsItsKeptVideos() throws Exception {
        server.reply(HW + "getLeLeCategories", ok("{\"bookMenu\":{\"units\":[{\"code\":\"k1\",\"name\":\"分数\"}]}}"));
        server.reply(HW + "getLeLeVideos", ok("{\"pageCount\":1,\"knowledges\":[{\"id\":\"v1\",\"name\":\"认识分数\",\"duration\":95,\"plays\":12}]}"));
        HomeworkLeLeCategoriesActivity.start(login(server), "video");
        HomeworkLeLeCategoriesActivity categories = startNext(HomeworkLeLeCategoriesActivity.class);
        ShellLogin.awaitText(categories.getWindow().getDecorView(), "分数");
        ListView tree = categories.findViewById(R.id.homework_catalog_list_view);
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        VideoListActivity videos = startNext(VideoListActivity.class);
        ShellLogin.awaitText(videos.getWindow().getDecorView(), "认识分数");
        // Only the list is finished. The categories screen and its tree stay in place, so the same
        // row can be clicked again.
        videos.finish();

        // From here every video load fails, so anything listed after reopening must come from the
        // earlier successful load.
        server.reply(HW + "getLeLeVideos", fail(1, "出错了"));
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        View again = startNext(VideoListActivity.class).getWindow().getDecorView();
        // Lets pending work run so the failed reply has been handled before the texts are read.
        ShellLogin.settle();
        assertTrue(ShellLogin.texts(again), ShellLogin.texts(again).contains("认识分数"));
    }

    @Test
    public void myMicroVideosListsTheTeachersOwn() throws Exception {
        // An empty tree: the teacher's own videos are reached through the 我的微课 label, not through
        // a tree row.
        server.reply(HW + "getLeLeCategories", ok("{\"bookMenu\":{\"units\":[]}}"));
        server.reply(HW + "showTeaMicroVideos", ok("{\"totalCount\":1,\"list\":[{\"id\":\"m1\",\"title\":\"分数讲解\",\"grade\":\"03\",\"subject\":\"02\",\"length\":60,\"watchNum\":3}]}"));
        HomeworkLeLeCategoriesActivity.start(login(server), "video");
        HomeworkLeLeCategoriesActivity categories = startNext(HomeworkLeLeCategoriesActivity.class);
        // Waits for the tree request and then settles, so the label is tapped only after the
        // categories load has been handled.
        ServerRule.await(() -> server.request("teaapp/getLeLeCategories") != null);
        ShellLogin.settle();
        ShellLogin.tap(categories.getWindow().getDecorView(), "我的微课");
        VideoListActivity videos = startNext(VideoListActivity.class);
        View root = videos.getWindow().getDecorView();
        ServerRule.await(() -> ShellLogin.texts(root).contains("分数讲解"));
        assertEquals("我的微课", text(root, R.id.tv_title));
        Map<String, String> params = server.request("teaapp/showTeaMicroVideos").params;
        // The teacher's own list starts at page 1 and sends the login token.
        assertTrue(String.valueOf(params), "tk1".equals(params.get("token")) && "1".equals(params.get("pageIndex")));
    }

    /** A question's record button asks the micro-class app to record for that question. */
    @Test
    public void recordingAsksTheMicroClassApp() throws Exception {
        // The topic holds the values the record intent must pass on: its id t1, its raw image
        // address, and the phase and subject, each with a code and a name.
        String topic = "{\"topicId\":\"t1\",\"material\":\"计算3+4的值\",\"subTopics\":[],\"rawImage\":\"http://img.example/t1.png\",\"section\":{\"code\":\"s1\",\"name\":\"选择题\"},"
                + "\"phase\":{\"code\":\"03\",\"name\":\"初中\"},\"subject\":{\"code\":\"02\",\"name\":\"数学\"}}";
        // a reply without the question leaves the screen open; its record button then does nothing
        server.reply("app.edu-platform.example/apphomework/teaapp/getTopic", ok("{}"));
        // First pass: the detail reply has no topicDetail, so the screen has no question to
        // record.
        HomeworkShowDetailActivity.launch(login(server), "after", JSON.parseObject(topic, Topic.class));
        HomeworkShowDetailActivity bare = startNext(HomeworkShowDetailActivity.class);
        ServerRule.await(() -> server.request("teaapp/getTopic") != null);
        ShellLogin.settle();
        ShellLogin.tap(bare.getWindow().getDecorView(), "录制微课");
        // Tapping record on the bare screen starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Second pass: the reply now nests the topic under topicDetail, and the question has an
        // empty list of micro lectures.
        server.reply("app.edu-platform.example/apphomework/teaapp/getTopic", ok("{\"topicDetail\":" + topic + "}"));
        server.reply(HW + "getMicroVideos", ok("{\"microVideos\":[]}"));
        ComponentName recorder = new ComponentName("com.iflytek.elpmobile.mcv", "com.iflytek.elpmobile.mcv.MainActivity");
        // Registers the recorder app's main activity, with a main/launcher filter, in the shadow
        // package manager, so it counts as installed for the rest of this test.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(recorder);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(recorder, launcher);

        // as the topic list's row opens it
        HomeworkShowDetailActivity.launch(bare, "after", JSON.parseObject(topic, Topic.class));
        HomeworkShowDetailActivity detail = startNext(HomeworkShowDetailActivity.class);
        // Waits for both loads, the topic and its micro lectures, before settling.
        ServerRule.await(() -> server.request("teaapp/getTopic") != null && server.request("teaapp/getMicroVideos") != null);
        ShellLogin.settle();
        assertEquals("t1", server.request("teaapp/getMicroVideos").params.get("topicId"));
        // without micro lectures the question shows no lecture grid
        assertTrue(!detail.findViewById(R.id.gv_micro_videos).isShown());
        String shown = ShellLogin.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("加入试题篮|") && shown.contains("返回|"));
        ShellLogin.awaitText(detail.getWindow().getDecorView(), "计算3+4的值");
        ShellLogin.tap(detail.getWindow().getDecorView(), "录制微课");
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(recorder, record.getComponent());
        // The record intent names the question by its id under params. It carries the raw image
        // path and the phase and subject names, not their codes.
        assertTrue(String.valueOf(record.getExtras()), "t1".equals(record.getStringExtra("params")) && "http://img.example/t1.png".equals(record.getStringExtra("imagePath"))
                && "初中".equals(record.getStringExtra("phase")) && "数学".equals(record.getStringExtra("subject")));
        // a failed add to the basket leaves the add button, not the remove one
        server.reply(HW + "addTopicToHomeworkBox", fail(1, "出错了"));
        ShellLogin.tap(detail.getWindow().getDecorView(), "加入试题篮");
        // Waits for the add request and then settles, so the failure has been handled before the
        // button visibility is checked.
        ServerRule.await(() -> server.request("teaapp/addTopicToHomeworkBox") != null);
        ShellLogin.settle();
        assertTrue(detail.findViewById(R.id.ques_add_to_basket).isShown() && !detail.findViewById(R.id.ques_remove_from_basket).isShown());
    }
}
