/*
 * Robolectric tests that place a ZkToolsView as an activity's content, click its buttons or tap
 * labelled entries through ShellLogin, and check what each click produces: a toast, a started
 * activity or service, a broadcast, or a HandWriteConfig static. Login state is the static
 * AppConfig user, and installed apps are faked through the shadow package manager, so each test
 * sets these before it clicks. Tests put the user and pen statics back at the end because statics
 * outlive a single test. tapPopup reads the application's latest popup window, so it must follow
 * the tap that opens one.
 */
package com.iflytek.lib.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.iflytek.ebook.EBookDao;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.launcher.model.EBookWidgetModel;
import com.iflytek.launcher.model.UserInfo;
import com.iflytek.lib.tool.config.AppConfig;
import com.iflytek.lib.tool.handwrite.HandWriteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ZkToolsViewTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void whiteboardOpensForTheLauncherUserOnly() {
        Activity activity = ShellLogin.start(Activity.class, null);
        ZkToolsView tools = new ZkToolsView(activity);
        activity.setContentView(tools);

        // With no user set, the whiteboard button only shows the login toast and starts nothing.
        AppConfig.setmUserInfo(null);
        tools.findViewById(R.id.btn_board).performClick();
        assertEquals("未登录，请先退出，登录后重新进入", ShadowToast.getTextOfLatestToast());

        UserInfo teacher = new UserInfo();
        teacher.setUserAccount("tea01");
        // Once a user is set, that user's account becomes the author extra of the whiteboard
        // intent.
        AppConfig.setmUserInfo(teacher);
        tools.findViewById(R.id.btn_board).performClick();
        // The shadow records started activities in order, and getNextStartedActivity pops the
        // oldest one, here the whiteboard intent.
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.iflytek.whiteboard.ui.MCVActivity", board.getComponent().getClassName());
        assertEquals("action_record", board.getStringExtra("actionType"));
        assertEquals("tea01", board.getStringExtra("author"));
        // Clears the static user so the next test starts logged out.
        AppConfig.setmUserInfo(null);
    }

    @Test
    public void smartBookOpensTheTeachersLatestBook() {
        Activity activity = ShellLogin.start(Activity.class, null);
        ZkToolsView tools = new ZkToolsView(activity);
        activity.setContentView(tools);
        UserInfo teacher = new UserInfo();
        teacher.setUserAccount("tea01");
        AppConfig.setmUserInfo(teacher);

        // Before the reader package is installed, the click only shows the install toast.
        tools.findViewById(R.id.btn_smart_book).performClick();
        assertEquals("请安装\"电子课本\"应用", ShadowToast.getTextOfLatestToast());

        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.iflytek.smartbook";
        shadowOf(activity.getPackageManager()).installPackage(reader);
        // Creates the book database folder under external storage before EBookDao saves into it.
        new File(Environment.getExternalStorageDirectory(), "iflytek/DB").mkdirs();
        EBookWidgetModel book = new EBookWidgetModel();
        book.setBookCode("B07");
        book.setAccount("tea01");
        // Book B07 is saved under account tea01, the same account as the logged-in user, so the
        // click finds it as that teacher's book.
        new EBookDao(activity).saveEBook(book);
        tools.findViewById(R.id.btn_smart_book).performClick();
        // This start goes through the application context, so it is read from the application's
        // shadow and not the activity's.
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.iflytek.smartbook.EBookMainActivity", open.getComponent().getClassName());
        assertEquals("B07", open.getStringExtra("bookCode"));
        assertEquals("tea01", open.getStringExtra("userId"));
        AppConfig.setmUserInfo(null);
    }

    @Test
    public void toolPopupsOpenAndTakeTheirTaps() {
        Activity activity = ShellLogin.start(Activity.class, null);
        ZkToolsView tools = new ZkToolsView(activity);
        activity.setContentView(tools);
        View root = activity.getWindow().getDecorView();
        // Pen colour and type are statics, so their current values are saved here and restored at
        // the end.
        int color = HandWriteConfig.penColor;
        int type = HandWriteConfig.penType;

        // the first pen tap picks the pen, the second opens its sizes and colours
        ShellLogin.tap(root, "画笔");
        ShellLogin.tap(root, "画笔");
        tapPopup("红");
        assertEquals(0xFFFF0000, HandWriteConfig.penColor);
        ShellLogin.tap(root, "橡皮");
        tapPopup("全部擦除");
        // After erasing everything, the pen type is 2; the test checks only that number.
        assertEquals(2, HandWriteConfig.penType);
        ShellLogin.tap(root, "拍照");
        tapPopup("相册");
        // The album entry needs an app that is not installed, so only its toast is checked.
        assertEquals("请安装\"拍照讲解\"应用", ShadowToast.getTextOfLatestToast());
        ShellLogin.tap(root, "其他");
        tapPopup("截屏");
        // The screenshot entry sends a broadcast instead of starting an activity, and the first
        // recorded broadcast must carry its action.
        assertEquals("com.iflytek.action.SCREEN.SHOOT", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        ShellLogin.tap(root, "互动");
        // Without the mcv package, the interactive entry only shows a toast and opens no popup.
        assertEquals("未安装微课应用", ShadowToast.getTextOfLatestToast());
        PackageInfo mcv = new PackageInfo();
        mcv.packageName = "com.iflytek.mcv";
        shadowOf(activity.getPackageManager()).installPackage(mcv);
        ShellLogin.tap(root, "互动");
        tapPopup("小测");
        // Once the package is installed, the quiz entry starts a service inside it.
        assertEquals("com.iflytek.mcv", shadowOf(activity.getApplication()).getNextStartedService().getComponent().getPackageName());
        HandWriteConfig.penColor = color;
        HandWriteConfig.penType = type;
    }

    private static void tapPopup(String text) {
        // Taps the entry with the given text inside the content view of the newest popup the
        // application shadow has seen.
        ShellLogin.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }
}
