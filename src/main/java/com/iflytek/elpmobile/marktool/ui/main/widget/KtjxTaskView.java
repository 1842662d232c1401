/*
 * Renders one classroom-teaching task as a home-screen card and routes taps on it. The base class
 * takes the layout from getLayoutId. initView looks up the six text views and makes this object
 * the click listener for both the whole card and the more_tv button. bindTask fills those views
 * from an AppActionTaskInfo and keeps it, and onClick reads that stored task, so taps before the
 * first non-null bindTask do nothing. Average score, excellent rate and class name come from a
 * JSON string in the task's mission content.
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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课堂教学任务
 *
 */
public class KtjxTaskView extends BaseHomeTaskView implements View.OnClickListener {

    private TextView examNameTv;

    /**
     * Last task passed to bindTask. It stays null until then, which makes onClick a no-op.
     */
    private AppActionTaskInfo taskInfo;

    private TextView timeTv;

    private TextView subjectTv;

    private TextView averageScoreTv;

    private TextView goodRateTv;

    private TextView classTv;

    public KtjxTaskView(Context context, TaskType type) {
        super(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_ktjx_task;
    }

    @Override
    public void initView() {
        examNameTv = (TextView) mView.findViewById(R.id.ktjx_exam_name_tv);
        timeTv = (TextView) mView.findViewById(R.id.ktjx_time_tv);
        subjectTv = (TextView) mView.findViewById(R.id.subject_tv);
        averageScoreTv = (TextView) mView.findViewById(R.id.average_score_tv);
        goodRateTv = (TextView) mView.findViewById(R.id.good_rate_tv);
        classTv = (TextView) mView.findViewById(R.id.class_tv);
        // The card and more_tv share this one listener, and onClick tells them apart by view id.
        KtjxTaskView.this.setOnClickListener(this);
        this.findViewById(R.id.more_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Needs initView to have run first, since it writes to the views found there. A null task
     * changes nothing and keeps the previous task.
     */
    public void bindTask(AppActionTaskInfo taskInfo) {
        if (taskInfo != null) {
            this.taskInfo = taskInfo;
            subjectTv.setText(taskInfo.getSubjectName());
            examNameTv.setText(taskInfo.getMissionTitle());
            try {
                // Begin time is a millisecond count held as a string. If it or the JSON content
                // fails to parse, the catch skips the remaining fields and blanks the time. The
                // skipped fields keep whatever text they showed before.
                timeTv.setText(DateFormateUtil.formatMillis("MM-dd", Long.parseLong(taskInfo.getBeginTime())));
                String content = taskInfo.getMissionContent();
                JSONObject contentObject = new JSONObject(content);
                // Uses the default locale's formatter, capped at one fractional digit.
                NumberFormat format = NumberFormat.getInstance();
                format.setMaximumFractionDigits(1);
                // The rate is a fraction scaled to a percent: 0.8567 becomes 85.67 and shows as
                // 85.7%. A missing key gives NaN from optDouble.
                goodRateTv.setText(format.format(contentObject.optDouble("excellentRate") * 100d) + "%");
                averageScoreTv.setText(format.format(contentObject.optDouble("avgScore")) + "");
                // optString returns an empty string when the key is missing.
                classTv.setText(contentObject.optString("className"));
            } catch (Exception e) {
                timeTv.setText("");
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (taskInfo != null) {
            // more_tv calls openMore with otherInfo and logs event 1015 with only the mission
            // type. Any other clicked view is the card itself.
            if (v.getId() == R.id.more_tv) {
                PlugActivator.getInstance().openMore(getContext(), taskInfo.getProduct(), taskInfo.getMissionType(), taskInfo.getOtherInfo());
                Map<String, String> attr = new HashMap<>();
                attr.put("missionType", taskInfo.getMissionType());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1015", attr);
            } else {
                // A card tap logs event 1014 with id, type and title before opening the task with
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
