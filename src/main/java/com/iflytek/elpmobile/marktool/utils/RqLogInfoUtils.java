/*
 * Reports shell actions to the analytics client under the home module. Opening the main screen is
 * logged as the CODE_1001 entry with no extras. A splash-ad tap is logged as CODE_1003 with the ad
 * id and both links.
 */
package com.iflytek.elpmobile.marktool.utils;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Action logs of the shell.
 */
public class RqLogInfoUtils {

    /**
     * The main screen was opened.
     */
    public static void mainActivityTimes() {
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, LogModule.CODE_1001, null);
    }

    /**
     * The splash ad was tapped.
     */
    public static void clickAdSplash(String id, String externalLink, String internalLink) {
        Map<String, String> map = new HashMap<>();
        // Null arguments are still stored as null map values, which HashMap accepts.
        map.put("id", id);
        map.put("externalLink", externalLink);
        map.put("internalLink", internalLink);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, LogModule.CODE_1003, map);
    }
}
