/*
 * Tests the forum screens against the stub server: the board list, the board's posts, thread
 * detail with replies, the message screen, and opening posts from notices. Other tests cover the
 * notice compose flow: choosing classes and roles on phone and tablet, attaching album or camera
 * pictures, and sending. Activities are taken with ShellLogin.startNext, and results are handed
 * back by hand through receiveResult. Replies are registered per route before the screen asks for
 * them. A later reply on the same route overrides the earlier one, and server.request returns what
 * the app sent there.
 */
package com.iflytek.elpmobile.marktool.ui.community;

import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.album.AlbumActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.checkscore.CheckScoreActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ChooseNotieTargetPhoneActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ChooseNotieTargetTabletActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.CommunityMsgActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.PostActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ThreadDetailActivty;
import com.iflytek.elpmobile.marktool.ui.community.widget.ImageAttachmentsView;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notice.parent.sign.ParentSignItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import stubserver.ServerRule;
import stubserver.StubServer;

/** The forum (route rq_forum): boards, their threads, a thread's replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * One post used across tests: its content field is itself JSON in a string, and receiverInfo
     * supplies the class and role tags shown on the post and in its detail.
     */
    private static final String POST = "{\"id\":\"p1\",\"boardId\":1,\"sendUserId\":\"u2\",\"title\":\"期中安排\",\"content\":\"{\\\"content\\\":\\\"周五考试\\\"}\","
            + "\"user\":{\"userId\":\"u2\",\"userName\":\"李老师\"},\"receiverInfo\":{\"receiverName\":\"高一(1)班\",\"role\":\"家长\"}}";

    @Rule
    public ServerRule server = new ServerRule();

    /** The device's media store as the app's album reads it: the pictures, in one folder. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; a test sets the files before the
         * album queries.
         */
        static File[] pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the uri, selection and order, and returns one row per picture. Ids run from
            // 1, size is 100, and every row is in bucket 7 named Camera, so the album shows them
            // as one folder. With two pictures, it gives rows 1 and 2.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_size", "_data", "bucket_id", "bucket_display_name",
                    "_display_name", "orientation"});
            for (int i = 0; i < pictures.length; i++) {
                cursor.addRow(new Object[]{i + 1L, 100L, pictures[i].getPath(), 7L, "Camera", pictures[i].getName(), 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a real 4×4 PNG under external storage DCIM/Camera, so the album can decode it; mkdirs
     * creates the folder on a fresh run.
     */
    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void boardsShowTheirThreadsAndAThreadItsReplies() {
        // Boards and posts fail first, so the forum opens with the network failure prompt instead
        // of a list.
        server.reply(API + "sns/getBoards", ShellLogin.fail(500, "服务繁忙"));
        server.reply(API + "sns/getMyMsgCount", ok("{\"likeCount\":1}"));
        server.reply(API + "sns/getPosts", ShellLogin.fail(500, "服务繁忙"));
        server.reply(API + "sns/getPostDetail", ok(POST));
        server.reply(API + "sns/getReplies", ok("{\"topList\":[{\"reply\":{\"id\":\"r1\",\"content\":\"收到\",\"isTop\":true,"
                + "\"user\":{\"userId\":\"u3\",\"userName\":\"王老师\"}}}],\"replyList\":[]}"));
        MainActivity main = ShellLogin.logIn(server);

        // openModule returns whether the route was known; rq_forum must map to the forum home.
        assertTrue(PlugActivator.getInstance().openModule(main, "app", "rq_forum"));
        View failed = ShellLogin.startNext(CommunityHomeActivity.class).getWindow().getDecorView();
        // Expected texts are in screen order, each followed by |, matching how texts() joins them.
        ShellLogin.awaitText(failed, "班级动态|网络不给力，请检查网络设置|重新加载|");
        // 重新加载 asks for the boards again; the board's posts fail, and a board without post permission offers no 发帖
        server.reply(API + "sns/getBoards", ok("[{\"id\":\"1\",\"boardName\":\"教学\"}]"));
        ShellLogin.tap(failed, "重新加载");
        ShellLogin.awaitText(failed, "暂无帖子");
        // texts() is passed as the message so a failure shows what was on screen.
        assertTrue(texts(failed), !texts(failed).contains("发帖"));
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[" + POST + "]}"));
        // The forum is opened anew so the post list is loaded with the new getPosts reply.
        PlugActivator.getInstance().openModule(main, "app", "rq_forum");
        CommunityHomeActivity forum = ShellLogin.startNext(CommunityHomeActivity.class);
        View root = forum.getWindow().getDecorView();
        ShellLogin.awaitText(root, "期中安排");
        String shown = texts(root);
        assertTrue(shown, shown.contains("李老师|") && shown.contains("期中安排|周五考试|") && !shown.contains("网络不给力"));
        // The board id from the getBoards reply is sent as boardId when asking for its posts.
        assertEquals("1", server.request("sns/getPosts").params.get("boardId"));
        // a newer post without receivers takes the first row on a pull-down: no tags of the row's earlier post
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[{\"id\":\"p2\",\"sendUserId\":\"u2\",\"title\":\"明日停课\",\"user\":{\"userId\":\"u2\",\"userName\":\"李老师\"}}]}"));
        ((DropdownFreshView) forum.findViewById(R.id.list)).startHeaderRefresh();
        ShellLogin.awaitText(root, "明日停课");
        // Splitting on the class tag gives 2 pieces only when it appears once, on p1's row; a
        // leftover tag on p2's row would give 3.
        assertEquals(2, texts(root).split("高一\\(1\\)班").length);
        // and a newer post with text takes that row in turn: its text shows
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[{\"id\":\"p3\",\"sendUserId\":\"u2\",\"title\":\"家长会\","
                + "\"content\":\"{\\\"content\\\":\\\"周六上午\\\"}\",\"user\":{\"userId\":\"u2\",\"userName\":\"李老师\"}}]}"));
        ((DropdownFreshView) forum.findViewById(R.id.list)).startHeaderRefresh();
        // p3 has a content field, so its row shows the inner content text after the title.
        ShellLogin.awaitText(root, "家长会|周六上午|");

        // p1 is still on the list after the refreshes, so its title can be tapped.
        ShellLogin.tap(root, "期中安排");
        ThreadDetailActivty detail = ShellLogin.startNext(ThreadDetailActivty.class);
        ShellLogin.awaitText(detail.getWindow().getDecorView(), "收到");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("周五考试|高一(1)班|家长|"));
        // The detail asks for replies with the post id sent as notifyId.
        assertEquals("p1", server.request("sns/getReplies").params.get("notifyId"));
        // the reply is pinned: its row shows the pinned flag
        View pinned = detail.findViewById(R.id.reply_list_item_top);
        // Visibility alone is not enough; a width above zero shows the flag was laid out in the
        // row.
        assertTrue(pinned.isShown() && pinned.getWidth() > 0);

        // the header's counts open the messages, here with no reply for them
        ShellLogin.tap(root, "收到1个赞");
        // The label comes from likeCount 1 in getMyMsgCount; no route for the message list is set,
        // so that screen shows its load failure text.
        ShellLogin.awaitText(ShellLogin.startNext(CommunityMsgActivity.class).getWindow().getDecorView(), "加载失败，请稍后重试|刷新|");
    }

    @Test
    public void aBroadcastNoticeOpensItsPost() {
        // The detail request fails first, so the screen shows its network prompt with a 刷新 button.
        server.reply(API + "sns/getPostDetail", ShellLogin.fail(500, "服务繁忙"));
        server.reply(API + "sns/getReplies", ok("{\"topList\":[],\"replyList\":[]}"));
        MainActivity main = ShellLogin.logIn(server);
        NoticeInfo notice = new NoticeInfo();
        notice.setType("t04Broadcast");
        notice.setMsgContent("期中安排已发布");
        notice.setPostId("p1");
        // bindNotice turns a broadcast notice with a post id into text with a clickable span; the
        // test clicks that span directly.
        ParentSignItemView item = new ParentSignItemView(main);
        item.bindNotice(notice);

        Spanned content = (Spanned) item.getContentView().getText();
        content.getSpans(0, content.length(), ClickableSpan.class)[0].onClick(item.getContentView());
        ThreadDetailActivty detail = ShellLogin.startNext(ThreadDetailActivty.class);
        View root = detail.getWindow().getDecorView();
        ShellLogin.awaitText(root, "网络不给力，请检查网络设置|刷新|");
        // an answer without the post keeps the prompt, and 刷新 still asks for the same post
        server.reply(API + "sns/getPostDetail", ok("null"));
        ShellLogin.tap(root, "刷新");
        // Lets the null answer be handled before the next reply replaces it.
        ShellLogin.settle();
        server.reply(API + "sns/getPostDetail", ok(POST));
        ShellLogin.tap(root, "刷新");
        ShellLogin.awaitText(root, "周五考试");
        assertTrue(!texts(root).contains("网络不给力"));
        // The last refresh still sends p1 as notifyId.
        assertEquals("p1", server.request("sns/getPostDetail").params.get("notifyId"));
    }

    @Test
    public void aStudyNoticeOpensTheScorePageWhoseBridgeRenewsItsToken() throws Exception {
        MainActivity main = ShellLogin.logIn(server);
        // The score page's bridge renews by logging in again; this reply gives it tk2 to put in
        // the page address.
        server.reply(API + "home/login", ok(ShellLogin.USER.replace("tk1", "tk2")));
        NoticeInfo notice = new NoticeInfo();
        notice.setType("t03Study");
        // Type t03Study makes getNoticeType start the score page.
        notice.getNoticeType().startDestActivity(main, new Bundle());
        CheckScoreActivity score = ShellLogin.startNext(CheckScoreActivity.class);
        // the page's script calls the bridge on the web view's own thread, not the main one
        Thread bridge = new Thread(() -> {
            try {
                score.jsRequestToken("n", "o", "{}");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
        bridge.start();
        // Joined so the bridge call has returned before the web view address is polled.
        bridge.join();
        ServerRule.await(() -> String.valueOf(ShellLogin.loadedUrl(score.findViewById(R.id.broadcast_info_webview))).contains("tk2"));
    }

    /**
     * Opens the forum on a board with post permission 1, so 发帖 appears. The getSendInfo reply
     * gives two roles and one class, and sendNotice answers with a score message. Returns the
     * compose screen after tapping the target row, leaving the chooser it starts for the caller to
     * take.
     */
    private PostActivity openPost() {
        server.reply(API + "sns/getBoards", ok("[{\"id\":\"1\",\"boardName\":\"教学\",\"postPermission\":1}]"));
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[]}"));
        server.reply(API + "info/getSendInfo", ok("{\"roleList\":[{\"cName\":\"家长\",\"eName\":\"parent\"},"
                + "{\"cName\":\"学生\",\"eName\":\"student\"}],"
                + "\"classList\":[{\"id\":\"c1\",\"name\":\"高一(1)班\"}]}"));
        server.reply(API + "info/sendNotice", ok("{\"addScoreInfo\":\"魅力值+2\"}"));
        MainActivity main = ShellLogin.logIn(server);
        PlugActivator.getInstance().openModule(main, "app", "rq_forum");
        CommunityHomeActivity forum = ShellLogin.startNext(CommunityHomeActivity.class);
        ShellLogin.awaitText(forum.getWindow().getDecorView(), "暂无帖子");

        ShellLogin.tap(forum.getWindow().getDecorView(), "发帖");
        PostActivity post = ShellLogin.startNext(PostActivity.class);
        // Which chooser starts depends on the screen configuration; the tests take the tablet one
        // under landscape w1280dp and the phone one by default.
        post.findViewById(R.id.send_to_target_layout).performClick();
        return post;
    }

    /**
     * The qualifiers give a wide landscape screen, which brings up the tablet chooser.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheChooserHasItsOwnHeader() {
        PostActivity post = openPost();
        ChooseNotieTargetTabletActivity choose = ShellLogin.startNext(ChooseNotieTargetTabletActivity.class);
        View targets = choose.getWindow().getDecorView();
        ShellLogin.awaitText(targets, "高一(1)班");
        // The tablet chooser draws its own header of close, title and confirm before the targets.
        assertTrue(texts(targets), texts(targets).startsWith("关闭|通知谁|确定|"));
        ShellLogin.tap(targets, "高一(1)班");
        ShellLogin.tap(targets, "学生");
        ShellLogin.tap(targets, "确定");
        assertTrue(choose.isFinishing());
        // Robolectric does not deliver results between activities, so the chooser's result intent
        // is handed to the compose screen by hand.
        shadowOf(post).receiveResult(new Intent(post, ChooseNotieTargetTabletActivity.class), Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        // The chosen class and role names are joined with a full-width comma in the target row.
        assertEquals("高一(1)班，学生", ShellLogin.text(post.getWindow().getDecorView(), R.id.send_to_target_text));

        ((EditText) post.findViewById(R.id.content)).setText("明天开家长会");
        post.findViewById(R.id.head_right_view).performClick();
        ServerRule.await(post::isFinishing);
        Map<String, String> sent = server.request("info/sendNotice").params;
        // The class id c1 and the role's English name are sent, not the shown names.
        assertEquals("c1", sent.get("classIds"));
        assertEquals("student", sent.get("roles"));
    }

    @Test
    public void postsANoticeToTheChosenClassesAndRoles() throws Exception {
        // Every picture upload gets the same path back, which is why the content can be counted by
        // it below.
        server.reply(API + "info/uploadRelatedFile", ok("{\"filePath\":\"http://img.example/p.png\"}"));
        PostActivity post = openPost();
        ChooseNotieTargetPhoneActivity choose = ShellLogin.startNext(ChooseNotieTargetPhoneActivity.class);
        View targets = choose.getWindow().getDecorView();
        ShellLogin.awaitText(targets, "高一(1)班");
        ShellLogin.tap(targets, "高一(1)班");
        ShellLogin.tap(targets, "家长");
        // After tapping both role names, the sent roles hold only student, as the asserts below
        // check.
        ShellLogin.tap(targets, "学生");
        choose.findViewById(R.id.head_right_view).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(post).receiveResult(new Intent(post, ChooseNotieTargetPhoneActivity.class), Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());

        ((EditText) post.findViewById(R.id.content)).setText("明天开家长会");
        // two pictures picked in the app's album
        Album.pictures = new File[]{picture("a.png"), picture("b.png")};
        // Registers Album under the media authority, so the album's media store queries reach it.
        Robolectric.setupContentProvider(Album.class, "media");
        ((ViewGroup) post.findViewById(R.id.image_attachments_views)).getChildAt(0).performClick();
        // The attachment's first cell opens a dialog; this option starts the app's album.
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        AlbumActivity album = ShellLogin.startNext(AlbumActivity.class);
        GridView grid = album.findViewById(R.id.photo_gridview);
        // The grid fills after the query, so its two cells are waited for.
        ServerRule.await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.photo_item_selected).performClick();
        grid.getChildAt(1).findViewById(R.id.photo_item_selected).performClick();
        album.findViewById(R.id.album_done).performClick();
        // The album's result is handed back by hand as well; no error toast means both picked
        // files were read.
        shadowOf(post).receiveResult(new Intent(post, AlbumActivity.class), Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertTrue(!ShadowToast.showedToast("获取图像出错"));
        post.findViewById(R.id.head_right_view).performClick();
        ServerRule.await(post::isFinishing);
        // One upload request per picture: two pictures give two uploads.
        assertEquals(2, StubServer.requests().stream().filter(r -> r.path.endsWith("info/uploadRelatedFile")).count());
        Map<String, String> sent = server.request("info/sendNotice").params;
        assertEquals("c1", sent.get("classIds"));
        assertEquals("student", sent.get("roles"));
        // Splitting on the image entry gives 3 pieces only when it appears twice, once for each
        // uploaded picture.
        assertTrue(sent.get("content"), sent.get("content").contains("明天开家长会")
                && sent.get("content").split("\"content\":\"http://img.example/p.png\"").length == 3);
        // The sendNotice reply's addScoreInfo is shown as the last toast.
        assertEquals("魅力值+2", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRemadeIsAdded() throws Exception {
        PostActivity post = openPost();
        ShellLogin.nextStarted(); // the chooser openPost opened
        // With the camera permission granted, 拍照 starts the camera instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppInfo.APP_PATH = post.getFilesDir().getPath(); // AppInfo keeps the folder of the first test run
        ((ViewGroup) post.findViewById(R.id.image_attachments_views)).getChildAt(0).performClick();
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // The camera intent holds in EXTRA_OUTPUT the uri the picture must be written to.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the camera writes its picture where it was told to; meanwhile the screen is made anew
        try (OutputStream out = post.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The compose screen is destroyed and made anew before the camera result arrives, as after
        // a configuration change.
        post.recreate();
        ShellLogin.settle();
        // The new instance is read from the app's own activity stack, since the old reference is
        // now stale.
        PostActivity remade = (PostActivity) AppEngine2.getInstance().getActivityStack().getCurrentActivity();
        assertTrue(remade != post);
        // The result carries no data, so the new screen must find the picture at the output uri
        // the old screen chose.
        shadowOf(remade).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((ImageAttachmentsView) remade.findViewById(R.id.image_attachments_views)).getImageCount());
    }
}
