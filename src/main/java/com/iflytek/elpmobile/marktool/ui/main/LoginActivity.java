/*
 * Login screen that collects an account name and password, fills them from remembered accounts,
 * and sends them to the user manager. On success it opens MainActivity or simply finishes. The
 * isChangyanLogin flag is shared state: it selects which account set the home manager loads, and
 * it drives the hints, default head icon, switch label and save panel. The fields accountNames and
 * accountPopup are shared by the handler, the popup and the adapter callbacks. Delayed handler
 * messages show the frozen-account notice, the forced password change screen and the account list
 * after the screen is set up.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.AccountInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.HeadImageCacheUtil;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.InputValidator;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ClearEditText;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.MessageDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.manager.AccountManager;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.main.adapters.AccountAdapter;
import com.iflytek.elpmobile.marktool.ui.personal.MandatoryChangePwdActivity;
import com.iflytek.elpmobile.marktool.ui.register.WebForgotPwdActivity;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the four bound views, as dismiss listener of the account
 * popup, and as item listener of AccountAdapter.
 */
public class LoginActivity extends BaseActivity implements OnClickListener, OnDismissListener,
        AccountAdapter.OnAccountItemListener {

    /**
     * With SHOW_TYPE_MAIN, back goes through the double-press exit. With SHOW_TYPE_SUB, a
     * successful login by the timed-out user finishes this screen instead of opening MainActivity.
     */
    final static public int SHOW_TYPE_MAIN = 0;
    final static public int SHOW_TYPE_SUB = 1;
    /**
     * One value with four uses: an intent extra value, a handler message code, an ACache key (as
     * its decimal string) and a login error code.
     */
    final static public int ACCOUNT_FROZEN_CODE = 1013;
    final public static String EXTRA_SHOW_TYPE = "showType";
    final public static String EXTRA_WEAK_PWD = "weak_pwd";
    final public static String EXTRA_ACCOUNT_FROZEN = "account_frozen";
    final public static String EXTRA_ACCOUNT_FROZEN_INFO = "account_frozen_info";
    final public static int LOGIN_FROM_NORMAL = 0;
    final public static int LOGIN_FROM_CHANGYAN = 1;
    final public static String EXTRA_LOGIN_FROM = "loginFrom";
    /**
     * Holds the name of the user whose token timed out; it is compared with the typed name after
     * login.
     */
    final public static String EXTRA_TOKEN_OUT_TIME = "tokenOutTime_User";

    static String TAG = "main.LoginActivity";
    /**
     * A second back press within 3000 ms of the first releases the component factory.
     */
    final private static long EXIT_INTERVAL_MS = 3000l;
    /**
     * Handler message codes; ACCOUNT_FROZEN_CODE is handled by the same handler as a third code.
     */
    final private static int MSG_SHOW_ACCOUNTS = 1;
    final private static int MSG_WEAK_PWD = 2;
    ClearEditText loginNameEdit, loginPwdEdit;
    /**
     * Refetched from the home manager on each MSG_SHOW_ACCOUNTS; adapter positions index into it,
     * so it must not change while the popup is open.
     */
    ArrayList<String> accountNames;
    ImageView headImage = null;
    View historyLayout;
    /**
     * Non-null only while the popup is showing; the handler uses that to toggle it.
     */
    PopupWindow accountPopup;
    int showType = SHOW_TYPE_MAIN;
    boolean isChangyanLogin = false;
    private LoadingDialog loadingDialog;
    /**
     * Timestamps of the exit double-press; zero means no press has been recorded yet.
     */
    private long firstBackPressTime, secondBackPressTime;
    private Button loginButton, switchButton;
    private RelativeLayout savePanel;
    private ImageView historyArrow;
    private View accountLayout;
    private TextView forgetPwdText;
    private ListView accountListView;
    private ArrayAdapter<String> historyAdapter;
    private int loginFrom = LOGIN_FROM_NORMAL;
    /**
     * Null when the extra is absent; TextUtils.equals treats that as no match.
     */
    String tokenOutTimeUser = "";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ACCOUNTS:
                    // Drops the previous list so the popup always reflects the manager's current
                    // accounts.
                    if (accountNames != null && accountNames.size() > 0) {
                        accountNames.clear();
                        accountNames = null;
                    }
                    accountNames = ComponentFactory.getInstance().getHomeManager().getAccountNames();
                    // Hides the soft keyboard before the popup is toggled.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null && imm != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // Tapping the history row while the popup is open closes it instead of
                    // reopening it; nothing is shown when there are no saved accounts.
                    if (accountPopup != null) {
                        accountPopup.dismiss();
                        accountPopup = null;
                    } else if (accountNames != null && accountNames.size() > 0) {
                        showAccountPopup();
                    }
                    break;
                case MSG_WEAK_PWD:
                    // Opens the forced password change screen and deletes the ACache flag so it
                    // triggers only once.
                    startActivity(new Intent(LoginActivity.this, MandatoryChangePwdActivity.class));
                    ACache.get(LoginActivity.this).remove(EXTRA_WEAK_PWD);
                    break;
                case ACCOUNT_FROZEN_CODE:
                    showAccountFrozenMessage((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each edit of the name field looks up a stored password for the full current text, so typing
     * "abc" queries "a", "ab" and "abc". An unknown name clears the password field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String account = loginNameEdit.getText().toString();
            String pwd = ComponentFactory.getInstance().getHomeManager().getPasswordByName(account);
            if (pwd != null) {
                loginPwdEdit.setText(pwd);
            } else {
                loginPwdEdit.setText("");
            }
            // Uses the cached head image of the typed account if there is one; otherwise, or when
            // the field is empty, it falls back to the mode's default icon.
            if (s.length() > 0) {
                Bitmap headBitmap = HeadImageCacheUtil.loadHeadImage(account);
                if (headBitmap == null) {
                    updateHeadImage();
                } else {
                    headImage.setImageBitmap(headBitmap);
                }
            } else {
                updateHeadImage();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Falls back to the built-in frozen-account text when the given message is null or empty.
     */
    final void showAccountFrozenMessage(String msg) {
        String message = "账户已冻结，如有问题请与在线客服沟通";
        if (!TextUtils.isEmpty(msg)) message = msg;
        MessageBox.showMessage(getContext(), message);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mNeedFinishAnim = false;
        setContentView(R.layout.login_activity);

        // Order matters: initIntentData sets the mode and loads the home manager before
        // loadAccountInput reads stored passwords. Views must be found before listeners are bound
        // or updated.
        initIntentData();
        initViews();
        bindListeners();

        updateHeadImage();
        updateSwitchButton();
        loadAccountInput();
    }

    /**
     * 界面跳转的约定主要采用 Intent extra 字段来传递数据
     */
    private void initIntentData() {
        // The default is -1, so an absent extra never matches 1013.
        if (getIntent().getIntExtra(EXTRA_ACCOUNT_FROZEN, -1) == ACCOUNT_FROZEN_CODE) {
            sendAccountFrozenMessage(getIntent().getStringExtra(EXTRA_ACCOUNT_FROZEN_INFO));
        }

        showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, SHOW_TYPE_MAIN);
        loginFrom = getIntent().getIntExtra(EXTRA_LOGIN_FROM, LOGIN_FROM_NORMAL);
        tokenOutTimeUser = getIntent().getStringExtra(EXTRA_TOKEN_OUT_TIME);

        // The saved mode is restored only for LOGIN_FROM_CHANGYAN launches; it is the mode stored
        // after the last successful login. Other launches start in the default mode.
        if (loginFrom == LOGIN_FROM_CHANGYAN) {
            isChangyanLogin = SharedPrefsUtils.getBoolean2(
                    "key_is_changyan", false);
        }
        // Points the home manager at the account set for this mode and reloads it, then stores the
        // mode shown by the UI.
        ComponentFactory.getInstance().getHomeManager().setChangyan(isChangyanLogin);
        ComponentFactory.getInstance().getHomeManager().load();
        SharedPrefsUtils.putBoolean2("key_is_cy_login_ui", isChangyanLogin);

        // The weak password flag is stored as a string equal to its own key. The 150 ms delay
        // posts the screen change after creation finishes.
        if (TextUtils.equals(ACache.get(this).getAsString(EXTRA_WEAK_PWD), EXTRA_WEAK_PWD)) {
            handler.sendEmptyMessageDelayed(MSG_WEAK_PWD, 150);
        }

        //账户被冻结
        String msg = ACache.get(this).getAsString(String.valueOf(ACCOUNT_FROZEN_CODE));
        // A frozen notice cached under the code's string key is shown once, then removed.
        if (msg != null) {
            sendAccountFrozenMessage(msg);
            ACache.get(this).remove(String.valueOf(ACCOUNT_FROZEN_CODE));
        }
    }

    /**
     * Posts the frozen notice 150 ms later through the handler instead of showing it during setup.
     */
    private void sendAccountFrozenMessage(String msg) {
        Message m = Message.obtain();
        m.what = ACCOUNT_FROZEN_CODE;
        m.obj = msg;
        handler.sendMessageDelayed(m, 150);
    }

    /**
     * accountLayout is the anchor of the account popup and sets its width.
     */
    private void initViews() {
        loginNameEdit = (ClearEditText) findViewById(R.id.login_name);
        loginPwdEdit = (ClearEditText) findViewById(R.id.login_pwd);
        accountLayout = findViewById(R.id.accont_rl);
        loginButton = (Button) findViewById(R.id.login_btn);
        switchButton = (Button) findViewById(R.id.switch_btn);
        historyLayout = findViewById(R.id.history_rl);
        historyArrow = (ImageView) findViewById(R.id.History);
        headImage = (ImageView) findViewById(R.id.head_image);
        savePanel = (RelativeLayout) findViewById(R.id.save_rl);
        forgetPwdText = (TextView) findViewById(R.id.btn_forget);
    }

    /**
     * Only the name field has a watcher, so password edits never trigger a lookup.
     */
    private void bindListeners() {
        loginNameEdit.addTextChangedListener(textWatcher);
        loginButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
    }

    /**
     * 切换登录，需要重新读取所有记住密码的账户信息
     */
    private void switchLoginMode() {
        // Reports the mode switch to the analytics client before changing any state.
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1004", null);
        loginNameEdit.requestFocus();
        // Flips the mode, then repeats the reload sequence from initIntentData. load must run
        // before loadAccountInput, because that method reads passwords for the reloaded account
        // set.
        isChangyanLogin = !isChangyanLogin;
        ComponentFactory.getInstance().getHomeManager().setChangyan(isChangyanLogin);
        ComponentFactory.getInstance().getHomeManager().load();
        SharedPrefsUtils.putBoolean2("key_is_cy_login_ui", isChangyanLogin);
        updateSwitchButton();
        updateHeadImage();
        loadAccountInput();
    }

    /**
     * The button label offers the other mode. The save panel is hidden in Changyan mode and
     * visible otherwise.
     */
    private void updateSwitchButton() {
        if (isChangyanLogin) {
            switchButton.setText(getString(R.string.app_login_switch_zhixue_prompt_str));
            savePanel.setVisibility(View.INVISIBLE);
        } else {
            switchButton.setText(getString(R.string.app_login_switch_changyan_prompt_str));
            savePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each mode remembers its last name under its own preference key.
     */
    private void loadAccountInput() {
        String nameTemp = "";
        if (isChangyanLogin) {
            nameTemp = SharedPrefsUtils.getString2("key_cy_StudentNumber", "");
        } else {
            nameTemp = SharedPrefsUtils.getString2("key_StudentNumber", "");
        }

        if (isChangyanLogin) {
            loginNameEdit.setHint(R.string.app_login_changyan_login_name_hint);
            loginPwdEdit.setHint(R.string.app_login_login_password_hint);
        } else {
            loginNameEdit.setHint(R.string.app_login_zhixue_login_name_hint);
            loginPwdEdit.setHint(R.string.app_login_login_password_hint);
        }

        // Setting the name fires the text watcher, which already fills the password and head
        // image. The password is set again here so the cursor can go to its end; a stored "abc123"
        // puts the cursor at 6.
        if (!StringUtils2.isEmpty(nameTemp)) {
            String pwdTemp = ComponentFactory.getInstance().getHomeManager()
                    .getPasswordByName(nameTemp);
            loginNameEdit.setText(nameTemp);
            loginPwdEdit.setText(pwdTemp);
            if (pwdTemp != null) {
                loginPwdEdit.setSelection(pwdTemp.length());
            }
            loginPwdEdit.requestFocus();
            Bitmap headBitmap = HeadImageCacheUtil.loadHeadImage(nameTemp);
            if (headBitmap != null) {
                headImage.setImageBitmap(headBitmap);
            }
            historyLayout.setVisibility(View.VISIBLE);
            historyArrow.setImageResource(R.drawable.ic_down);
        } else {
            // With no remembered name, both fields are cleared and the history row is hidden.
            loginNameEdit.setText(null);
            loginPwdEdit.setText(null);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the mode's default icon and overwrites any cached account picture.
     */
    final void updateHeadImage() {
        if (isChangyanLogin) {
            headImage.setImageResource(R.drawable.icon_changyan);
        } else {
            headImage.setImageResource(R.drawable.ic_default_login);
        }
    }

    /**
     * Called from the handler only when accountNames is non-empty. The popup is focusable, closes
     * on outside touch, takes accountLayout's current width and reports dismissal to onDismiss.
     */
    final void showAccountPopup() {
        historyArrow.setImageResource(R.drawable.ic_up);
        historyAdapter = new AccountAdapter(this, R.layout.account_item, accountNames, this, isChangyanLogin);
        accountListView = new ListView(this);
        accountListView.setDividerHeight(0);
        accountListView.setAdapter(historyAdapter);
        int popWidth = accountLayout.getWidth();
        accountPopup = new PopupWindow(accountListView, popWidth, LayoutParams.WRAP_CONTENT, true);
        accountPopup.setOutsideTouchable(true);
        Drawable popwindow_bg = new ColorDrawable(Color.parseColor("#ebf4f1"));
        accountPopup.setBackgroundDrawable(popwindow_bg);
        accountPopup.setOnDismissListener(this);
        accountPopup.showAsDropDown(accountLayout, 0, 0);
    }

    @Override
    public void OnItemClick(int position) {
        // Ignores positions past the end of the list.
        if (position < accountNames.size()) {
            String nameTemp = accountNames.get(position);
            if (!TextUtils.isEmpty(nameTemp)) {
                String pwdTemp = ComponentFactory.getInstance().getHomeManager()
                        .getPasswordByName(nameTemp);
                loginNameEdit.setText(nameTemp);
                loginPwdEdit.setText(pwdTemp);
                if (pwdTemp != null) {
                    loginPwdEdit.setSelection(pwdTemp.length());
                }

                loginPwdEdit.requestFocus();
                // dismiss also calls onDismiss, which resets the arrow; the reference is cleared
                // here as well.
                accountPopup.dismiss();
                accountPopup = null;
                Bitmap headBitmap = HeadImageCacheUtil.loadHeadImage(nameTemp);
                if (headBitmap != null) {
                    headImage.setImageBitmap(headBitmap);
                }
            }
        }
    }

    @Override
    public void OnItemDel(final int which) {
        // The same index is used both to read the name and to remove the account from the home
        // manager.
        final String name = accountNames.get(which);
        MessageDialog.createWithListener(this, getString(
                R.string.app_login_account_delete_prompt_str, name),
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onRightClick(View button) {
                        // The right button only closes the popup; no account is removed.
                        accountPopup.dismiss();
                        accountPopup = null;
                    }

                    @Override
                    public void onLeftOrMidleClick(View button) {
                        String inputName = loginNameEdit.getText().toString().trim();
                        AccountManager manager = ComponentFactory.getInstance().getHomeManager();
                        manager.removeAccount(which);
                        // If the deleted account is the one typed in, the fields switch to the
                        // manager's first remaining account. When none is left, the fields, the
                        // stored name and the history row are cleared.
                        if (inputName.equals(name)) {
                            AccountInfo info = manager.getAccount(0);
                            if (info != null) {
                                String userNo = info.getName();
                                loginNameEdit.setText(userNo);
                                loginPwdEdit.setText(info.getPassword());
                                ComponentFactory.getInstance().getHomeManager()
                                        .setStudentNumber(userNo);
                            } else {
                                loginNameEdit.setText("");
                                loginPwdEdit.setText("");
                                manager.setStudentNumber("");
                                historyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Deleting a different account leaves the fields alone unless it was
                            // the last one.
                            int number = ComponentFactory.getInstance()
                                    .getHomeManager().getAccountCount();
                            if (number == 0) {
                                loginNameEdit.setText("");
                                loginPwdEdit.setText("");
                                manager.setStudentNumber("");
                                historyLayout.setVisibility(View.GONE);
                            }
                        }

                        accountPopup.dismiss();
                        accountPopup = null;
                    }
                }).show();
    }

    @Override
    public void onDismiss() {
        historyArrow.setImageResource(R.drawable.ic_down);
        accountPopup = null;
    }

    /**
     * The name is trimmed but the password is not. The request goes out only if both validators
     * accept the input.
     */
    private void doLogin() {
        FeatureFlags.logEnabled = false;
        final String loginName = loginNameEdit.getText().toString().trim();
        final String loginPwd = loginPwdEdit.getText().toString();

        if (InputValidator.checkAccountInput(this, loginName)
                && InputValidator.checkLoginPassword(this, loginPwd)) {
            // The loading dialog stays up until one of the callbacks dismisses it.
            showLoadingDialog(getString(R.string.app_login_on_login_way_prompt_str));
            ComponentFactory.getInstance().getUserManager().login(loginName, loginPwd, isChangyanLogin, true, new
                    BaseResponseHandler.CommonHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            dismissLoadingDialog();
                            // After a successful login, the mode is stored for the next launch,
                            // the account is remembered and auto login is turned on.
                            SharedPrefsUtils.putBoolean2("key_is_changyan", isChangyanLogin);
                            ComponentFactory.getInstance().getHomeManager().addAccount(loginName, loginPwd);
                            ComponentFactory.getInstance().getHomeManager().setAutoLogin(true);
                            // For example, if the token of "u1" timed out and "u1" logs in again,
                            // this screen finishes and returns to the previous one; if "u2" logs
                            // in, MainActivity opens.
                            if (showType == SHOW_TYPE_SUB && TextUtils.equals(tokenOutTimeUser, loginName)) {
                                finish();
                            } else {
                                enterMainActivity();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String error) {
                            dismissLoadingDialog();
                            Logger.log(TAG, "onFailed>>errorCode==" + errorCode);
                            // Error 1009 opens the password change screen only outside Changyan
                            // mode. 1013 shows the frozen notice, and any other error is shown as
                            // a 2-second toast.
                            if (!isChangyanLogin && errorCode == 1009) {
                                startActivity(new Intent(LoginActivity.this, MandatoryChangePwdActivity.class));
                            } else if (ACCOUNT_FROZEN_CODE == errorCode) {
                                showAccountFrozenMessage(error);
                            } else {
                                CustomToast.showWithDuration(LoginActivity.this, error, 2000);
                            }
                        }
                    });
        }
    }

    /**
     * Needs a login result in GlobalVariables. It finishes every LoginActivity on the activity
     * stack before starting MainActivity.
     */
    final void enterMainActivity() {
        UploadHelper.updateUplaodStatus(GlobalVariables.getLoginResult().getUser().getId());
        AppEngine2.getInstance().getActivityStack().finishActivitiesOfClass(LoginActivity.class);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces any open loading dialog, so at most one is shown at a time.
     */
    private void showLoadingDialog(String text) {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(text);
        }
    }

    final void dismissLoadingDialog() {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Lock object shared by the two loading dialog methods.
     */
    private final String dialogLock = "dialogLocker";


    @Override
    public void onBackPressed() {
        // Only the main login screen uses the double-press exit; the sub screen closes normally.
        if (showType == SHOW_TYPE_MAIN) {
            handleExitPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 处理退出应用
     */
    private void handleExitPress() {
        // The first press records its time and shows the exit prompt. For a press at 0 ms, a
        // second press at 2500 ms releases the components, while one at 4000 ms starts a new
        // window from 4000 and shows the prompt again.
        if (firstBackPressTime == 0) {
            firstBackPressTime = System.currentTimeMillis();
            CustomToast.showWithDuration(this, getString(R.string.app_main_exit_prompt_str),
                    2000);
        } else {
            secondBackPressTime = System.currentTimeMillis();
            if (secondBackPressTime - firstBackPressTime > EXIT_INTERVAL_MS) {
                firstBackPressTime = secondBackPressTime;
                CustomToast.showWithDuration(this, getString(R.string.app_main_exit_prompt_str),
                        2000);
            } else {
                // debugMode is reset only on that channel before the release.
                if (AppInfo.isZhiKeChannel()) {
                    FeatureFlags.debugMode = false;
                }
                ComponentFactory.getInstance().release();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.switch_btn:
                switchLoginMode();
                break;
            // The account list opens 300 ms after the keyboard is hidden.
            case R.id.history_rl:
                InputMethodUtils.hideSoftInput(this);
                handler.sendEmptyMessageDelayed(MSG_SHOW_ACCOUNTS, 300);
                break;
            case R.id.btn_forget:
                openForgotPassword();
                break;
            default:
                break;
        }
    }

    private void openForgotPassword() {
        WebForgotPwdActivity.start(this);
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    /**
     * Removes pending delayed messages so none run after the activity is destroyed.
     */
    @Override
    public void onDestroyActivity() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // 收到新密码后自动登录
            case 10006:
                // Puts the received password in the field and logs in with whatever name is
                // currently in the name field.
                loginPwdEdit.setText((String) msg.obj);
                doLogin();
                break;
            default:
                break;
        }

        return false;
    }
}
