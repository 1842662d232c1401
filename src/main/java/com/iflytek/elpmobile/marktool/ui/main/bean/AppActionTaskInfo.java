package com.iflytek.elpmobile.marktool.ui.main.bean;

import android.text.TextUtils;

import com.iflytek.app.framework.widget.homeview.BaseTaskInfo;
import com.iflytek.app.framework.widget.homeview.TaskType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task card built from one category of the task list JSON; type holds the category's "type"
 * string.
 */
public class AppActionTaskInfo extends BaseTaskInfo{
    private String type = "";
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 从json获得 类型为<com.iflytek.app.framework.widget.homeview.BaseTaskInfo>的任务列表，跳过邀请家长类型。
     */
    public static List<AppActionTaskInfo> getTaskList(String json){
        List<AppActionTaskInfo> tasks = new ArrayList<AppActionTaskInfo>();
        try {
            JSONArray tasksArray = new JSONArray(json);
            if (tasksArray != null) {
                for (int i = 0; i < tasksArray.length(); i++) {
                    JSONObject taskCategoryObj = tasksArray.optJSONObject(i);
                    String type = taskCategoryObj.optString("type");
                    if (TextUtils.equals(type, TaskType.INVITE_PARENT.name)) {
                        continue;
                    }
                    AppActionTaskInfo task = new AppActionTaskInfo();
                    task.setType(type);

                    JSONArray taskArray = taskCategoryObj.optJSONArray("list");
                    // Only the first entry of a category's "list" fills the task. A category with
                    // no entries is still added with only its type set.
                    if (taskArray != null && taskArray.length() >= 1) {
                        JSONObject taskObj = taskArray.optJSONObject(0);
                        task.setMissionTitle(taskObj.optString("missionTitle"));
                        task.setMissionId(taskObj.optString("missionId"));
                        task.setProduct(taskObj.optString("product"));
                        task.setEndTime(taskObj.optString("endTime"));
                        task.setUpdateTime(taskObj.optString("updateTime"));
                        task.setSubjectName(taskObj.optString("subjectName"));
                        // The server's "createTime" becomes the begin time.
                        task.setBeginTime(taskObj.optString("createTime"));
                        task.setMissionExtra(taskObj.optString("missionExtra"));
                        task.setMissionAddr(taskObj.optString("missionAddr"));
                        task.setMissionContent(taskObj.optString("missionContent"));
                        task.setMissionType(taskObj.optString("missionType"));
                    }
                    tasks.add(task);
                }
            }
        } catch (Exception e) {
        }
        return tasks;
    }
}
