/*
 * Reacts to a new time range picked in the point header. It stores the id on the report entity,
 * when one exists, and on the fragment, then reloads the knowledge points. Finally it sends two
 * analytics events: one with the raw id, and one with a label chosen from the id.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.ui.widget.PointHeaderView;

import java.util.HashMap;
import java.util.Map;

class TimeChangeListener implements PointHeaderView.OnTimeListener {
    final KnowledgePointDetailFragment fragment;

    TimeChangeListener(KnowledgePointDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTime(String timeId) {
        // reportEntity may be null; the fragment's timeId is updated either way, so the reload
        // uses the new range.
        if (fragment.reportEntity != null) {
            fragment.reportEntity.setTimeId(timeId);
        }
        fragment.timeId = timeId;
        fragment.refreshKnowledgePoints();
        HashMap<String, String> params = new HashMap<>(16);
        params.put("time", fragment.timeId);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1009", params);
        Map<String, String> map = new HashMap<>(16);
        // timeId must not be null, because equals is called on it. For example, "month" sends key
        // m2 with its label. An id outside the five listed values sends event 1014 with an empty
        // map.
        if (timeId.equals("week")) {
            map.put("m1", "近一周");
        } else if (timeId.equals("month")) {
            map.put("m2", " 近一月");
        } else if (timeId.equals("twoMonths")) {
            map.put("m3", "近两月");
        } else if (timeId.equals("halfYear")) {
            map.put("m4", " 近半年");
        } else if (timeId.equals("academicYear")) {
            map.put("m5", " 本学年");
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1014", map);
    }
}
