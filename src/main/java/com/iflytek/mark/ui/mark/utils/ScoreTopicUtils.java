/*
 * Static helpers that turn a BaseQuestionDetailInfo into what the scoring panel needs, and turn
 * entered scores back into a request string. buildScoreItems makes one row per marking step when
 * hasStepNum holds, and otherwise one row per paper topic. In the latter case it drops rows that
 * have negative values in the cut block's scoreDiffer. buildScoreJson writes the entered
 * ScoreItemView scores as a single-quoted key/value string in the matching step or non-step form.
 * Other helpers read allowed scores from the special score span, build display numbers from a
 * teacher topic's sorts, pick the next topic still needing marks, and parse the score chart
 * response. No state is kept between calls.
 */
package com.iflytek.mark.ui.mark.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.MarkSocreItemInfo;
import com.iflytek.mark.ui.mark.model.PaperTopicsItem;
import com.iflytek.mark.ui.mark.model.ScoreChartInfo;
import com.iflytek.mark.ui.mark.model.StepNumSL;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;
import com.iflytek.mark.ui.mark.model.TopicInfo;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresInfo;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresItemInfo;
import com.iflytek.mark.ui.mark.widget.scoreview.ScoreItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreTopicUtils {
    /**
     * Returns null when any link from info down to the topic item is missing, so the status
     * comparisons that use it simply fail.
     */
    private static String getTopicStatus(BaseQuestionDetailInfo info) {
        String status = null;
        if (info != null) {
            TopicInfo topicInfo = info.getTopicInfo();
            if (topicInfo != null && topicInfo.getItem() != null) {
                status = topicInfo.getItem().getStatus();
            }
        }
        return status;
    }

    /**
     * Applies only to non-step questions whose status is Diplomarking or Arbitrating. It collects
     * the paper topics not flagged isDiplomark, and buildScoreJson writes each of them with a
     * score of -1. Any other status gives an empty list.
     */
    private static List<MarkSocreItemInfo> buildArbitrateItems(BaseQuestionDetailInfo info) {
        List<MarkSocreItemInfo> disDiplomarkScore = new ArrayList<>();
        if (info != null) {
            TopicInfo topicInfo = info.getTopicInfo();
            // 非步骤
            if (topicInfo != null && !hasStepNum(info)) {
                String status = getTopicStatus(info);
                if (TextUtils.equals(status, "Diplomarking")
                        || TextUtils.equals(status, "Arbitrating")) {
                    List<PaperTopicsItem> paperTopics = info.getPaperTopics();
                    for (PaperTopicsItem item : paperTopics) {
                        if (!item.isDiplomark()) {
                            MarkSocreItemInfo disDiplomarkItem = new MarkSocreItemInfo();
                            disDiplomarkItem.setNumber(String.valueOf(item.getTopicSort()));
                            disDiplomarkItem.setShowNumber(item.getDispTitle());
                            disDiplomarkItem.setStandSocre(item.getStandardScore());
                            disDiplomarkScore.add(disDiplomarkItem);
                        }
                    }
                }
            }
        }
        return disDiplomarkScore;
    }

    /**
     * Each row carries the step's or topic's sort number, its display title and its standard
     * score. With hasMarkedScore set, each row also gets the score marked earlier, which is -1
     * when no record matches.
     */
    public static List<MarkSocreItemInfo> buildScoreItems(BaseQuestionDetailInfo info, boolean hasMarkedScore) {
        List<MarkSocreItemInfo> list = new ArrayList<>();
        // 步骤
        if (hasStepNum(info)) {
            List<StepNumSL> stepList = info.getSteps().getStepNum().getSL();
            for (int i = 0; i < stepList.size(); i++) {
                StepNumSL step = stepList.get(i);
                MarkSocreItemInfo item = new MarkSocreItemInfo();
                item.setNumber(String.valueOf(step.getTS()));
                item.setShowNumber(step.getDT());
                item.setStandSocre(step.getSS());
                item.setHasSteps(true);
                if (hasMarkedScore) {
                    item.setHasSocre(true);
                    // Step scores are matched to records by position: the i-th step takes the i-th
                    // entry of the marking step records.
                    item.setSocre(getMarkingStepScore(info.getTopicInfo(), i));
                }
                list.add(item);
            }
        }
        // 非步骤
        else {
            // In these three statuses, the finished list loses every row whose sort number has a
            // negative value in scoreDiffer.
            boolean isExcludeDiffer = false;
            // 获取题目状态
            String status = getTopicStatus(info);
            // 有扣分项的分项扣分
            if (TextUtils.equals(status, "Diplomarking")
                    || TextUtils.equals(status, "Arbitrating")
                    || TextUtils.equals(status, "Completed")) {
                isExcludeDiffer = true;
            }
            List<PaperTopicsItem> paperTopics = info.getPaperTopics();
            for (PaperTopicsItem item : paperTopics) {
                MarkSocreItemInfo disDiplomarkItem = new MarkSocreItemInfo();
                disDiplomarkItem.setNumber(String.valueOf(item.getTopicSort()));
                disDiplomarkItem.setShowNumber(item.getDispTitle());
                String topicNum = info.getTopicNum();
                // 兼容小题
                if (topicNum == null || topicNum.endsWith("-1")) {
                    disDiplomarkItem.setStandSocre(item.getStandardScore());
                } else {
                    TopicInfo topicInfo = info.getTopicInfo();
                    if (topicInfo != null && topicInfo.getItem() != null) {
                        disDiplomarkItem.setStandSocre(topicInfo.getItem().getSubTopicScore());
                    }
                }
                if (hasMarkedScore) {
                    disDiplomarkItem.setHasSocre(true);
                    // Non-step scores are matched by topic sort number, not by position.
                    float scoreByTopicNum = getMarkingScoreByTopicNum(info.getTopicInfo(), item.getTopicSort());
                    disDiplomarkItem.setSocre(scoreByTopicNum);
                }
                list.add(disDiplomarkItem);
            }
            if (isExcludeDiffer) {
                String scoreDiffer = info.getCutBlock().getScoreDiffer();
                List<String> keys = parseNegativeScoreKeys(scoreDiffer);
                // Each key removes at most the first row with that number. The break ends the
                // inner loop right after the list is modified.
                for (String key : keys) {
                    for (MarkSocreItemInfo item : list) {
                        if (TextUtils.equals(key, item.getNumber())) {
                            list.remove(item);
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取分值为负的小题号列表
     */
    private static List<String> parseNegativeScoreKeys(String negativeScore) {
        List<String> keys = new ArrayList<>();
        if (!TextUtils.isEmpty(negativeScore)) {
            // Braces are stripped and the rest is split on commas and then colons, so
            // "{1:2,3:-1.5}" yields ["3"]. A piece without exactly one colon is skipped. A
            // non-numeric value makes Float.valueOf throw NumberFormatException out of this
            // method.
            negativeScore = negativeScore.replaceAll("\\{", "").replaceAll("\\}", "");
            String[] spans = negativeScore.split(",");
            if (spans != null && spans.length > 0) {
                for (String score : spans) {
                    String[] keyAndValue = score.split(":");
                    if (keyAndValue != null && keyAndValue.length == 2) {
                        float value = Float.valueOf(keyAndValue[1]);
                        if (value < 0) {
                            keys.add(keyAndValue[0]);
                        }
                    }
                }
            }
        }
        return keys;
    }

    /**
     * A sub-topic number (not null and not ending in "-1") with a cut block takes the cut block's
     * subTopicScore. Every other case looks up the standard score of the paper topic with this
     * sort.
     */
    private static float getScoreOfStep(BaseQuestionDetailInfo info, int topicSort) {
        float score = 0f;
        if (info != null) {
            String topicNum = info.getTopicNum();
            if (topicNum != null && !topicNum.endsWith("-1") && info.getCutBlock() != null) {
                score = info.getCutBlock().getSubTopicScore();
            } else {
                score = getStandardScoreByTopicSort(info.getPaperTopics(), topicSort);
            }
        }
        return score;
    }

    /**
     * Returns -1 when the list is null and 0 when no topic has the sort, so a missing list can be
     * told apart from a missing entry.
     */
    private static float getStandardScoreByTopicSort(List<PaperTopicsItem> topics, int topicSort) {
        if (topics != null) {
            for (PaperTopicsItem topic : topics) {
                if (topic.getTopicSort() == topicSort) {
                    return topic.getStandardScore();
                }
            }
        } else {
            return -1f;
        }
        return 0f;
    }

    /**
     * 根据步骤索引获取分数
     */
    private static float getMarkingStepScore(TopicInfo topic, int index) {
        // -1 means no recorded score. It is returned when the topic or its step records are
        // absent, or when index is past the end of the records.
        float score = -1;
        if (topic != null) {
            if (topic.getMarkingStepRecords() != null) {
                TopicMarkingScoresInfo topicMarkingStepRecords = topic.getMarkingStepRecords();
                if (index < topicMarkingStepRecords.getMarkingScoresList().size()) {
                    TopicMarkingScoresItemInfo item = topicMarkingStepRecords.getMarkingScoresList().get(index);
                    score = item.getStepScore();
                }
            }
        }
        return score;
    }

    /**
     * 根据小题号获取分数
     */
    private static float getMarkingScoreByTopicNum(TopicInfo topic, int topicNum) {
        // The first record whose topicNum equals the sort wins; -1 is returned when none matches.
        float score = -1;
        if (topic != null) {
            if (topic.getMarkingScores() != null) {
                List<TopicMarkingScoresItemInfo> list = topic.getMarkingScores().getMarkingScoresList();
                for (TopicMarkingScoresItemInfo item : list) {
                    if (item.getTopicNum() == topicNum) {
                        score = item.getScore();
                        break;
                    }
                }
            }
        }
        return score;
    }

    /**
     * 拼接评分结果字符串
     */
    public static String buildScoreJson(BaseQuestionDetailInfo info, List<ScoreItemView> scoreItemViews) {
        // size counts down once per view, so the last score is followed by the closing brace
        // instead of a comma.
        int size = scoreItemViews.size();
        StringBuilder scoreJson = new StringBuilder();
        // 步骤
        if (hasStepNum(info)) {
            // In step form the total comes first, then one entry per step keyed by topic number
            // and step number. Topic "7" with steps 1 and 2 scored 2 and 3 gives
            // {'7':5.0,'7,1':2.0,'7,2':3.0}.
            String topicNumStr = info.getSteps().getTopicNumStr();
            float sumScore = 0;
            StringBuilder stepScores = new StringBuilder();
            for (ScoreItemView itemView : scoreItemViews) {
                --size;
                sumScore += itemView.getScore();
                stepScores.append("'").append(topicNumStr).append(",").append(itemView.getNumber()).append("'").append(":");
                stepScores.append(itemView.getScore()).append(size == 0 ? "}" : ",");
            }
            // The total is known only after the loop, which is why the step entries are collected
            // in a separate builder and appended after it.
            scoreJson.append("{").append("'").append(topicNumStr).append("'").append(":").append(sumScore).append(",");
            scoreJson.append(stepScores);
        }
        // 非步骤
        else {
            scoreJson.append("{");
            // 有扣分项的分项扣分
            List<MarkSocreItemInfo> disDiplomarkScore = buildArbitrateItems(info);
            for (MarkSocreItemInfo markSocreItemInfo : disDiplomarkScore) {
                scoreJson.append("'").append(markSocreItemInfo.getNumber()).append(",").append(info.getTopicInfo().getItem().getSubTopicIndex()).append("'").append(":");
                scoreJson.append("-1").append(",");
            }
            for (ScoreItemView itemView : scoreItemViews) {
                --size;
                // Non-step keys pair the view's number with the current item's subTopicIndex, for
                // example '3,1':4.0.
                scoreJson.append("'").append(itemView.getNumber()).append(",").append(info.getTopicInfo().getItem().getSubTopicIndex()).append("'").append(":");
                scoreJson.append(itemView.getScore()).append(size == 0 ? "}" : ",");
            }
        }
        return scoreJson.toString();
    }


    /**
     * 计算分值列表的总和
     */
    public static float sumScores(List<ScoreItemView> scoreItemViews) {
        float totalScore = 0;
        for (ScoreItemView itemView : scoreItemViews) {
            totalScore += itemView.getScore();
        }
        return totalScore;
    }

    public static String getMarkContent(BaseQuestionDetailInfo info) {
        String markContent = null;
        if (info != null) {
            TopicInfo topicInfo = info.getTopicInfo();
            if (topicInfo != null && topicInfo.getTrace() != null) {
                markContent = topicInfo.getTrace().getMarkContentStr();
            }
        }
        return markContent;
    }

    public static String getTopicId(BaseQuestionDetailInfo info) {
        String topicId = "";
        if (info != null) {
            TopicInfo topicInfo = info.getTopicInfo();
            if (topicInfo != null && topicInfo.getItem() != null) {
                topicId = topicInfo.getItem().getId();
            }
        }
        return topicId;
    }

    public static String toTopicNumJson(List<TeacherTopicItemInfo> teacherTopics) {
        List<String> list = new ArrayList<>();
        if (teacherTopics != null) {
            for (TeacherTopicItemInfo item : teacherTopics) {
                list.add(item.getTopicNumStr());
            }
        }
        // Returns an empty string, not "[]", if building the array throws; a null topic list gives
        // "[]".
        String json = "";
        try {
            json = new JSONArray(list).toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 获取题号
     */
    public static String getTopicNum(BaseQuestionDetailInfo info) {
        String topicNum = null;
        if (info != null) {
            topicNum = info.getTopicNum();
        }
        return topicNum;
    }

    public static boolean isComposition(BaseQuestionDetailInfo info) {
        boolean isComposition = false;
        if (info != null) {
            List<PaperTopicsItem> list = info.getPaperTopics();
            if (list != null && list.size() > 0) {
                PaperTopicsItem item = list.get(0);
                // Only the first paper topic's category decides. A null or empty list counts as
                // not a composition.
                isComposition = StringUtils2.isEqual(item.getCategoryCode(), "Composition");
            }
        }
        return isComposition;
    }

    /**
     * Returns null when there is no special score span or when it is not valid JSON. Step
     * questions append the step number to the key, so key "3,1" becomes "3,1,2". An absent key
     * gives an empty list, because "" splits into one empty piece that is filtered out. The
     * remaining entries are trimmed and kept only if isNumeric accepts them.
     */
    public static List<String> getSpecialScoreSpans(BaseQuestionDetailInfo info, String topicSort, String topicSortNum) {
        List<String> spans = null;
        if (info != null && info.getCutBlock() != null
                && !TextUtils.isEmpty(info.getCutBlock().getSpecialScoreSpan())) {
            String key = hasStepNum(info) ? getTopicSortKey(info, topicSort) + "," + topicSortNum : getTopicSortKey(info, topicSort);
            String[] scoreRange = null;
            try {
                JSONObject json = new JSONObject(info.getCutBlock().getSpecialScoreSpan());
                scoreRange = json.optString(key, "").split(",");
            } catch (Exception e) {
            }
            if (scoreRange != null && scoreRange.length != 0) {
                spans = new ArrayList<>();
                for (String s : scoreRange) {
                    if (!TextUtils.isEmpty(s) && isNumeric(s.trim())) {
                        spans.add(s.trim());
                    }
                }
            }
        }
        return spans;
    }

    public static boolean isNumeric(String str) {
        // The pattern accepts an optional sign followed by any mix of digits and dots. So "2.5"
        // and "-.5" pass, and so do "1.2.3", a lone "+" and the empty string.
        String regex = "^[-\\+]?[.\\d]*$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    // 获取主观题的题号 如1 或者 1,2
    private static String getTopicSortKey(BaseQuestionDetailInfo info, String sort) {
        // With at most one paper topic, the key is the question's topic number. With several, it
        // is "sort,subTopicIndex" of the topic whose sort matches, or "" when none does.
        if (info != null && info.getPaperTopics() != null) {
            if (info.getPaperTopics().size() <= 1) {
                return info.getTopicNum();
            } else {
                for (PaperTopicsItem topicsItem : info.getPaperTopics()) {
                    if (TextUtils.equals(String.valueOf(topicsItem.getTopicSort()), sort)) {
                        return topicsItem.getTopicSort() + "," + topicsItem.getSubTopicIndex();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取小题题目
     */
    public static String buildScoreTitleMap(BaseQuestionDetailInfo info) {
        // Maps each score key to its display title, using the same key rules as getTopicSortKey,
        // and serialises the map with fastjson. A repeated key keeps the later title. Null info or
        // a null topic list gives null.
        String jsonString = null;
        if (info != null) {
            List<PaperTopicsItem> list = info.getPaperTopics();
            if (list != null) {
                Map<String, String> map = new HashMap<>();
                int size = list.size();
                for (PaperTopicsItem topicsItem : info.getPaperTopics()) {
                    if (size == 1) {
                        map.put(info.getTopicNum(), topicsItem.getDispTitle());
                    } else {
                        map.put(topicsItem.getTopicSort() + "," + topicsItem.getSubTopicIndex(), topicsItem.getDispTitle());
                    }
                }
                jsonString = JSON.toJSONString(map);
            }
        }
        return jsonString;
    }

    private static boolean hasStepNum(BaseQuestionDetailInfo info) {
        if (info != null && info.getSteps() != null && info.getSteps().getStepNum() != null) {
            List<StepNumSL> slList = info.getSteps().getStepNum().getSL();
            if (slList != null && slList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static float getMaxScore(List<String> scoreFields) {
        // Starting at 0 means all-negative or unparseable fields yield 0 instead of their largest
        // value.
        float maxScore = 0;
        if (scoreFields != null) {
            for (String scoreSection : scoreFields) {
                float localMaxScore = StringUtils2.parseFloat(scoreSection, 0f);
                if (localMaxScore > maxScore) {
                    maxScore = localMaxScore;
                }
            }
        }
        return maxScore;
    }

    public static float getMinScore(List<String> scoreFields) {
        // A null or empty list returns Float.MAX_VALUE. Unparseable fields count as 0 and can
        // become the minimum.
        float minScore = Float.MAX_VALUE;
        if (scoreFields != null) {
            for (String scoreSection : scoreFields) {
                float localMinScore = StringUtils2.parseFloat(scoreSection, 0f);
                if (localMinScore < minScore) {
                    minScore = localMinScore;
                }
            }
        }
        return minScore;
    }

    /**
     * Returns the teacher topic whose topicNumStr equals the question's topic number, or null when
     * none does.
     */
    public static TeacherTopicItemInfo getCurrentTeacherTopic(BaseQuestionDetailInfo info) {
        if (info != null) {
            List<TeacherTopicItemInfo> teacherTopics = info.getTeacherTopic();
            if (teacherTopics != null) {
                String topicNum = info.getTopicNum();
                for (TeacherTopicItemInfo teacherTopicsItemInfo : teacherTopics) {
                    if (StringUtils2.isEqual(topicNum, teacherTopicsItemInfo.getTopicNumStr())) {
                        return teacherTopicsItemInfo;
                    }
                }
            }
        }
        return null;
    }

    // 未找到当前题时返回列表长度
    private static int getCurrentTeacherTopicIndex(BaseQuestionDetailInfo info) {
        // Null info gives -1. Otherwise the result is the position of the first topic whose
        // topicNumStr equals the question's topic number.
        int currentTopicIndex = -1;
        if (info != null) {
            String topicNum = info.getTopicNum();
            int tempCurrentTopicIndex = 0;
            for (TeacherTopicItemInfo item : info.getTeacherTopic()) {
                if (StringUtils2.isEqual(topicNum, item.getTopicNumStr())) {
                    break;
                }
                ++tempCurrentTopicIndex;
            }
            currentTopicIndex = tempCurrentTopicIndex;
        }
        return currentTopicIndex;
    }

    public static String getNextTodoTopicNum(BaseQuestionDetailInfo info, TeacherTopicItemInfo currentTeacherTopicItemInfo, boolean isTodo, int doneCount) {
        String nextNum = null;
        if (info != null && currentTeacherTopicItemInfo != null) {
            int teacherTodo = currentTeacherTopicItemInfo.getTeacherTodo();
            int teacherMarked = currentTeacherTopicItemInfo.getTeacherMarked();
            int todoSum = isTodo ? teacherMarked : teacherMarked + doneCount;
            // While the current topic has work left, its own number is returned.
            if (teacherTodo > todoSum) {
                nextNum = currentTeacherTopicItemInfo.getTopicNumStr();
            } else if (teacherTodo <= todoSum && info.getTeacherTopic() != null) {
                int currentTopicIndex = getCurrentTeacherTopicIndex(info);
                int len = info.getTeacherTopic().size();
                int index = currentTopicIndex + 1;
                while (index < len) {
                    TeacherTopicItemInfo item = info.getTeacherTopic().get(index);
                    int todo = item.getTeacherTodo();
                    int marked = item.getTeacherMarked();
                    if (marked < todo) {
                        nextNum = item.getTopicNumStr();
                        break;
                    }
                    ++index;
                }
                // If nothing is found forward, index equals len and the search wraps to scan the
                // whole list from the start, current topic included. With four topics and the
                // current one at 1, it checks 2 and 3, then 0 through 3. If the current topic is
                // not in the list, index is len + 1, no wrap happens and null is returned.
                if (nextNum == null && index <= len) {
                    for (int i = 0; i < index; ++i) {
                        TeacherTopicItemInfo item = info.getTeacherTopic().get(i);
                        int todo = item.getTeacherTodo();
                        int marked = item.getTeacherMarked();
                        if (marked < todo) {
                            nextNum = item.getTopicNumStr();
                            break;
                        }
                    }
                }
            }
        }
        return nextNum;
    }

    public static String getMarkingPaperId2(BaseQuestionDetailInfo info) {
        String id = "";
        if (info != null) {
            TopicInfo topicInfo = info.getTopicInfo();
            if (topicInfo != null && topicInfo.getDetail() != null) {
                id = topicInfo.getDetail().getMarkingPaperId();
            }
        }
        return id;
    }

    private static String[] getCurrentTopicSorts(BaseQuestionDetailInfo info) {
        TeacherTopicItemInfo currentTopic = getCurrentTeacherTopic(info);
        return currentTopic == null ? null : parseTopicSorts(currentTopic);
    }

    /**
     * Takes the sort range from formatTopicRange and appends the second part of topicNumStr in
     * brackets unless that part is "-1". Sorts ["1","2","3"] with topicNumStr "5,2" give "1~3(2)".
     */
    public static String getTopicDisplayNum(TeacherTopicItemInfo topicItemInfo) {
        String[] topicNums = splitTopicNum(topicItemInfo);
        String displayNum = formatTopicRange(topicItemInfo);
        if (topicNums != null && topicNums.length == 2
                && !StringUtils2.isEqual(topicNums[1], "-1")) {
            StringBuilder builder = new StringBuilder();
            builder.append(displayNum).append("(").append(topicNums[1]).append(")");
            displayNum = builder.toString();
        }
        return StringUtils2.isEmpty(displayNum) ? "" : displayNum;
    }

    public static ScoreChartInfo parseScoreChart(Object object) {
        ScoreChartInfo chartInfo = new ScoreChartInfo();
        try {
            // Any parse error or missing key is printed, and the partly filled chartInfo is still
            // returned, never null.
            JSONObject json = new JSONObject(object.toString());
            ArrayList<String> scoreFields = new ArrayList<>();
            JSONArray array = json.getJSONArray("scoreFields");
            for (int i = 0; i < array.length(); i++) {
                scoreFields.add(array.optString(i));
            }
            chartInfo.setScoreFields(scoreFields);
            JSONArray pageList = json.getJSONArray("pageList");
            // pageList is read only when it has exactly two entries. The first fills
            // avgTeacherScore and avgTeacherName, the second teacherScore and teacherName. Any
            // other length leaves both series unset.
            if (pageList != null && pageList.length() == 2) {
                ArrayList<Float> avgTeacherScore = new ArrayList<>();
                JSONObject json0 = pageList.getJSONObject(0);
                JSONArray scoreFieldCountArray = json0.getJSONArray("scoreFieldCount");
                for (int i = 0; i < scoreFieldCountArray.length(); i++) {
                    // optDouble yields NaN for a non-numeric element, and the value stays NaN
                    // after the float cast.
                    avgTeacherScore.add((float) scoreFieldCountArray.optDouble(i));
                }
                chartInfo.setAvgTeacherScore(avgTeacherScore);
                chartInfo.setAvgTeacherName(json0.optString("teacherName"));

                ArrayList<Float> teacherScore = new ArrayList<>();
                JSONObject json1 = pageList.getJSONObject(1);
                scoreFieldCountArray = json1.getJSONArray("scoreFieldCount");
                for (int i = 0; i < scoreFieldCountArray.length(); i++) {
                    teacherScore.add((float) scoreFieldCountArray.optDouble(i));
                }
                chartInfo.setTeacherScore(teacherScore);
                chartInfo.setTeacherName(json1.optString("teacherName"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return chartInfo;
    }

    private static String[] splitTopicNum(TeacherTopicItemInfo topicItemInfo) {
        // A null topicNumStr gives null, which getTopicDisplayNum treats as having no sub-number.
        String topicNum = topicItemInfo.getTopicNumStr();
        return topicNum == null ? null : topicNum.split(",");
    }

    private static String formatTopicRange(TeacherTopicItemInfo topicItemInfo) {
        if (topicItemInfo == null) {
            return "";
        }
        String[] indexes = parseTopicSorts(topicItemInfo);
        // One sort gives that sort alone. Several give first~last, such as 1~3, and any gaps in
        // between are not shown.
        if (indexes.length == 1) {
            return indexes[0];
        }
        return indexes[0] + "~" + indexes[indexes.length - 1];
    }

    private static String[] parseTopicSorts(TeacherTopicItemInfo topicItemInfo) {
        String[] indexes = null;
        String jsonSorts = "";
        // topicSorts is cut by two characters at each end and its quotes are removed, so
        // ["1","2","3"] becomes 1,2,3 and splits into three sorts. Four characters is the shortest
        // length the cut can take without throwing.
        if (topicItemInfo != null && !TextUtils.isEmpty((jsonSorts = topicItemInfo.getTopicSorts()))
                && (jsonSorts.length() >= 4)) {
            String pureString = jsonSorts.substring(2, jsonSorts.length() - 2)
                    .replaceAll("\"", "");
            if (pureString != null) {
                indexes = pureString.split(",");
            }
        }

        // Without sorts from topicSorts, a two-part topicNumStr is used: "5,-1" gives ["5"] and
        // "5,2" gives both parts. Any other shape leaves the result null.
        if (indexes == null || indexes.length == 0) {
            String pureString = topicItemInfo.getTopicNumStr();
            if (!TextUtils.isEmpty(pureString)) {
                String[] pureStringAsArray = pureString.split(",");
                if (pureStringAsArray != null && pureStringAsArray.length == 2) {
                    indexes = TextUtils.equals(pureStringAsArray[1], "-1") ? new String[] {pureStringAsArray[0]}
                            : pureStringAsArray;
                }
            }
        }
        return indexes;
    }

}
