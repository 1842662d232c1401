/*
 * Static helpers that each report one marking event to LogInfoClient under the YJZX module name,
 * using a fixed event code string. Events that carry a choice send a "type" field such as "1" or
 * "2". Events without extra data pass a null map. No state is kept between calls.
 */
package com.iflytek.mark.utils;

import android.view.View;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListView;

import java.util.HashMap;

/**
 * 阅卷日志上报工具类
 */
public class MarkLogInfoClientUtils {
    /**
     * 全部判满分
     *
     * @param isFullDropRule 是否满足满分规则
     */
    public static void allFullScore(boolean isFullDropRule) {
        HashMap<String, String> map = new HashMap<>();
        // true sends "1" and false sends "2".
        map.put("type", isFullDropRule ? "1" : "2");
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1012", map);
    }

    /**
     * 提交成绩点击“有问题”
     */
    public static void problemPaper() {
        // No extra fields, so the map argument is null.
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1005", null);
    }

    /**
     * 退回分数
     */
    public static void backScore() {
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1014", null);

    }

    /**
     * 步长
     */
    public static void stepLength() {
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1015", null);

    }

    /**
     * 喜欢分数
     */
    public static void likeScore() {
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1016", null);

    }

    /**
     * 是否有画笔脚本
     */
    public static void hasPaintScript(boolean hasPaint) {
        HashMap<String, String> map = new HashMap<>();
        // Same mapping as allFullScore: true sends "1", otherwise "2".
        if (hasPaint) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1017", map);
    }

    /**
     * 提交成绩类型
     *
     * @param panelListView listView
     * @param isTotalAllMark 是否全部评完
     */
    public static void commitPanelType(PanelListView panelListView, boolean isTotalAllMark) {
        // The branch order sets precedence. A hidden panel always reports "1", DEFAULT reports
        // "3", and everything else reports "2".
        HashMap<String, String> map = new HashMap<>();
        // panelListView must be non-null, and its adapter must be non-null whenever the panel is
        // not GONE.
        if (panelListView.getVisibility() == View.GONE) {
            map.put("type", "1");
        } else if (panelListView.getAdapter().getType() == PanelListType.DEFAULT) {
            map.put("type", "3");
        } else {
            map.put("type", "2");
        }
        // This is the only event in the class that also sends the current user id.
        map.put("teacherId", GlobalVariables.getUserId());
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1013", map);
    }


    /**
     * 点击成绩明细
     */
    public static void scoreDetail() {
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1019", null);

    }

    /**
     * 作文方向
     */
    public static void compositionDirection(boolean isHorizontal) {
        HashMap<String, String> map = new HashMap<>();
        // Horizontal sends "1", anything else "2".
        if (isHorizontal) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1018", map);
    }

    /**
     * 竖屏次数
     */
    public static void verticalScreen(int countScan) {
        HashMap<String, String> map = new HashMap<>();
        // The count is sent as a decimal string, so 3 becomes "3".
        map.put("count", countScan + "");
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1020", map);
    }

    /**
     * 成绩明细图表
     */
    public static void scoreDetailChart() {
        LogInfoClient.getInstance().report(LogModule.Module.YJZX.name, "1021", null);
    }
}
