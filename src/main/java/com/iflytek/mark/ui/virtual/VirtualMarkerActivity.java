/*
 * Screen where the user enters a teacher name and picks a school. onCreate builds the views and
 * asks the presenter to load the teacher info; the presenter's callbacks fill the name field and
 * the school label, and the label's tag holds the school id. Tapping the school row opens a pop
 * window, filled once from the presenter's cached data, and a selection there updates the label.
 * Confirm commits the name and the tagged id. The back button and system back are both blocked
 * while the presenter reports no school set.
 */
package com.iflytek.mark.ui.virtual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;
import com.iflytek.mark.ui.virtual.popwindow.SchoolListRecyclerAdapter;
import com.iflytek.mark.ui.virtual.popwindow.SchoolPopWindow;

public class VirtualMarkerActivity extends MvpActivity
        implements View.OnClickListener, VirtualContract.IVirtualView,
        SchoolListRecyclerAdapter.SchoolListClickListener {

    private View virtualMakerLayout;
    private EditText userNameEdit;
    private TextView schoolNameView;

    private LoadingDialog loadingDialog;

    private SchoolPopWindow schoolListPopWindow;

    private VirtualPresenter presenter;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {

        // initPresenter also stores the presenter in a field, which loadSchoolList and every click
        // handler use, so it must run before them.
        return initPresenter();
    }

    /**
     * 启动虚拟评卷设置页面
     *
     * @param context
     */
    public static void start(Context context) {
        // Starts the screen only from an Activity context; any other context does nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, VirtualMarkerActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_marker);

        initViews();

        // Starts the first query at once; its result fills the name and school that the rest of
        // the screen relies on.
        loadSchoolList();
    }

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_virtual_set_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.lay_school).setOnClickListener(this);
        virtualMakerLayout = findViewById(R.id.lay_virtual_maker);
        userNameEdit = (EditText) findViewById(R.id.edt_user_name);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
    }

    private void loadSchoolList() {
        presenter.querySchoolList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            checkSetupThenFinish();
        } else if (id == R.id.btn_sure) {
            submitUserSet();
        } else if (id == R.id.lay_school) {
            showPopWindow();
        }
    }

    @NonNull
    public VirtualContract.IVirtualViewPresenter initPresenter() {

        presenter = new VirtualPresenter();

        return presenter;
    }

    @Override
    public void showLoading(String msg) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(msg);
    }

    @Override
    public void showToast(String msg) {
        CustomToast.showShort(this, msg);
    }

    @Override
    public void dismissLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPopWindow() {
        // The pop window is created once and reused on later taps.
        if (schoolListPopWindow == null) {
            schoolListPopWindow = new SchoolPopWindow(this);
            schoolListPopWindow.setSchoolSelectListener(this);
        }
        // The list is loaded only while the window has none. If the presenter has no data yet and
        // returns null, loading is tried again on the next open.
        if (schoolListPopWindow.getSchoolItems() == null) {
            schoolListPopWindow.setSchoolItems(presenter.getSchoolList());
            schoolListPopWindow.selectSchool(presenter.getDefaultSchool());
            schoolListPopWindow.refreshList();
        }
        // Anchored to the root layout at the bottom center, with no offset.
        schoolListPopWindow.showAtLocation(virtualMakerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showCurTeacherName(String name) {
        userNameEdit.setText(name);
        // Reads the text back from the field and moves the cursor to its end when it is not empty.
        String str = userNameEdit.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            userNameEdit.setSelection(str.length());
        }
    }

    @Override
    public void showCurSchoolName(SchoolItemInfo school) {

        if (school != null) {
            schoolNameView.setText(school.getName());
            // The id stored in the tag is what submitUserSet sends, so the label text and the tag
            // must change together.
            schoolNameView.setTag(school.getId());
        }
    }

    @Override
    public void onSchoolSelect(SchoolItemInfo akeSchool) {

        if (akeSchool != null) {
            // Shows the picked school and titles the window with its name before closing it.
            showCurSchoolName(akeSchool);
            if (schoolListPopWindow != null) {
                schoolListPopWindow.setTitle(akeSchool.getName());
                schoolListPopWindow.dismiss();
            }
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void submitUserSet() {

        // The tag is set only after a school has been shown, so Confirm does nothing until then.
        if (userNameEdit.getText() != null && schoolNameView.getTag() != null) {
            presenter.commitUserSet(userNameEdit.getText().toString(), schoolNameView.getTag().toString());
        }
    }

    private void checkSetupThenFinish() {

        // Uses the same rule as onBackPressed: leave only when isSchoolSet is true, otherwise show
        // a toast.
        if (presenter.isSchoolSet()) {
            finish();
        } else {
            CustomToast.showShort(this, "请先设置并确认您的个人信息");
        }
    }

    @Override
    public void onBackPressed() {

        if (presenter.isSchoolSet()) {
            super.onBackPressed();
        } else {
            CustomToast.showShort(this, "请先设置并确认您的个人信息");
        }
    }
}
