/*
 * Sends analytics events for the ZXAPP_ZTF module, one public static method per event code.
 * Arguments become map values under fixed key names that differ per event, and int arguments are
 * turned into text with String.valueOf. Codes 1023 to 1028, 1030 and 1031 are routed through three
 * private helpers, one key layout per group, so those callers differ only in the code they pass.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.iflytek.ztf.utils;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志事件上报工具类
 */
public class ZtfLogReporter {

    /**
     * Every method below builds a new map, reports it for module ZXAPP_ZTF under a fixed event
     * code, then hands the same map's text to Logger.debug with this tag.
     */
    private static final String logTag = "ztf_log";

    /**
     * log 1001
     */
    public static void reportZtfEntered() {
        // The map stays empty, so the event carries only its code and the debug line shows {}.
        Map<String, String> logInfo = new HashMap<>();
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1001", logInfo);
        // The debug line is written after report returns, so if report throws, nothing is logged.
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log  1002
     */
    public static void reportCount(String count) {
        Map<String, String> logInfo = new HashMap<>();
        // The count arrives already as text and is stored unchanged under num; HashMap accepts
        // null, so a null count is stored as a null value.
        logInfo.put("num", count);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1002", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1003
     */
    public static void reportPaperOpened(String paperId, String paperName) {
        Map<String, String> logInfo = new HashMap<>();
        // Codes 1003 and 1004 use identical keys; only the event code tells an opened paper from a
        // closed one.
        logInfo.put("paper_id", paperId);
        logInfo.put("paper_name", paperName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1003", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1004
     */
    public static void reportPaperClosed(String paperId, String paperName) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", paperId);
        logInfo.put("paper_name", paperName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1004", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1005
     * 版本号参数
     */
    public static void reportPaperVersion(String pageId, String name, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("paper_name", name);
        // String.valueOf turns the int into its decimal text, e.g. 3 becomes "3", so every map
        // value is a String.
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1005", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1006
     */
    public static void reportTaskEntry(String paperId, String cardId, String cardName,
                                       String enterType, String cardIndex) {
        // A raw Map is used here, but only String keys and values are put into it, so report
        // receives the same shape as from the typed maps.
        Map logInfo = new HashMap();
        logInfo.put("paper_id", paperId);
        logInfo.put("task_id", cardId);
        // Keys do not follow parameter names: cardName is stored under type and enterType under
        // ori_id.
        logInfo.put("type", cardName);
        logInfo.put("ori_id", enterType);
        logInfo.put("position", cardIndex);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1006", logInfo);
        // Unlike the typed-map methods, the debug text is prefixed with the code, e.g.
        // 1006{paper_id=...}; HashMap does not fix the order of the entries.
        Logger.debug(logTag, "1006" + logInfo.toString());
    }

    /**
     * log 1007
     */
    public static void reportTopicSelect(String pageId, String cardId, String cardName,
                                         String enterType, String cardIndex,
                                         String selectType, String cardType, int version) {
        Map logInfo = new HashMap();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("type", cardName);
        logInfo.put("ori_id", enterType);
        logInfo.put("position", cardIndex);
        // selectType is stored as select_id and cardType as topic_type, alongside the same five
        // keys as 1006.
        logInfo.put("select_id", selectType);
        logInfo.put("version", String.valueOf(version));
        logInfo.put("topic_type", cardType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1007", logInfo);
        Logger.debug(logTag, "1007" + logInfo.toString());
    }

    /**
     * log 1008
     */
    public static void reportTopicCancel(String pageId, String cardId, String cardName,
                                         String enterType, String cardIndex,
                                         String selectType, String cardType, int version) {
        Map logInfo = new HashMap();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("type", cardName);
        logInfo.put("ori_id", enterType);
        logInfo.put("position", cardIndex);
        // Same layout as 1007 except that the selection value goes under cancel_id instead of
        // select_id.
        logInfo.put("cancel_id", selectType);
        logInfo.put("topic_type", cardType);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1008", logInfo);
        Logger.debug(logTag, "1008" + logInfo.toString());
    }

    /**
     * log 1009
     * 版本号参数
     */
    public static void reportOriginalVersion(String pageId, String cardId, String originId,
                                             int version) {
        // Keys match reportOriginVersion (1035) and reportOriginUpdate (1036); only the event code
        // differs.
        Map logInfo = new HashMap();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1009", logInfo);
        Logger.debug(logTag, "1009" + logInfo.toString());
    }

    /**
     * log 1010
     */
    public static void reportSimilarAnchor(String pageId, String cardId, String cardName,
                                           String enterType, String cardIndex, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        // Here cardName fills ori_id, while enterType and cardIndex become similar_pos and
        // anchor_pos.
        logInfo.put("ori_id", cardName);
        logInfo.put("similar_pos", enterType);
        logInfo.put("anchor_pos", cardIndex);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1010", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1011
     */
    public static void reportPositionEvent(String pageId, String cardId, String cardName,
                                           String enterType, String cardIndex) {
        // Same five keys and argument-to-key mapping as reportTaskEntry, reported as 1011 instead
        // of 1006.
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("type", cardName);
        logInfo.put("ori_id", enterType);
        logInfo.put("position", cardIndex);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1011", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1012
     * 原因参数
     */
    public static void reportReason(String pageId, String cardId, String cardName,
                                    String enterType, String cardIndex, String cause, int version) {
        Map logInfo = new HashMap();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        // The mapping differs from 1006 and 1011: cardName goes to ori_id, cardIndex to type and
        // enterType to position.
        logInfo.put("ori_id", cardName);
        logInfo.put("type", cardIndex);
        logInfo.put("position", enterType);
        logInfo.put("reason", cause);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1012", logInfo);
        Logger.debug(logTag, "1012" + logInfo.toString());
    }

    /**
     * log 1013
     */
    public static void reportTaskStart(String pageId, String cardId, String cardName) {
        Map<String, String> logInfo = new HashMap<>();
        // Codes 1013, 1014 and 1015 share this three-key layout, with cardName stored as ori_id.
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", cardName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1013", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1014
     */
    public static void reportTaskEnd(String pageId, String cardId, String cardName) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", cardName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1014", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1015
     */
    public static void reportTaskCancel(String pageId, String cardId, String cardName) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", cardName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1015", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1020
     * 题目的类型
     */
    public static void reportTopicType(String pageId, String cardId, String topicId, String topicType) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("topic_id", topicId);
        // topicType is stored under type, the same key other events fill from cardName, cardIndex
        // or a type argument.
        logInfo.put("type", topicType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1020", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1021
     * 答案文本信息
     */
    public static void reportWrongText(String pageId, String cardId, String topicId, String topicType, String content, String userAnswerCode, int wrongItemVersion) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("topic_id", topicId);
        // content goes under wrong_text and userAnswerCode under code; wrongItemVersion becomes
        // the version text.
        logInfo.put("wrong_text", content);
        logInfo.put("type", topicType);
        logInfo.put("code", userAnswerCode);
        logInfo.put("version", String.valueOf(wrongItemVersion));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1021", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1022
     * 点赞动作
     */
    public static void reportTopicLike(String pageId, String cardId, String topicId, String topicType, int isLike) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("topic_id", topicId);
        logInfo.put("type", topicType);
        // isLike is sent as its decimal text, so 1 becomes "1" and 0 becomes "0".
        logInfo.put("islike", String.valueOf(isLike));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1022", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }


    /**
     * log 1035
     * 版本号参数
     */
    public static void reportOriginVersion(String pageId, String cardId, String originId, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1035", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }


    /**
     * log 1036
     * 版本号参数
     */
    public static void reportOriginUpdate(String pageId, String cardId, String originId, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1036", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1038
     * 版本号参数
     */
    public static void reportOriginReason(String pageId, String cardId, String originId, String uuid, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        // The uuid argument is stored under the reason key.
        logInfo.put("reason", uuid);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1038", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }


    /**
     * log 1039
     */
    public static void reportTaskRemoved(String pageId, String cardId, String originId) {
        // Same three keys as codes 1013 through 1015 and reportClick, under code 1039.
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1039", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1023
     */
    public static void logReviewDescClick(String pageId, String cardId, String originId) {
        // Codes 1023 to 1026 all go through reportClick with the same three keys.
        reportClick("1023", pageId, cardId, originId);
    }

    /**
     * log 1024
     */
    public static void logAllTopicClick(String pageId, String cardId, String originId) {
        reportClick("1024", pageId, cardId, originId);
    }

    /**
     * log 1025
     */
    public static void logWorkDetailClick(String pageId, String cardId, String originId) {
        reportClick("1025", pageId, cardId, originId);
    }

    /**
     * log 1026
     */
    public static void logSettingClick(String pageId, String cardId, String originId) {
        reportClick("1026", pageId, cardId, originId);
    }

    /**
     * log 1027
     */
    public static void logSearchClick(String pageId, String cardId, String originId, int version) {
        // Codes 1027 and 1028 add a version entry by going through reportVersionClick.
        reportVersionClick("1027", pageId, cardId, originId, version);
    }

    /**
     * log 1028
     */
    public static void reportKnowledgeClick(String pageId, String cardId, String originId, int version) {
        reportVersionClick("1028", pageId, cardId, originId, version);
    }

    /**
     * log 1029
     */
    public static void reportCorrectErrorClick(String pageId, String cardId, String topicId, String type) {
        // Unlike the click helpers, 1029 carries topic_id and type instead of ori_id.
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("topic_id", topicId);
        logInfo.put("type", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, "1029", logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * log 1030
     */
    public static void reportTopicPageSelected(String pageId, String cardId, String type, String originId, String position) {
        // Codes 1030 and 1031 share reportPageEvent's five keys; only the code passed in differs.
        reportPageEvent("1030", pageId, cardId, type, originId, position);
    }

    /**
     * log 1031
     */
    public static void reportLoadMoreTopics(String pageId, String cardId, String type, String originId, String position) {
        reportPageEvent("1031", pageId, cardId, type, originId, position);
    }

    /**
     * Shared by the plain click events; the caller's code is passed to report unchanged, e.g.
     * "1024" for logAllTopicClick.
     */
    private static void reportClick(String code, String pageId, String cardId, String originId) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, code, logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * Like reportClick, but adds version, turned into text with String.valueOf.
     */
    private static void reportVersionClick(String code, String pageId, String cardId, String originId, int version) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("ori_id", originId);
        logInfo.put("version", String.valueOf(version));
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, code, logInfo);
        Logger.debug(logTag, logInfo.toString());
    }

    /**
     * Key layout matches 1006 and 1011, with type, ori_id and position filled from their
     * same-named parameters.
     */
    private static void reportPageEvent(String code, String pageId, String cardId, String type, String originId, String position) {
        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("paper_id", pageId);
        logInfo.put("task_id", cardId);
        logInfo.put("type", type);
        logInfo.put("ori_id", originId);
        logInfo.put("position", position);
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_ZTF.name, code, logInfo);
        Logger.debug(logTag, logInfo.toString());
    }
}
