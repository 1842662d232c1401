/*
 * Renders one marking task as a home-screen card showing subject, mission title and start date,
 * and routes taps on it. initView finds three text views and makes this object the click listener
 * for both the card and more_tv. bindTask fills the views and stores the task that onClick later
 * reads, so taps do nothing until a non-null task is bound.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.framework.widget.homeview.TaskType;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppActionTaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 大题批改任务
 *
 */
public class MarkTaskView extends BaseHomeTaskView implements View.OnClickListener {

    private TextView examNameTv;

    private AppActionTaskInfo taskInfo;

    private TextView timeTv;

    private TextView subjectTv;

    public MarkTaskView(Context context, TaskType type) {
        super(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_mark_task;
    }

    @Override
    public void initView() {
        examNameTv = (TextView) mView.findViewById(R.id.mark_exam_name_tv);
        timeTv = (TextView) mView.findViewById(R.id.mark_time_tv);
        subjectTv = (TextView) mView.findViewById(R.id.subject_tv);
        // The card and more_tv share this listener, and onClick splits them by view id.
        MarkTaskView.this.setOnClickListener(this);
        this.findViewById(R.id.more_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Relies on initView having found the views. A null argument leaves both the views and the
     * stored task unchanged.
     */
    public void bindTask(AppActionTaskInfo taskInfo) {
        if (taskInfo != null) {
            this.taskInfo = taskInfo;
            subjectTv.setText(taskInfo.getSubjectName());
            examNameTv.setText(taskInfo.getMissionTitle());
            // Starts empty so that a missing or non-numeric begin time, which makes parseLong
            // throw, shows a blank date instead of stale text.
            String time = "";
            try {
                time = DateFormateUtil.formatMillis("MM-dd", Long.parseLong(taskInfo.getBeginTime()));
            } catch (Exception e) {
            }
            timeTv.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        if (taskInfo != null) {
            // more_tv calls openMore with otherInfo and logs event 1015 with the mission type
            // only.
            if (v.getId() == R.id.more_tv) {
                PlugActivator.getInstance().openMore(getContext(), taskInfo.getProduct(), taskInfo.getMissionType(), taskInfo.getOtherInfo());
                Map<String, String> attr = new HashMap<>();
                attr.put("missionType", taskInfo.getMissionType());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", attr);
            } else {
                // A card tap logs event 1014 with id, type and title, then opens the task using
                // missionExtra.
                Map<String, String> attr = new HashMap<>();
                attr.put("id", taskInfo.getMissionId());
                attr.put("missionType", taskInfo.getMissionType());
                attr.put("missionTitle", taskInfo.getMissionTitle());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1014", attr);
                PlugActivator.getInstance().openTask(getContext(), taskInfo.getProduct(), taskInfo.getMissionType(), taskInfo.getMissionExtra());
            }
        }
    }
}
