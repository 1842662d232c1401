package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.homework.HomeworkTests.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.AssignhomeworkActivity;
import com.iflytek.homework.ui.activities.HomeworkLeLeCategoriesActivity;
import com.iflytek.homework.ui.activities.VideoBasketActivity;
import com.iflytek.homework.ui.activities.VideoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ServerRule;

/** H12: the video menu's categories list their videos; a picked video goes through the basket to publishing. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pickedVideoGoesToPublishing() throws Exception {
        server.reply(HW + "getLeLeCategories", ok("{\"bookMenu\":{\"units\":[{\"code\":\"k1\",\"name\":\"分数\"}]}}"));
        server.reply(HW + "getLeLeVideos", ok("{\"pageCount\":1,\"knowledges\":[{\"id\":\"v1\",\"name\":\"认识分数\",\"duration\":95,\"plays\":12}]}"));
        // as the homework list's video menu item opens it
        HomeworkLeLeCategoriesActivity.start(login(server), "video");
        HomeworkLeLeCategoriesActivity categories = startNext(HomeworkLeLeCategoriesActivity.class);
        ShellLogin.awaitText(categories.getWindow().getDecorView(), "分数");
        assertEquals("tk1", server.request("teaapp/getLeLeCategories").params.get("token"));

        ListView tree = categories.findViewById(R.id.homework_catalog_list_view);
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        VideoListActivity videos = startNext(VideoListActivity.class);
        View root = videos.getWindow().getDecorView();
        ShellLogin.awaitText(root, "认识分数");
        assertEquals("k1", server.request("teaapp/getLeLeVideos").params.get("category"));
        assertEquals("分数", text(root, R.id.tv_title));

        ListView list = videos.findViewById(R.id.list_topics);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_add).performClick();
        assertEquals("1", text(root, R.id.tv_basket_num));
        videos.findViewById(R.id.btn_topic_basket).performClick();
        VideoBasketActivity basket = startNext(VideoBasketActivity.class);
        ShellLogin.awaitText(basket.getWindow().getDecorView(), "认识分数");
        basket.findViewById(R.id.btn_assign).performClick();
        AssignhomeworkActivity assign = startNext(AssignhomeworkActivity.class);
        assertEquals("video", assign.getIntent().getStringExtra("from"));
        assertEquals(Arrays.asList("v1"), assign.getIntent().getStringArrayListExtra("topicIds"));
    }
}
