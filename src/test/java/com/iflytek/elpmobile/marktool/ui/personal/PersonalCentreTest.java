/*
 * Tests the "me" tab and each screen it opens, against a stub server. openMe logs in with a user
 * JSON, opens the 我 tab and waits for 退出登录 as the sign that the tab has loaded. It also stores the
 * screen in main, which the tests use for resource strings. Replies the tab fetches on open are
 * registered before openMe. Some tests change the user JSON by string replacement to drop the
 * mobile number or change the role. Some tests also set the static GlobalVariables and
 * AgreementManager state that the splash would normally fill in.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.PASSWORD;
import static com.iflytek.elpmobile.marktool.ShellLogin.dialogTexts;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.app.framework.model.AppConfig;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Invite;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.agreement.AgreementActivity;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.main.utils.AgreementManager;
import com.iflytek.elpmobile.marktool.ui.personal.widget.RegisterEditItem;
import com.iflytek.elpmobile.marktool.ui.personal.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** The "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * The group-permission path lives on its own service rather than under API, so it is
     * registered as a full path.
     */
    private static final String GROUP = "hw.school-portal.example/homework_middle_customer_service/hwGroup/getGroupPermission";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by openMe, or directly by tests that log in themselves.
     */
    private MainActivity main;

    private View openMe() {
        return openMe(ShellLogin.USER);
    }

    /**
     * The user JSON decides which items the tab shows, for example whether a phone number or the
     * charm mall appears.
     */
    private View openMe(String user) {
        main = ShellLogin.logIn(server, user);
        ShellLogin.settle();
        tap(main.findViewById(R.id.main_tabwidget), "我");
        View me = main.findViewById(R.id.tab_content_layout);
        ShellLogin.awaitText(me, "退出登录");
        return me;
    }

    @Test
    public void showsTheProfileAndOpensGroupManagement() {
        // permissionStatus true turns on the group entry, and internalLink names the module it
        // opens.
        server.reply(GROUP, ok("{\"permissionStatus\":true,\"internalLink\":{\"productTag\":\"m_zyzx\","
                + "\"productParams\":{\"module\":\"midHwGroup_entry\"}}}"));
        server.reply(API + "mall/getUserAccount", ok("{\"score\":120}"));
        View me = openMe();
        ShellLogin.awaitText(me, "班级群组管理");
        ShellLogin.awaitText(me, "120魅力值");

        String shown = texts(me);
        // The header joins name, school and class-subject in this order.
        assertTrue(shown, shown.contains("张老师|一中|高一数学|"));
        // The mobile is masked in the middle: 13800000000 shows as 138****0000.
        assertTrue(shown, shown.contains("138****0000"));
        assertTrue(shown, shown.contains(main.getString(R.string.pc_item_btn_address_rl)));
        assertEquals("tk1", server.request("hwGroup/getGroupPermission").params.get("token"));
        tap(me, "班级群组管理");
        assertEquals("com.iflytek.newclass.app_teacher_core.modules.group_management.MyGroupActivity", ShellLogin.nextStarted());
    }

    @Test
    public void checkingForAnUpdateShowsANewVersionTheStartCheckLeftOut() {
        // A newer version with updateType 0, which the start-up check does not show but a manual
        // check does.
        server.reply("app.service.example/appteacher/home/checkUpdateByInfoNew", "{\"errorCode\":0,\"result\":{\"appVersionInfo\":"
                + "{\"versionDesc\":\"9990\",\"versionUpdateDesc\":\"1、修复问题\",\"versionDownUrl\":\"http://app.example/a.apk\","
                + "\"versionNo\":\"9.9.9990\",\"secretKey\":\"k\",\"loginOutStatus\":0,\"versionUpdateInfo\":{\"updateType\":0}}}}");
        View me = openMe();
        assertEquals("", dialogTexts());   // the main screen's own check shows forced updates only
        tap(me, main.getString(R.string.pc_item_btn_check_update));
        ServerRule.await(() -> dialogTexts().contains("发现新版本：9.9.9990版本"));
        assertTrue(dialogTexts(), dialogTexts().contains("1、修复问题|以后再说|立即更新|"));
        // The update request identifies the app by appNo TEACHER01.
        assertEquals("TEACHER01", server.request("home/checkUpdateByInfoNew").params.get("appNo"));
    }

    @Test
    public void checkingForAnUpdateSaysWhenTheVersionIsTheLatest() {
        // An empty result means there is no newer version, which is reported by toast.
        server.reply("app.service.example/appteacher/home/checkUpdateByInfoNew", "{\"errorCode\":0,\"result\":{}}");
        View me = openMe();
        tap(me, main.getString(R.string.pc_item_btn_check_update));
        ServerRule.await(() -> "当前已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void inviteOpensTheInvitePage() {
        // the config the splash fetches after its signature check (which refuses here) and keeps
        AppConfig config = new AppConfig();
        // isShow 1 turns on the invite entry in the tab.
        config.setInvite(new Invite());
        config.getInvite().setIsShow(1);
        GlobalVariables.setAppConfig(config);
        tap(openMe(), main.getString(R.string.fragment_home_invite_share_text));
        // Reset right after the tap because GlobalVariables is static and would otherwise carry
        // the invite into later tests.
        GlobalVariables.setAppConfig(new AppConfig());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        // The invite page receives its address through the key_url extra.
        String url = page.getStringExtra("key_url");
        assertTrue(url, url.startsWith("http://www.teacher-portal.example/appcommon/register/teacher/invite/index/"));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        openMe().findViewById(R.id.btn_logout).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out clears the token and turns off auto-login, so the next start does not sign
        // in again.
        assertNull(GlobalVariables.getToken());
        assertTrue(!ComponentFactory.getInstance().getHomeManager().isAutoLogin());
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOne() {
        // notMatch makes the first check fail with 原密码错误. The reply is swapped to ok before the
        // second try.
        server.reply(API + "home/validatePwd", ok("\"notMatch\""));
        server.reply(API + "home/modifyPwd", ok("\"\""));
        tap(openMe(), main.getString(R.string.fragment_home_modify_password_text));
        ModifyPasswordActivity screen = ShellLogin.startNext(ModifyPasswordActivity.class);

        setText(screen, R.id.txt_old_password, "wrong1");
        screen.findViewById(R.id.btn_validation).performClick();
        ShellLogin.awaitText(screen.getWindow().getDecorView(), "原密码错误");
        server.reply(API + "home/validatePwd", ok("\"ok\""));
        setText(screen, R.id.txt_old_password, PASSWORD);
        screen.findViewById(R.id.btn_validation).performClick();
        ServerRule.await(() -> screen.findViewById(R.id.modify_password_linearlayout).getVisibility() == View.VISIBLE);
        // The old password is sent encrypted with jniEncryptPwd, never as typed.
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), server.request("home/validatePwd").params.get("encryptPassword"));
        // A correct check opens the new-password section without any error dialog.
        assertEquals("", dialogTexts());

        setText(screen, R.id.txt_first_password, "newpwd1");
        setText(screen, R.id.txt_second_password, "newpwd2");
        screen.findViewById(R.id.btn_confirm).performClick();
        // Mismatched entries are reported inline on the screen, not in a dialog.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("两次输入的密码不一致"));
        setText(screen, R.id.txt_first_password, "ab1");
        setText(screen, R.id.txt_second_password, "ab1");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The length check runs after the match check. Three characters is under the 6-to-16
        // range, so a dialog appears.
        assertTrue(dialogTexts(), dialogTexts().contains("请输入6~16位密码"));
        setText(screen, R.id.txt_first_password, "newpwd1");
        setText(screen, R.id.txt_second_password, "newpwd1");
        screen.findViewById(R.id.btn_confirm).performClick();
        String success = screen.getString(R.string.activity_modify_password_success);
        ShellLogin.awaitText(screen.getWindow().getDecorView(), success);
        assertEquals(PackageUtils.jniEncryptPwd("newpwd1"), server.request("home/modifyPwd").params.get("newPwd"));

        // the next token renewal logs in with the new password
        server.reply(API + "parent/children", ShellLogin.fail(3001, "token超时"));
        server.reply(API + "home/login", ok(ShellLogin.USER));
        ShellLogin.start(ChildListActivity.class, null);
        ServerRule.await(() -> server.request("home/login") != null);
        assertEquals(PackageUtils.jniEncryptPwd("newpwd1"), server.request("home/login").params.get("password"));
    }

    @Test
    public void changesThePhoneNumberWithAnSmsCode() {
        server.reply(API + "home/validatePwd", ok("\"ok\""));
        server.reply(API + "home/sendSMS", ok("\"\""));
        server.reply(API + "home/modifyMobile", ok("\"\""));
        View me = openMe();
        me.findViewById(R.id.btn_modify_telephone).performClick();
        // Changing a bound number asks for confirmation first, showing the masked current number.
        assertTrue(dialogTexts(), dialogTexts().contains("确定更换已绑定的手机号138****0000吗？"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换手机号");
        ModifyTelephoneActivity screen = ShellLogin.startNext(ModifyTelephoneActivity.class);

        setText(screen, R.id.txt_old_password, PASSWORD);
        screen.findViewById(R.id.btn_validation).performClick();
        // The number fields appear only after the password check succeeds.
        ServerRule.await(() -> screen.findViewById(R.id.modify_phone_relative_layout).getVisibility() == View.VISIBLE);
        setText(screen, R.id.edit_input_telephone, "13900000000");
        screen.findViewById(R.id.txt_get_identifying_code).performClick();
        ServerRule.await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The new number is sent to sendSMS encrypted, like a password.
        assertEquals(PackageUtils.jniEncryptPwd("13900000000"), server.request("home/sendSMS").params.get("mobile"));
        assertEquals("", dialogTexts());

        setText(screen, R.id.edit_identifying_code, "1234");
        screen.findViewById(R.id.btn_confirm).performClick();
        ServerRule.await(screen::isFinishing);
        assertEquals("1234", server.request("home/modifyMobile").params.get("code"));
        assertEquals("修改手机成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After the screen closes, the tab shows the new number masked and GlobalVariables holds
        // it in full.
        ShellLogin.awaitText(me, "139****0000");
        assertEquals("13900000000", GlobalVariables.getMobile());
    }

    @Test
    public void bindsANumberToAnAccountWithoutOne() {
        server.reply(API + "home/bindMobile", ok("\"\""));
        // Removing the mobile field makes the account unbound. The button then opens the screen
        // directly with no dialog or password step, and the bind request is used.
        View me = openMe(ShellLogin.USER.replace("\"mobile\":\"13800000000\",", ""));
        me.findViewById(R.id.btn_modify_telephone).performClick();
        ModifyTelephoneActivity screen = ShellLogin.startNext(ModifyTelephoneActivity.class);
        setText(screen, R.id.edit_input_telephone, "13900000000");
        setText(screen, R.id.edit_identifying_code, "1234");
        screen.findViewById(R.id.btn_confirm).performClick();
        ServerRule.await(() -> "绑定手机成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("1234", server.request("home/bindMobile").params.get("code"));
        ShellLogin.awaitText(me, "139****0000");
        assertEquals("13900000000", GlobalVariables.getMobile());
    }

    @Test
    public void aNumberBoundElsewhereCanBeAppealed() {
        server.reply(API + "home/getCode", ok("\"\""));
        // A 1003 failure carries t002 as its message. The appeal screen shows that message as the
        // user name and never shows the code.
        server.reply(API + "home/getUserInfo", ShellLogin.fail(1003, "t002"));
        server.reply(API + "home/appealMobile", ok("{\"data\":\"ok\"}"));
        main = ShellLogin.logIn(server);
        // from=false and the number are passed as extras, the way the screen is opened for a
        // number that is already bound.
        Intent intent = new Intent(main, AccountAppealActivity.class).putExtra("phone_num", "13900000000").putExtra("from", false);
        AccountAppealActivity appeal = ShellLogin.start(AccountAppealActivity.class, intent);

        appeal.findViewById(R.id.txt_get_identifying_code).performClick();
        ServerRule.await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("13900000000", server.request("home/getCode").params.get("mobile"));
        assertEquals("", dialogTexts());
        setText(appeal, R.id.edit_identifying_code, "1234");
        appeal.findViewById(R.id.btn_confirm).performClick();
        ServerRule.await(() -> appeal.findViewById(R.id.correlate_txt).isShown());
        assertEquals("13900000000", server.request("home/getUserInfo").params.get("mobile"));
        assertEquals("1234", server.request("home/getUserInfo").params.get("code"));
        assertEquals("t002", ShellLogin.text(appeal.getWindow().getDecorView(), R.id.user_name));
        assertTrue(!texts(appeal.getWindow().getDecorView()).contains("1003"));

        appeal.findViewById(R.id.correlate_txt).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ServerRule.await(appeal::isFinishing);
        // Confirming the dialog appeals with type relAccount for the login name shown.
        assertEquals("relAccount", server.request("home/appealMobile").params.get("type"));
        assertEquals("t002", server.request("home/appealMobile").params.get("loginName"));
        assertEquals("操作成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addressBookListsParentsAndResetsAPassword() {
        // An empty parent list shows 没有班级数据. The reply is then replaced and the screen is opened
        // again.
        server.reply(API + "class/getParentInfo", ok("{\"parentList\":[]}"));
        server.reply(API + "home/resetStuPwd", ok("\"\""));
        View me = openMe();
        tap(me, main.getString(R.string.pc_item_btn_address_rl));
        ShellLogin.awaitText(ShellLogin.startNext(AddressListActivity.class).getWindow().getDecorView(), "没有班级数据");
        server.reply(API + "class/getParentInfo", ok("{\"parentList\":[{\"userId\":\"s1\",\"userName\":\"王同学\"}]}"));
        tap(me, main.getString(R.string.pc_item_btn_address_rl));
        AddressListActivity book = ShellLogin.startNext(AddressListActivity.class);
        View root = book.getWindow().getDecorView();
        ShellLogin.awaitText(root, "王同学");
        // The class id c1 comes from the logged-in user.
        assertEquals("c1", server.request("class/getParentInfo").params.get("classId"));

        root.findViewById(R.id.btn_reset_pwd).performClick();
        View popup = book.findViewById(R.id.ll_mc);
        // The reset button opens an in-activity popup, and confirming it sends the student's id.
        assertEquals(View.VISIBLE, popup.getVisibility());
        ShellLogin.tapPopup(R.id.btn_confirm);
        ServerRule.await(() -> "王同学密码已成功重置".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("s1", server.request("home/resetStuPwd").params.get("stuId"));
    }

    @Test
    public void childrenAreListedAndMoreCanBeBound() {
        // One child entry. The second child is the same JSON with the name replaced.
        String child = "{\"name\":\"小明\",\"vip\":false,\"vipLevel\":1,\"userInfo\":{\"id\":\"k1\",\"name\":\"小明\",\"avatar\":\"\"}}";
        server.reply(API + "parent/children", ok("[]"));
        tap(openMe(), "我的孩子");
        ChildListActivity children = ShellLogin.startNext(ChildListActivity.class);
        ShellLogin.awaitText(children.getWindow().getDecorView(), "我的孩子|您还没有绑定孩子|");
        children.findViewById(R.id.head_right_view).performClick();
        BindChildActivity bind = ShellLogin.startNext(BindChildActivity.class);

        server.reply(API + "parent/bind", ok("\"绑定成功\""));
        // After binding, the list is fetched again and now returns two children.
        server.reply(API + "parent/children", ok("[" + child + "," + child.replace("小明", "小红") + "]"));
        ((RegisterEditItem) bind.findViewById(R.id.childUserName)).getEditText().setText("xh01");
        ((RegisterEditItem) bind.findViewById(R.id.childPassword)).getEditText().setText("pw1234");
        ((RegisterEditItem) bind.findViewById(R.id.nameEdit)).getEditText().setText("小红");
        bind.findViewById(R.id.btn_next_step).performClick();
        ServerRule.await(bind::isFinishing);
        ShellLogin.awaitText(children.getWindow().getDecorView(), "小红");
        assertTrue(!texts(children.getWindow().getDecorView()).contains("您还没有绑定孩子"));
        // The child's login name is encrypted with jniEncryptPwd before sending.
        assertEquals(PackageUtils.jniEncryptPwd("xh01"), server.request("parent/bind").params.get("loginName"));
        assertEquals("小红", server.request("parent/bind").params.get("userName"));

        // unbinding both children brings the empty-list prompt back
        server.reply(API + "parent/unbind", ok("\"\""));
        // Unbinds twice, waiting each time for the list size to drop to 1 and then 0. count copies
        // left because the lambda needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            tap(children.getWindow().getDecorView(), "解绑");
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            int count = left;
            ServerRule.await(() -> children.children.size() == count);
        }
        ShellLogin.awaitText(children.getWindow().getDecorView(), "您还没有绑定孩子");
    }

    @Test
    public void aboutUsOpensTheUserAgreement() {
        // the splash's agreement step, which the signature check keeps from running here
        AgreementManager.getInstance().hasUpdate(RuntimeEnvironment.getApplication());
        tap(openMe(), "关于我们");
        AboutUsActivity about = ShellLogin.startNext(AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
        about.findViewById(R.id.tv_about_agreement).performClick();
        AgreementActivity agreement = ShellLogin.startNext(AgreementActivity.class);
        TbsWebView page = (TbsWebView) agreement.findViewById(R.id.agreement_webview);
        // The agreement loads from the bundled asset file.
        assertEquals("file:///android_asset/UserAgreeMent/agreement1.html", page.getUrl());
    }

    @Test
    public void aBadRatingLeadsToCustomerService() {
        tap(openMe(), main.getString(R.string.pc_item_evaluation_rl));
        // A bad rating in the evaluation dialog opens the customer-service web page.
        ShadowDialog.getLatestDialog().findViewById(R.id.evaluation_bad).performClick();
        CustomServiceActivity service = ShellLogin.startNext(CustomServiceActivity.class);
        String url = ((TbsWebView) service.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.startsWith("http://kefu.example/webim/im.html"));
    }

    @Test
    public void aVirtualMarkerGetsOnlyMarkingAndMe() {
        // The lkRater role gets only the 阅卷 and 我 tabs and never requests the menu list.
        main = ShellLogin.logIn(server, ShellLogin.USER.replace("\"userRole\":\"teacher\"", "\"userRole\":\"lkRater\""));
        ShellLogin.settle();
        View tabs = main.findViewById(R.id.main_tabwidget);
        assertEquals("阅卷|我|", texts(tabs));
        assertNull(server.request("common/getMenuList"));

        tap(tabs, "我");
        View me = main.findViewById(R.id.tab_content_layout);
        ShellLogin.awaitText(me, "虚拟阅卷");
        String shown = texts(me);
        // The tab for this role hides the mall, phone number and children items.
        assertTrue(shown, !shown.contains("魅力商城") && !shown.contains("手机号") && !shown.contains("我的孩子"));
        tap(me, "虚拟阅卷");
        assertEquals("com.iflytek.mark.ui.virtual.VirtualMarkerActivity", ShellLogin.nextStarted());
    }

    @Test
    public void scanningReportsThatNoCodeWasFound() {
        openMe().findViewById(R.id.btn_scan_code).performClick();
        CaptureActivity scan = ShellLogin.startNext(CaptureActivity.class);
        assertTrue(texts(scan.getWindow().getDecorView()).contains(scan.getString(R.string.capture_no_code)));
        // With no code found, the scanner shows its message and leaves the result cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    /**
     * Each id passed here must belong to an EditText, or the cast fails.
     */
    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
