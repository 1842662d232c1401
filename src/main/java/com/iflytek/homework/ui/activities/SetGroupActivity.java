/*
 * Loads the classes named in the incoming extras, together with their groups, and lists them so
 * the teacher can edit a group or add one. loadData shows a loading prompt, asks the homework
 * manager for class and group data, and parses the JSON reply into classGroups. It then either
 * shows an error with a refresh button or hands the list to the adapter. Tapping a group, or a
 * class's add entry, opens UpdateGroupActivity for that class. Message 1023 reloads the list, and
 * the back button closes the screen.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.ClassGroupInfo;
import com.iflytek.homework.ui.adapters.ClassGroupRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 班级分组
 */
public class SetGroupActivity extends BaseActivity implements View.OnClickListener, ClassGroupRecyclerAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    ExceptionalSituationPromptView promptView;

    private String classIds;
    private String subjectCode;
    List<ClassGroupInfo> classGroups;
    private ClassGroupRecyclerAdapter adapter;

    /**
     * Does nothing when context is null; the two extras it sets are read back in onCreateActivity.
     */
    public static void start(Context context, String subjectCode, String classIds) {
        if (context != null) {
            Intent intent = new Intent(context, SetGroupActivity.class);
            intent.putExtra("subjectCode", subjectCode);
            intent.putExtra("classIds", classIds);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_set_group, null));
        // The extras must be stored before loadData runs, because the request sends classIds and
        // subjectCode; if an extra is missing, null is sent.
        this.classIds = getIntent().getStringExtra("classIds");
        this.subjectCode = getIntent().getStringExtra("subjectCode");
        initViews();
        loadData();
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

    private void initViews() {
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Called on create, by the refresh button in showError and on message 1023, so the prompt
     * returns to loading on every reload.
     */
    final void loadData() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager()
                .getClazzsAndGroupsInfo(this, classIds, subjectCode, false, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // The reply's clazzAndGroupInfo field holds a JSON array text that
                            // Gson turns into the class list; if parsing throws, classGroups keeps
                            // whatever it held before and the empty check below decides what to
                            // show.
                            JSONObject obj = new JSONObject(data.toString());
                            Gson gson = new Gson();
                            classGroups = gson.fromJson(obj.optString("clazzAndGroupInfo"), new TypeToken<List<ClassGroupInfo>>() {
                            }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null list and an empty list are both treated as no data and get the
                        // same error view with a refresh button.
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
                    public void onFailed(int errno, String error) {
                        recyclerView.setVisibility(View.GONE);
                        showError(error);
                    }
                });

    }

    /**
     * The prompt's refresh button reruns loadData, so failures and empty results can be retried
     * without leaving the screen.
     */
    final void showError(String msg) {
        promptView.showWithButtonListener(msg,
                R.drawable.excepion_network_error,
                "刷新",
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadData();
                    }
                });
    }

    final void showGroups() {
        // The adapter and layout manager are set up only on the first successful load; later
        // reloads pass the new list to the same adapter.
        if (adapter == null) {
            adapter = new ClassGroupRecyclerAdapter(this);
            adapter.setOnItemClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.setClassGroups(classGroups);
    }


    //点击事件处理
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(int section, int position) {
        // section indexes classGroups and position indexes that class's groups; the class id,
        // group id and group name are passed on for editing.
        UpdateGroupActivity.start(this, subjectCode, classGroups.get(section).getClazzId(), ((ClassGroupInfo.GroupsBean) classGroups.get(section).getGroups().get(position)).getId(), ((ClassGroupInfo.GroupsBean) classGroups.get(section).getGroups().get(position)).getName());
    }

    @Override
    public void onAddNewGroup(int section) {
        // Null group id and name are passed when a new group is being added to the class at that
        // section.
        UpdateGroupActivity.start(this, subjectCode, classGroups.get(section).getClazzId(), null, null);
    }

    //消息处理
    @Override
    public boolean onMessage(Message msg) {
        // Only message 1023 triggers a reload, and false is returned for every message.
        if (msg.what == 1023) {
            loadData();
        }

        return false;
    }
}
