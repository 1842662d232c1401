/*
 * Opens the picture pager on two image URLs that the stub server has no reply for, with index 1
 * chosen, and checks four things: the chosen picture is requested, the failure prompt shows, the
 * pager stays on page 1, and a tap on the viewer closes the screen. Before the activity is built,
 * the permissions are granted and AppStarter runs the application's start-up.
 */
package com.iflytek.app.framework.widget.gridpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppStarter;
import com.iflytek.elpmobile.marktool.ShellLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void picturesOpenAtTheChosenOneAndAMissingOneIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before AppStarter.start, so start-up and the screen find these permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AppStarter.start(app);
        Intent intent = new Intent(app, ImagePagerActivity.class)
                .putStringArrayListExtra(ImagePagerActivity.INTENT_KEY_URLS, new ArrayList<>(Arrays.asList(
                        "http://ww1.sinaimg.cn/none/1.jpg", "http://ww1.sinaimg.cn/none/2.jpg")))
                .putExtra(ImagePagerActivity.INTENT_KEY_INDEX, 1);
        ImagePagerActivity pager = ShellLogin.start(ImagePagerActivity.class, intent);

        // The image load fails asynchronously, so each poll advances the main looper by 20 ms and
        // then checks whether the prompt view holds the failure text.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View failed = pager.findViewById(R.id.prompt_text);
            return failed != null && "图片加载失败".equals(((TextView) failed).getText().toString());
        });
        assertTrue(server.request("none/2.jpg") != null);
        // The content root's first child is the viewer group, and the ViewPager is that group's
        // first child; a click on the group is what finishes the activity.
        ViewGroup viewer = (ViewGroup) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewPager) viewer.getChildAt(0)).getCurrentItem());
        viewer.performClick();
        assertTrue(pager.isFinishing());
    }
}
