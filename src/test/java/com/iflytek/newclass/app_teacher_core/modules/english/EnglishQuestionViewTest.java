/*
 * Starts the English homework view directly with a homework id after logging in, since no screen
 * in the program opens it. The first reply has one text preview and one word preview, which count
 * as two questions, so the screen reads 共2题 and the list lays out a header and two rows. A second
 * start, against a reply with code 500, must show that reply's info text.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The English homework view (opened by nothing in the program, so started with a homework id) lists its questions or shows the load error. */
@RunWith(RobolectricTestRunner.class)
public class EnglishQuestionViewTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheQuestionsOrShowsTheError() throws Exception {
        // One empty item in each preview list is enough to count as two questions.
        server.reply(C + "teaapp/getArticleInfo", ok("{\"textPreviewList\":[{}],\"wordPreviewList\":[{}]}"));
        login(server);
        EnglishQuestionViewActivity.start(host(), "h1");
        EnglishQuestionViewActivity view = startNext(EnglishQuestionViewActivity.class);
        View screen = view.getWindow().getDecorView();
        awaitText(screen, "共2题");
        // The homework id is sent as optionTopicId.
        assertTrue(params(server, "teaapp/getArticleInfo").contains("optionTopicId=h1"));
        assertFalse(texts(screen), texts(screen).contains("重新加载"));
        // the header and both questions are laid out
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.rv_content)).getChildCount());
        // 返回 closes the screen
        tap(screen, "返回");
        assertTrue(view.isFinishing());

        // A raw body without ok(), carrying code 500 and an info message that the screen must
        // show.
        server.reply(C + "teaapp/getArticleInfo", "{\"code\":500,\"info\":\"作业已删除\"}");
        EnglishQuestionViewActivity.start(host(), "h2");
        // A second start with h2 opens a new activity that loads against the error reply.
        awaitText(startNext(EnglishQuestionViewActivity.class).getWindow().getDecorView(), "作业已删除");
    }
}
