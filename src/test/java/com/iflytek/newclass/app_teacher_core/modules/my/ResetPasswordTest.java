/*
 * Exercises the password reset screen reached through the router: a phone number requests a code,
 * then the code, phone and new password are submitted together. The first test follows the success
 * path until the screen closes. The second checks that each empty field is refused locally with
 * its own toast before any request is made, and that a failing reply keeps the screen open.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The teacher route's "teacher_modify_pwd" opens the reset screen: a code is sent to the phone, then the new password is set. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Logs in, routes to the modify-password URI and returns the ForgetPasswordActivity that the
     * route launched. The assertTrue fails early if no route handled the URI, rather than leaving
     * a confusing startNext failure.
     */
    private ForgetPasswordActivity open() throws Exception {
        login(server);
        assertTrue(UIRouterManager.getInstance().openUri(host(), RouterUrls.MODIFY_PASSWORD_TEACHER, null));
        return startNext(ForgetPasswordActivity.class);
    }

    /**
     * Writes into an EditText by id; the cast throws if the view with that id is not an EditText.
     */
    private static void type(ForgetPasswordActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void codeIsSentAndPasswordReset() throws Exception {
        server.reply(C + "main/getPhoneValidateCode", ok("{}"));
        server.reply(C + "main/validatePhoneCodeResetPassword", ok("{}"));
        ForgetPasswordActivity reset = open();
        type(reset, R.id.et_phone, "13800000000");
        reset.findViewById(R.id.tv_get_code).performClick();
        await(() -> "验证码已发送".equals(toast()));
        // The code request is expected to be a GET that carries the typed phone number as phone=.
        assertEquals("GET", server.request("main/getPhoneValidateCode").method);
        assertTrue(params(server, "main/getPhoneValidateCode").contains("phone=13800000000"));

        type(reset, R.id.et_code, "1234");
        type(reset, R.id.et_password, "abc123");
        reset.findViewById(R.id.tv_submit).performClick();
        await(() -> "密码重置成功".equals(toast()));
        String sent = params(server, "main/validatePhoneCodeResetPassword");
        // All three fields must reach the reset call under the names phone, validateCode and
        // password.
        assertTrue(sent, sent.contains("phone=13800000000") && sent.contains("validateCode=1234") && sent.contains("password=abc123"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void emptyFieldsAndRefusalShowTheCodesMessages() throws Exception {
        server.reply(C + "main/validatePhoneCodeResetPassword", fail(500));
        ForgetPasswordActivity reset = open();
        reset.findViewById(R.id.tv_get_code).performClick();
        // There is no await here: the empty-phone check is expected to show its toast
        // synchronously on the click.
        assertEquals("请输入手机号", toast());
        type(reset, R.id.et_phone, "13800000000");
        reset.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", toast());
        type(reset, R.id.et_code, "1234");
        reset.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入新密码", toast());
        // None of the three refused submits may have reached the server.
        assertNull(server.request("main/validatePhoneCodeResetPassword"));

        type(reset, R.id.et_password, "abc123");
        reset.findViewById(R.id.tv_submit).performClick();
        // The 500 reply is expected to surface as 未知错误, and the screen must stay open for another
        // try.
        await(() -> "未知错误".equals(toast()));
        assertFalse(reset.isFinishing());
    }
}
