/*
 * Holds the keys shared by the settings screen's intents, results and shared preferences. It also
 * provides helpers that read those preferences and keep step and favourite-score settings per
 * topic in the framework cache. savePanelListSetInfo and loadPanelListSetInfo build the same cache
 * type, so an entry saved under a topic id is looked up again under that id. Global choices such
 * as panel type and auto submit live in preferences, while the step and favourite scores are also
 * kept per topic.
 */
package com.iflytek.mark.ui.set.helper;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.utils.CacheTypeHelper;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.set.cache.MarkCacheType;
import com.iflytek.mark.ui.set.model.PanelListSetInfo;

import java.util.ArrayList;

/**
 * 打分面板配置
 */
public class PanelListSettings {

    /**
     * Each string serves as an intent extra key and, for several of them, also as a preference
     * key, so changing one changes both the intent contract and where stored values are found.
     */
    public static final String KEY_PAPER_TOPIC_ID = "key_paper_topic_id";
    public static final String KEY_PANEL_TYPE = "key_panel_type";
    public static final String KEY_AUTO_COMMIT = "key_auto_commit";
    public static final String KEY_STEP_LENGTH = "key_step_length";
    public static final String KEY_MAX_SCORE = "key_max_score";
    public static final String KEY_LIKE_SCORE = "key_like_score";
    public static final String KEY_SPECIAL_SCORE_TOPIC = "key_special_score_opic";
    public static final String KEY_IS_SCREEN_PORT = "key_is_screen_port";
    public static final String KEY_IS_COMPOSITION = "key_is_composition";  // 是否为作文
    public static final String KEY_COMPOSITION_HORIZONTAL = "key_composition_horizontal"; // 作文是否为横向

    /**
     * Returns false when nothing has been saved yet.
     */
    public static boolean isAutoCommit() {
        return SharedPrefsUtils.getBoolean2(KEY_AUTO_COMMIT, false);
    }

    /**
     * 获取打分面板类型
     *
     * @return 打分面板类型
     */
    public static PanelListType getPanelType() {
        // Falls back to DEFAULT's string when no type was saved, then maps the string to the enum.
        String panelType = SharedPrefsUtils.getString2(KEY_PANEL_TYPE, PanelListType.DEFAULT.getType());
        return PanelListType.getType(panelType);
    }

    /**
     *
     * 读取上一次赋分保存的信息
     *
     * @param paperTopicId 子题id
     * @return  PanelListSetInfo
     */
    public static PanelListSetInfo loadPanelListSetInfo(String paperTopicId) {
        // Must match the cache type built in savePanelListSetInfo, or saved entries would not be
        // found.
        CacheType mCacheType = CacheTypeHelper.createCacheType(MarkCacheType.panelListKey, "panel_list_set");
        PanelListSetInfo info = null;
        try {
            // Any exception while reading is printed and yields null, and null is also what
            // callers get when no entry is returned, so they must handle it.
            info = (PanelListSetInfo) CacheManager.getInstance().getIfFresh(paperTopicId, mCacheType, 5184000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     *
     * 存储赋分的设置信息
     *
     * @param paperTopicId  试题编号
     * @param stepScore 步长
     * @param likeScores 快捷分值
     */
    public static void savePanelListSetInfo(String paperTopicId, float stepScore, ArrayList<String> likeScores) {
        // Only the step length and the favourite scores are set on the object that is cached.
        PanelListSetInfo info = new PanelListSetInfo();
        info.setStepLength(stepScore);
        info.setLikeScore(likeScores);
        CacheType mCacheType = CacheTypeHelper.createCacheType(MarkCacheType.panelListKey, "panel_list_set");
        CacheManager.getInstance().saveWithKey(paperTopicId, info, mCacheType);
    }

    /**
     * Returns "" for a null base, the base alone when info or its topic number is null, and
     * otherwise the base followed by the topic number; for example, base "panel_" with topic
     * number 3 gives "panel_3".
     */
    public static String appendTopicNum(String base, BaseQuestionDetailInfo info) {
        String result = "";
        if (base != null) {
            result = base;
            if (info != null && info.getTopicNum() != null) {
                result += info.getTopicNum();
            }
        }
        return result;
    }
}
