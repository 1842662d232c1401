/*
 * Builds the screen for creating or editing a student group in a class, using the ids and name
 * passed through the launching Intent. onCreateActivity reads the extras, then binds the views,
 * then fetches the class roster together with the group's current members. Members are marked
 * selected in the roster before it reaches the grid adapter. The field selectedCount, shown on the
 * confirm button, is set from that marking and then moved up or down by each grid tap. Confirm
 * sends the selected ids as one comma-joined string; delete asks first, then removes the group.
 * Both post message 1023 on success and close the screen.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.StudentInfo;
import com.iflytek.homework.ui.adapters.GroupStudentGridAdapter;

import java.util.List;

import org.json.JSONObject;

public class UpdateGroupActivity extends BaseActivity implements View.OnClickListener,
        GroupStudentGridAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private EditText groupNameInput;
    private ImageView deleteButton;
    ExceptionalSituationPromptView promptView;
    LinearLayout contentLayout;
    LoadingDialog loadingDialog;

    private String classId;
    private String subjectCode;
    String groupId;
    private String groupName;
    private GroupStudentGridAdapter studentAdapter;

    List<StudentInfo> classStudents;
    List<StudentInfo> groupStudents;
    private int selectedCount = 0;

    /**
     * Starts the screen only when a context is given; a null context does nothing. An empty
     * groupId means a new group is being created.
     */
    public static void start(Context context, String subjectCode, String classId,
                             String groupId, String groupName) {
        if (context != null) {
            Intent intent = new Intent(context, UpdateGroupActivity.class);
            intent.putExtra("subjectCode", subjectCode);
            intent.putExtra("classId", classId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // readIntent must run before initViews, because initViews uses groupName and groupId.
        // initViews must run before loadStudents, because loading shows progress in promptView.
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_update_group, null));
        readIntent();
        initViews();
        loadStudents();
    }

    private void readIntent() {
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        groupId = intent.getStringExtra("groupId");
        subjectCode = intent.getStringExtra("subjectCode");
        groupName = intent.getStringExtra("groupName");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        groupNameInput = (EditText) findViewById(R.id.et_group_name);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        loadingDialog = new LoadingDialog(this);

        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);

        if (!TextUtils.isEmpty(groupName)) {
            groupNameInput.setText(groupName);
        }

        // Without a groupId there is nothing on the server to delete, so the delete button is
        // hidden while creating a group.
        if (TextUtils.isEmpty(groupId)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Caps the group name at 40 characters; longer input is cut back as it is typed.
        groupNameInput.addTextChangedListener(new MaxLengthWatcher(40, groupNameInput));
    }

    /**
     * Asks for the class roster and the group's members in one call, and shows the loading state
     * until the reply comes back.
     */
    final void loadStudents() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getStudentInfoByGroupId(this, groupId, classId, subjectCode, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // A bad reply is only logged, and the lists keep their earlier values. On the
                // first load they are still null, so the empty check below turns the failure into
                // the error view.
                try {
                    JSONObject json = new JSONObject(result.toString());
                    Gson gson = new Gson();
                    classStudents = gson.fromJson(json.optString("clazzStudensInfo"), new TypeToken<List<StudentInfo>>() {
                    }.getType());
                    groupStudents = gson.fromJson(json.optString("groupStudentsInfo"), new TypeToken<List<StudentInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty class roster is treated as a failure: the content is hidden and a
                // refresh button is offered.
                if (CollectionUtils.isEmpty(classStudents)) {
                    contentLayout.setVisibility(View.GONE);
                    showLoadError("班级数据为空");
                } else {
                    promptView.hide();
                    contentLayout.setVisibility(View.VISIBLE);
                    showStudents();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                contentLayout.setVisibility(View.GONE);
                showLoadError(desc);
            }
        });
    }

    /**
     * The refresh button calls loadStudents again, so the user can retry as many times as needed.
     */
    final void showLoadError(String desc) {
        promptView.showWithButtonListener(desc, R.drawable.excepion_network_error, "刷新",
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadStudents();
                    }
                });
    }

    /**
     * Only reachable once the user confirms the dialog opened in onClick. On success it sends
     * message 1023 with the deleted groupId through the app engine and closes the screen. On
     * failure the screen stays open and the server's description is shown.
     */
    final void deleteGroup() {
        loadingDialog.show((CharSequence) "正在删除分组");
        ServiceLocator.getInstance().getHomeworkManager().delGroup(this, groupId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                CustomToast.showLong(UpdateGroupActivity.this, "删除分组成功");
                Message message = Message.obtain();
                message.what = 1023;
                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);
                message.setData(bundle);
                getAppEngine().dispatchMessage(message);
                finish();
            }

            @Override
            public void onFailed(int code, String description) {
                loadingDialog.dismiss();
                CustomToast.showLong(UpdateGroupActivity.this, description);
            }
        });
    }

    /**
     * The adapter and its 6-column grid are created only on the first call; later calls just hand
     * the list over again.
     */
    final void showStudents() {
        if (studentAdapter == null) {
            studentAdapter = new GroupStudentGridAdapter(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            studentAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(studentAdapter);
        }
        if (!CollectionUtils.isEmpty(classStudents)) {
            // Marks each class student whose id matches a group member. For example, with class
            // ids A, B and C and group ids B and C, two students are marked and the button reads
            // 确定(2).
            for (StudentInfo u : groupStudents) {
                for (int i = 0; i < classStudents.size(); i++) {
                    if (classStudents.get(i).getStudentId().equals(u.getStudentId())) {
                        classStudents.get(i).setIsSelect(true);
                    }
                }
            }
            // The confirm count starts at the number of class students now selected.
            selectedCount = 0;
            for (StudentInfo s : classStudents) {
                if (s.isIsSelect()) {
                    selectedCount++;
                }
            }
            confirmButton.setText("确定(" + selectedCount + ")");
        }
        studentAdapter.setStudents(classStudents);
    }

    /**
     * Reads the name again from the input, so any edits replace the name passed in.
     */
    private void submitGroup() {
        groupName = groupNameInput.getText().toString();
        if (TextUtils.isEmpty(groupName)) {
            CustomToast.showLong(this, "请输入分组名称");
            return;
        }

        // Joins the selected ids with commas, leaving a trailing comma, for example "s1,s2,". The
        // empty check below therefore means no student was selected.
        String userIds = "";
        for (StudentInfo u : classStudents) {
            if (u.isIsSelect()) {
                userIds += u.getStudentId() + ",";
            }
        }

        if (TextUtils.isEmpty(userIds)) {
            CustomToast.showLong(this, "请至少选择一名学生");
            return;
        } else {
            // Strips the trailing comma, so "s1,s2," becomes "s1,s2".
            userIds = userIds.substring(0, userIds.length() - 1);
            if (TextUtils.isEmpty(groupId)) {
                loadingDialog.show((CharSequence) "正在创建分组");
            } else {
                loadingDialog.show((CharSequence) "正在更新分组");
            }

            // Create and update use the same call; an empty groupId makes it a create. On success
            // only SetGroupActivity is sent message 1023, with no bundle.
            ServiceLocator.getInstance().getHomeworkManager().addOrUpdateGroupInfo(this, groupId, groupName, classId, userIds, subjectCode, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object result) {
                    loadingDialog.dismiss();
                    if (TextUtils.isEmpty(groupId)) {
                        CustomToast.showLong(UpdateGroupActivity.this, "创建分组成功");
                    } else {
                        CustomToast.showLong(UpdateGroupActivity.this, "更新分组成功");
                    }
                    Message message = Message.obtain();
                    message.what = 1023;
                    getAppEngine().dispatchMessageToClass(SetGroupActivity.class, message);
                    finish();
                }

                @Override
                public void onFailed(int code, String description) {
                    loadingDialog.dismiss();
                    CustomToast.showLong(UpdateGroupActivity.this, description);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            submitGroup();
        } else if (v.getId() == R.id.btn_delete) {
            // Deleting goes through a confirmation dialog; only its confirm handler calls
            // deleteGroup.
            MessageBox.createTextDialog(this, "提示", "取消", "确定", "是否确认删除该分组"
                    , null, new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            deleteGroup();
                        }
                    });
        }
    }

    /**
     * Reads the tapped student's selection state as it stands when this is called. True counts up;
     * false counts down, but never below zero. For example, from 2, unselecting gives 1 and the
     * button reads 确定(1); reaching 0 shows 确定 with no count.
     */
    @Override
    public void onItemClick(int position) {
        if (classStudents.get(position).isIsSelect()) {
            selectedCount++;
        } else if (selectedCount > 0) {
            selectedCount--;
        }

        if (selectedCount > 0) {
            confirmButton.setText("确定(" + selectedCount + ")");
        } else {
            confirmButton.setText("确定");
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {
        // No message is handled here; every message is reported as not consumed.
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Cuts the EditText back to maxLen characters as text is entered, and keeps the cursor within
     * the shortened text.
     */
    public class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        /**
         * 构造函数
         */
        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            // For example, pasting until the text is 42 characters long with the cursor at 42
            // shows the toast, cuts the text to 40 and moves the cursor to 40. The setText call
            // fires this method again, but the text is now 40 long, so it does not loop.
            if (len > maxLen) {
                CustomToast.showLong(UpdateGroupActivity.this, "最大只能输入" + maxLen + "个字符 ");
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }
}
