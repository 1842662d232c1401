/*
 * When a time range is picked, it stores the range ID on the fragment and reloads the weak spots.
 * It then reports analytics event "1014" under ZXAPP_XQFX, using key m1 to m5 for the five known
 * IDs.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.ui.widget.PointHeaderView;

import java.util.HashMap;
import java.util.Map;

class StudentKnowledgePointTimeListener implements PointHeaderView.OnTimeListener {

    final StudentKnowledgePointFragment fragment;

        StudentKnowledgePointTimeListener(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void onTime(String timeid) {
            // timeId is set before the reload is started.
            fragment.timeId = timeid;
            fragment.loadWeakSpots();
            Map<String, String> map = new HashMap<String, String>(16);
            // A null timeid throws here. An unknown ID reports an empty map.
            if (timeid.equals("week")) {
                map.put("m1", "近一周");
            } else if (timeid.equals("month")) {
                map.put("m2", " 近一月");
            } else if (timeid.equals("twoMonths")) {
                map.put("m3", "近两月");
            } else if (timeid.equals("halfYear")) {
                map.put("m4", " 近半年");
            } else if (timeid.equals("academicYear")) {
                map.put("m5", " 本学年");
            }
            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1014", map);
        }
    }
