/*
 * Drives the group-management screen under Robolectric against a stub server. Each test registers
 * canned replies, logs in, and opens the module through the plugin activator. It then picks up the
 * activity that was started and checks the list rows, the parameters sent and the failure page.
 * Replies are registered before open() so that the screen's first request finds them.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tapDialog;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The homework plugin's "midHwGroup_entry" module lists the teacher's groups by category; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupTest {

    /**
     * One category holding two groups. The list shows it as a header row followed by one row per
     * group. That is why the adapter counts 3 items and row 0 carries the category name with its
     * group count "2".
     */
    static final String GROUPS = "{\"categoryList\":[{\"categoryId\":\"1\",\"name\":\"我的分组\",\"groupList\":["
            + "{\"groupId\":\"g1\",\"name\":\"A组\",\"studentTotal\":3,\"status\":0},"
            + "{\"groupId\":\"g2\",\"name\":\"B组\",\"studentTotal\":2,\"status\":0}]}]}";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Logs in before opening the module, and the later token=tk1 checks depend on that session.
     * openProduct must report success before startNext can pick up the activity it launched.
     */
    private MyGroupActivity open() throws Exception {
        login(server);
        assertTrue(PlugActivator.getInstance().openProduct(host(), "m_zyzx", "{\"module\":\"midHwGroup_entry\"}"));
        return startNext(MyGroupActivity.class);
    }

    @Test
    public void groupsAreListedAndOneIsDeleted() throws Exception {
        server.reply(C + "hwGroup/getMyGroup", ok(GROUPS));
        server.reply(C + "hwGroup/deleteGroup", ok("{}"));
        MyGroupActivity groups = open();
        RecyclerView list = groups.findViewById(R.id.rv_my_group);
        // The list arrives asynchronously, so the test polls until the header and both group rows
        // are bound instead of asserting at once.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(params(server, "hwGroup/getMyGroup").contains("token=tk1"));
        assertEquals("我的分组", text(row(list, 0), R.id.tv_name));
        assertEquals("2", text(row(list, 0), R.id.tv_number));
        assertEquals("A组", text(row(list, 1), R.id.tv_name));
        // Row 1 is group g1, and the remark is built from its studentTotal of 3.
        assertEquals("共3个学生", text(row(list, 1), R.id.tv_remark));

        // A long press opens a menu. The first tap picks the delete entry and the second confirms
        // it. The deleteGroup request goes out only after the confirmation.
        row(list, 1).findViewById(R.id.rly_item).performLongClick();
        tapDialog("删除分组");
        tapDialog("确定");
        // Removing the group drops the count from 3 to 2, so group g2 (B组) moves up into row 1, as
        // the last assertion checks.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The sent groupId is g1, the group that sat at row 1 when it was long-pressed.
        assertTrue(params(server, "hwGroup/deleteGroup").contains("groupId=g1"));
        assertEquals("B组", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void failedListShowsTheCodesPage() throws Exception {
        // The error code picks the empty page's text. A 3088 failure shows "您无授课班级", and the 500
        // failure below shows the generic load-failure text.
        server.reply(C + "hwGroup/getMyGroup", fail(3088));
        MyGroupActivity groups = open();
        View empty = groups.findViewById(R.id.teac_common_empty_pager);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(empty).contains("您无授课班级"));

        // A second activity is opened in the same test after the reply is swapped, so the new
        // screen's request receives the 500 failure.
        server.reply(C + "hwGroup/getMyGroup", fail(500));
        MyGroupActivity failed = open();
        View page = failed.findViewById(R.id.teac_common_empty_pager);
        await(() -> page.getVisibility() == View.VISIBLE);
        assertTrue(texts(page).contains("加载失败，请稍后重试～"));
    }
}
