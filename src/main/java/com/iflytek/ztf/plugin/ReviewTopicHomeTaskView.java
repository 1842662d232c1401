/*
 * Home-screen card that shows how many review papers are waiting and opens them when tapped.
 * initData runs checkAvailability, whose success calls loadTasks, whose success parses the reply
 * and calls updateView; each async callback first checks isContextAlive. The card stays hidden
 * until a reply with a nonzero total arrives. A tap opens the paper list when there is more than
 * one task, or goes straight into reviewing the single loaded task.
 */
package com.iflytek.ztf.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.module.AppModule;
import com.iflytek.ztf.ui.home.PaperListActivity;
import com.iflytek.ztf.ui.review.TopicReviewActivity;
import com.iflytek.ztf.utils.ZtfLogReporter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReviewTopicHomeTaskView extends BaseHomeTaskView {
    private TextView taskNumView;
    /**
     * Replaced by the parsed list in loadTasks; it starts empty, so a single-task tap before
     * loading does nothing.
     */
    List<PaperTask> paperTasks = new ArrayList<>();
    /**
     * Server-reported total, 0 until loaded; it drives both visibility and which screen a tap
     * opens.
     */
    int totalCount;

    public ReviewTopicHomeTaskView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_container_home_review_topic_task;
    }

    @Override
    public void initView() {
        taskNumView = (TextView) findViewById(R.id.review_task_num_tv);
        taskNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: totalCount 3 opens the list, totalCount 1 opens the first loaded task,
                // and an empty list returns without reporting.
                if (totalCount > 1) {
                    ZtfLogReporter.reportCount(String.valueOf(totalCount));
                    PaperListActivity.start(mContext);
                } else {
                    if (CollectionUtils.isEmpty(paperTasks)) {
                        return;
                    }

                    ZtfLogReporter.reportCount(String.valueOf(totalCount));
                    TopicReviewActivity.start(mContext, paperTasks.get(0));
                }
            }
        });
        findViewById(R.id.more_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZtfLogReporter.reportCount(String.valueOf(totalCount));
                PaperListActivity.start(mContext);
            }
        });
        // Starts hidden; only updateView can show the card.
        setVisibility(GONE);
    }

    @Override
    public void initData() {
        checkAvailability();
    }

    private void checkAvailability() {
        AppModule.getInstance().getPaperModule().checkReviewPermission(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // The host activity may have finished while the request was in flight.
                if (!isContextAlive()) {
                    return;
                }

                loadTasks();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.error("Fly", "e.getMessage===" + errorMessage);

            }
        });
    }

    /**
     * A context that is not an Activity counts as alive.
     */
    final boolean isContextAlive() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return (activity != null && !activity.isDestroyed() && !activity.isFinishing());
        } else {
            return true;
        }

    }

    final void loadTasks() {
        AppModule.getInstance().getPaperModule().requestPaperList(mContext, 1, 10, false, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (!isContextAlive()) {
                    return;
                }

                // Only a String reply is parsed; any other result type is ignored.
                if (result instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        // optInt gives 0 when the key is absent, which keeps the card hidden.
                        totalCount = jsonObject.optInt("totalCount");
                        paperTasks = PaperTask.getPaperListFormJson(jsonObject.optString("list"));
                        updateView();

                    } catch (Exception e) {
                        // If reading the list throws, totalCount keeps its new value but the view
                        // is not refreshed.
                        Logger.error("Fly", "e.getMessage===" + e.getMessage());
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.error("Fly", "e.getMessage===" + errorMessage);

            }
        });
    }

    final void updateView() {
        // Example: totalCount 4 shows the card with "4" formatted into the prompt string.
        if (totalCount > 0) {
            setVisibility(VISIBLE);
            taskNumView.setText(mContext.getString(R.string.container_task_count_prompt, String.valueOf(totalCount)));
        } else {
            setVisibility(GONE);
        }
    }
}
