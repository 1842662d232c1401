/*
 * Logs each visit to a points-mall page as a CODE_1018 entry of the mine module, with the page
 * title in the "title" extra. Each public method passes its own fixed title literal to register.
 */
package com.iflytek.elpmobile.marktool.utils.points;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each opening of a points-mall page in the action log.
 */
public class PointsUrlRegistry {

    public static void registerPointsExchangeUrl() {
        register("积分商城");
    }

    public static void registerPointsRulersUrl() {
        register("积分规则");
    }

    private static void register(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        LogInfoClient.getInstance().report(LogModule.Module.MINE.name, LogModule.CODE_1018, map);
    }
}
