package com.iflytek.elpmobile.marktool.ui.community;

import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.community.activity.ChooseNotieTargetPhoneActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.PostActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ThreadDetailActivty;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.ServerRule;

/** The forum (route rq_forum): boards, their threads, a thread's replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private static final String POST = "{\"id\":\"p1\",\"boardId\":1,\"sendUserId\":\"u2\",\"title\":\"期中安排\",\"content\":\"{\\\"content\\\":\\\"周五考试\\\"}\","
            + "\"user\":{\"userId\":\"u2\",\"userName\":\"李老师\"}}";

    @Rule
    public ServerRule server = new ServerRule();

    /** The album as the system's media provider serves a picture: its path and its content. */
    public static class Album extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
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

    @Test
    public void boardsShowTheirThreadsAndAThreadItsReplies() {
        server.reply(API + "sns/getBoards", ok("[{\"id\":\"1\",\"boardName\":\"教学\"}]"));
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[" + POST + "]}"));
        server.reply(API + "sns/getPostDetail", ok(POST));
        server.reply(API + "sns/getReplies", ok("{\"topList\":[],\"replyList\":[{\"reply\":{\"id\":\"r1\",\"content\":\"收到\","
                + "\"user\":{\"userId\":\"u3\",\"userName\":\"王老师\"}}}]}"));
        MainActivity main = ShellLogin.logIn(server);

        assertTrue(PlugActivator.getInstance().openModule(main, "app", "rq_forum"));
        CommunityHomeActivity forum = ShellLogin.startNext(CommunityHomeActivity.class);
        View root = forum.getWindow().getDecorView();
        ShellLogin.awaitText(root, "期中安排");
        String shown = texts(root);
        assertTrue(shown, shown.contains("李老师|") && shown.contains("期中安排|周五考试|"));
        assertEquals("1", server.request("sns/getPosts").params.get("boardId"));

        ShellLogin.tap(root, "期中安排");
        ThreadDetailActivty detail = ShellLogin.startNext(ThreadDetailActivty.class);
        ShellLogin.awaitText(detail.getWindow().getDecorView(), "收到");
        assertEquals("p1", server.request("sns/getReplies").params.get("notifyId"));
    }

    @Test
    public void postsANoticeToTheChosenClassesAndRoles() throws Exception {
        server.reply(API + "sns/getBoards", ok("[{\"id\":\"1\",\"boardName\":\"教学\"}]"));
        server.reply(API + "sns/getPosts", ok("{\"topList\":[],\"postList\":[" + POST + "]}"));
        server.reply(API + "info/getSendInfo", ok("{\"roleList\":[{\"cName\":\"家长\",\"eName\":\"parent\"}],"
                + "\"classList\":[{\"id\":\"c1\",\"name\":\"高一(1)班\"}]}"));
        server.reply(API + "info/sendNotice", ok("{\"addScoreInfo\":\"魅力值+2\"}"));
        server.reply(API + "info/uploadRelatedFile", ok("\"http://img.example/p.png\""));
        MainActivity main = ShellLogin.logIn(server);
        PlugActivator.getInstance().openModule(main, "app", "rq_forum");
        CommunityHomeActivity forum = ShellLogin.startNext(CommunityHomeActivity.class);
        ShellLogin.awaitText(forum.getWindow().getDecorView(), "期中安排");

        forum.findViewById(R.id.button_post).performClick();
        PostActivity post = ShellLogin.startNext(PostActivity.class);
        post.findViewById(R.id.send_to_target_layout).performClick();
        ChooseNotieTargetPhoneActivity choose = ShellLogin.startNext(ChooseNotieTargetPhoneActivity.class);
        View targets = choose.getWindow().getDecorView();
        ShellLogin.awaitText(targets, "高一(1)班");
        ShellLogin.tap(targets, "高一(1)班");
        ShellLogin.tap(targets, "家长");
        choose.findViewById(R.id.head_right_view).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(post).receiveResult(new Intent(post, ChooseNotieTargetPhoneActivity.class), Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());

        ((EditText) post.findViewById(R.id.content)).setText("明天开家长会");
        // a picture picked from the album
        Album.picture = new File(post.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(Album.picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Album.class, "media");
        post.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertTrue(!ShadowToast.showedToast("获取图像出错"));
        post.findViewById(R.id.head_right_view).performClick();
        ServerRule.await(post::isFinishing);
        Map<String, String> sent = server.request("info/sendNotice").params;
        assertEquals("c1", sent.get("classIds"));
        assertEquals("parent", sent.get("roles"));
        assertTrue(sent.get("content"), sent.get("content").contains("明天开家长会") && sent.get("content").contains("http://img.example/p.png"));
        assertEquals("魅力值+2", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
