/*
 * Lets the user pick groups across one or more classes and reports the choice back to
 * AssignhomeworkActivity. On creation it reads the class ids, the subject and the group ids chosen
 * earlier. It then requests the classes with their groups and shows them with those ids
 * preselected. Confirm gathers every group whose select flag is set, tags it with its class id,
 * clears its student list, sends the result as message 1022 when there is something to report, and
 * then closes.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.manager.HomeworkRequestManager;
import com.iflytek.homework.model.ClassGroupInfo;
import com.iflytek.homework.ui.adapters.GroupDetailRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectGroupActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;

    ExceptionalSituationPromptView promptView;

    private TextView confirmButton;

    List<ClassGroupInfo> classGroups;

    private GroupDetailRecyclerAdapter groupAdapter;

    private String classIds;
    private String subjectCode;
    /**
     * Group ids chosen earlier; they mark rows as preselected and, on confirm, decide whether an
     * empty selection must still be sent.
     */
    private ArrayList<String> groupIds;

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context, String subjectCode, String classIds, ArrayList<String> groupIds) {
        if (context != null) {
            Intent intent = new Intent(context, SelectGroupActivity.class);
            intent.putExtra("subjectCode", subjectCode);
            intent.putExtra("classIds", classIds);
            intent.putExtra("groupIds", groupIds);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View decorView = LayoutInflater.from(this).inflate(R.layout.activity_select_group, null);
        setContentView(decorView);
        classIds = getIntent().getStringExtra("classIds");
        subjectCode = getIntent().getStringExtra("subjectCode");
        groupIds=getIntent().getStringArrayListExtra("groupIds");
        bindViews();
        loadGroups();
    }

    private void bindViews() {
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        promptView = findViewById(R.id.prompt_view);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Shows a loading prompt, then either the group list or an error prompt whose refresh button
     * calls this method again.
     */
    final void loadGroups() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        HomeworkRequestManager manager = ServiceLocator.getInstance().getHomeworkManager();
        manager.getClazzsAndGroupsInfo(this, classIds, subjectCode, true, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    Gson gson = new Gson();
                    classGroups = gson.fromJson(jsonObject.optString("clazzAndGroupInfo"), new TypeToken<List<ClassGroupInfo>>() {
                    }.getType());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A parse failure leaves classGroups at its previous value, null on the first
                // load. An empty result goes through the same retryable error prompt as a network
                // failure, showing a class-data-empty message.
                if (CollectionUtils.isEmpty(classGroups)) {
                    recyclerView.setVisibility(View.GONE);
                    showError("班级数据为空");
                } else {
                    promptView.hide();
                    recyclerView.setVisibility(View.VISIBLE);
                    showGroups();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                recyclerView.setVisibility(View.GONE);
                showError(message);
            }
        });
    }

    final void showError(String message) {
        promptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                loadGroups();
            }
        });
    }

    /**
     * Builds the adapter and layout manager only once; later calls pass in the new data and the
     * saved group ids to mark as selected.
     */
    final void showGroups() {
        if (groupAdapter == null) {
            groupAdapter = new GroupDetailRecyclerAdapter(SelectGroupActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SelectGroupActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(groupAdapter);
        }
        groupAdapter.setClassGroupsWithSelection(classGroups,groupIds);
    }

    /**
     * Walks every class and every group within it, keeping those with the select flag set.
     */
    private void confirmSelection() {
        ArrayList<ClassGroupInfo.GroupsBean> groups = new ArrayList<>();
        if (!CollectionUtils.isEmpty(classGroups)) {
            for (ClassGroupInfo classGroupInfo : classGroups) {
                if (!CollectionUtils.isEmpty(classGroupInfo.getGroups())) {
                    for (ClassGroupInfo.GroupsBean groupsBean : classGroupInfo.getGroups()) {
                        if (groupsBean.isIsSelect()){
                            groupsBean.setClazzId(classGroupInfo.getClazzId());
                            // These are the same objects held in classGroups, so their student
                            // lists are cleared there too before the list is sent.
                            groupsBean.setStudentInfos(null);
                            groups.add(groupsBean);
                        }
                    }
                }
            }
        }
        // Example: with two groups ticked in different classes, both are sent under message 1022,
        // each tagged with its own class id.
        if (!CollectionUtils.isEmpty(groups)){
            Message message = Message.obtain();
            message.what = 1022;
            Bundle data = new Bundle();
            data.putSerializable("groups", groups);
            message.setData(data);
            getAppEngine().dispatchMessageToClass(AssignhomeworkActivity.class, message);
        }else if (!CollectionUtils.isEmpty(groupIds)){
            Message message = Message.obtain();
            message.what = 1022;
            Bundle data = new Bundle();
            data.putSerializable("groups", groups);
            message.setData(data);
            getAppEngine().dispatchMessageToClass(AssignhomeworkActivity.class, message);
        }
        // The screen closes in all three cases.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without sending anything.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        if (v.getId() == R.id.btn_confirm) {
            confirmSelection();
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
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message.
        return false;
    }
}
