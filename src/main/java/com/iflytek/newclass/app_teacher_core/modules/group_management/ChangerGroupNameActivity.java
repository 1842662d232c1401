/*
 * Lets the user rename one group: the group arrives as a parcelable in the launching intent, its
 * current name is prefilled into an edit field, and the done button sends the new name through
 * UpdateGroupInfoPresenter. initData must run before initEvent, because initEvent reads groupInfo,
 * and initView must run before it too, because initEvent uses nameEdit. On success the group id
 * and the new name are posted on the default EventBus and the screen closes. On failure the
 * presenter's message is shown. Leaving with unsaved edits asks for confirmation first.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.StringPair;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.UpdateGroupInfoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.MessageView;
import com.iflytek.newclass.app_teacher_core.utils.CharRemovalFilter;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改分组名称
 */
public class ChangerGroupNameActivity extends BaseMvpActivity implements View.OnClickListener, MessageView {
    /**
     * Key that start() writes and initData reads back; both sides must use the same string.
     */
    private static final String EXTRA_GROUP_INFO = "GroupInfo";
    public static final String LOG_TAG = "ChangerGroupName";

    private GroupInfo groupInfo;
    private UpdateGroupInfoPresenter presenter;

    private LinearLayout leftLayout;
    private IflytekTextView backView;
    private IflytekTextView cancelView;
    private IflytekTextView titleView;
    private IflytekTextView nextView;

    EditText nameEdit;
    TextView sizeText;

    /**
     * A null info produces a screen that shows a toast and finishes at once in initData.
     */
    public static void start(Context context, GroupInfo info) {
        Intent intent = new Intent(context, ChangerGroupNameActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_GROUP_INFO, info);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_changer_group_name;
    }

    @Override
    public void initData() {
        // With no extras or no parcel, groupInfo stays null, so the screen shows a toast and
        // finishes, and no presenter is created.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            this.groupInfo = b.getParcelable(EXTRA_GROUP_INFO);
        }

        if (this.groupInfo == null) {
            ToastHelper.showToast(this, "数据异常，请前往官网下载最新正版应用进行使用");
            finish();

        } else {
            presenter = new UpdateGroupInfoPresenter(this);
            addPresenter(presenter);
        }
    }

    @Override
    public void initView() {
        initTitleBar5();

        nameEdit=$(R.id.et_name);
        sizeText=$(R.id.tv_name_size);
        // Every edit passes through the default CharRemovalFilter; the watcher keeps the length
        // counter in sync.
        nameEdit.setFilters(new CharRemovalFilter[]{CharRemovalFilter.defaultFilter()});
        nameEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // setText fires textWatcher, so the counter shows the prefilled name's length; moving the
        // selection to the end puts the cursor after that text.
        nameEdit.setText(this.groupInfo.getName());
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onClick(View view) {
        // Debounce: lastClickTime only moves on accepted clicks, so taps at 1000 ms and 1300 ms
        // keep the first and drop the second; a tap at 1600 ms is accepted (600 ≥ 500).
        long currTimeStamp = System.currentTimeMillis();
        if (currTimeStamp - lastClickTime < 500) {
            return;
        }
        lastClickTime = currTimeStamp;

        // Cancel goes through onBackPressed so it gets the same unsaved-changes check as the
        // system back key.
        if (view.getId() == R.id.ib_itv_cancel) {
            this.onBackPressed();
            return;
        }

        if (view.getId() == R.id.ib_itv_next) {
            if (TextUtils.isEmpty(nameEdit.getText())) {
                ToastHelper.showToast(this, "请输入分组名称");
                return;
            }

            // Exact string equality, so a name differing only by whitespace counts as changed and
            // is sent.
            if (nameEdit.getText().toString().equals(this.groupInfo.getName())) {
                ToastHelper.showToast(this, "分组名称未发生改变");
                return;
            }

            // The progress indicator is hidden again in showMessage on failure or in onGroupNameUpdated
            // on success.
            showProgress();
            presenter.updateGroupInfo(this.groupInfo.getGroupId(), nameEdit.getText().toString());
            return;
        }
    }

    /**
     * Hides the back arrow and shows text buttons for cancel and done, both routed to onClick.
     */
    private void initTitleBar5(){
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.GONE);
        cancelView = $(R.id.ib_itv_cancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setTextColor(Color.parseColor("#111111"));
        cancelView.setText("取消");
        titleView = $(R.id.ib_itv_title);
        titleView.setText("设置分组名称");
        nextView = $(R.id.ib_itv_next);
        nextView.setVisibility(View.VISIBLE);
        nextView.setTextColor(Color.parseColor("#111111"));
        nextView.setText("完成");

        cancelView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (shouldExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when nothing would be lost (field empty or equal to the original name).
     * Otherwise it shows a dialog and returns false. The left button finishes the activity
     * directly; the right one leaves the user editing.
     */
    private boolean shouldExit() {
        if (TextUtils.isEmpty(nameEdit.getText()) || nameEdit.getText().toString().equals(this.groupInfo.getName())) {
            return true;

        } else {
            DialogHelper.showDefaultDialog(this, "温馨提示", "取消后将不保存当前编辑内容，是否确认取消？", "我要取消", "继续编辑", new DialogHelper.DefaultDialogListener() {
                @Override
                public void leftButtonListener() {
                    ChangerGroupNameActivity.this.finish();
                }

                @Override
                public void rightButtonListener() {
                }
            });

            return false;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Failure callback: hides the progress started in onClick and shows the message from the
        // presenter.
        Log.i(LOG_TAG, "修改分组名称失败,groupId:" + this.groupInfo.getGroupId());
        hideProgress();
        ToastHelper.showToast(this, msg);
    }

    @Override
    public void onGroupNameUpdated() {
        Log.i(LOG_TAG, "修改分组名称成功,groupId:" + this.groupInfo.getGroupId());
        ToastHelper.showToast(this, "修改分组名称成功");
        // The new name is read from the field at this moment, so subscribers receive exactly what
        // was submitted.
        EventBus.getDefault().post(new StringPair(this.groupInfo.getGroupId(), nameEdit.getText().toString()));
        hideProgress();
        finish();
    }

    long lastClickTime = 0L;

    /**
     * Counts characters: onTextChanged keeps the current text and afterTextChanged writes its
     * length, so typing "Group A" shows 7.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = nameEdit.getSelectionStart();
            editEnd = nameEdit.getSelectionEnd();
            sizeText.setText(temp.length() + "");
        }
    };
}
