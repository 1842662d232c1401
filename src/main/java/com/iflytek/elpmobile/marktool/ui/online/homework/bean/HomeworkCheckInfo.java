/*
 * Pairs a topic's class statistics with its detail and offers static helpers that take a
 * HomeworkCheckInfo and read through it. The two choice checks walk info, detailDTO, topicDetail
 * and section, return false at the first null, then compare the section category code. The two
 * counting helpers return a two-element int array ordered as {correct, incorrect} and give zeros
 * rather than throwing when info or its statistics are absent.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 作业批改页面bean
 */
public class HomeworkCheckInfo {
    private TopicStatOfClassDTO topicStatOfClassDTO = null;// 分类数据
    private DetailDTO detailDTO = null;// 题目+学生数据


    public TopicStatOfClassDTO getTopicStatOfClassDTO() {
        return topicStatOfClassDTO;
    }

    public void setTopicStatOfClassDTO(TopicStatOfClassDTO topicStatOfClassDTO) {
        this.topicStatOfClassDTO = topicStatOfClassDTO;
    }

    public DetailDTO getDetailDTO() {
        return detailDTO;
    }

    public void setDetailDTO(DetailDTO detailDTO) {
        this.detailDTO = detailDTO;
    }

    /**
     * 判断是否为单选
     *
     * @param info
     * @return
     */
    public static boolean isSingleChoice(HomeworkCheckInfo info) {
        if (info != null && info.getDetailDTO() != null) {
            if (info.getDetailDTO().getTopicDetail() != null) {
                Topic topic = info.getDetailDTO().getTopicDetail();
                if (topic.getSection() != null) {

                    // TextUtils.equals treats a null code as unequal to "00", so a null code
                    // yields false.
                    if (TextUtils.equals(topic.getSection().getCategoryCode(), "00")) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 判断题目是否为多项选择题
     *
     * @param info
     * @return
     */
    public static boolean isMultiChoice(HomeworkCheckInfo info) {
        if (info != null && info.getDetailDTO() != null) {
            if (info.getDetailDTO().getTopicDetail() != null) {
                Topic topic = info.getDetailDTO().getTopicDetail();
                if (topic.getSection() != null) {

                    // Same walk as isSingleChoice, but matching category code "01".
                    if (TextUtils.equals(topic.getSection().getCategoryCode(), "01")) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 获取题目的统计信息（正确人数、错误人数）
     *
     * @return
     */
    public static int[] getStatistics(HomeworkCheckInfo info) {
        int correctCount = 0;
        int incorrectCount = 0;
        // A null info skips this block and returns {0, 0} through the defaults above; a null
        // statistics object returns the same early. Example: 12 right and 3 wrong in the package
        // gives {12, 3}.
        if (info != null) {
            TopicStatOfClassDTO statistics = info.getTopicStatOfClassDTO();
            if (statistics == null) {
                return new int[]{0, 0};
            } else {
                correctCount = statistics.getRightCountOfTopicPack();
                incorrectCount = statistics.getWrongCountOfTopicPack();
            }
        }
        return new int[]{correctCount, incorrectCount};
    }


    /**
     * 根据选项 位置和ID 获取该选项 学生作答情况  正确人数、 错误人数
     *
     * @param info
     * @param optionId 选项ID
     * @param position 题目位置（同 题目属于 题包时 有多道题目）
     * @return
     */
    public static int[] getUsersAnswerNum(HomeworkCheckInfo info, String optionId, int position) {
        int correctCount = 0;
        int incorrectCount = 0;
        if (info != null && info.getTopicStatOfClassDTO() != null) {
            List<List<OptionAnswerStat>> allOptionStat = info.getTopicStatOfClassDTO().getOptionAnswerStat();
            // The size checks keep position inside the list of per-topic stats; a position at or
            // past the end returns {0, 0}.
            if (allOptionStat != null && allOptionStat.size() > 0 && position < allOptionStat.size()) {
                List<OptionAnswerStat> thisTopicStat = allOptionStat.get(position);
                for (OptionAnswerStat item : thisTopicStat) {
                    Option itemOption = item.getOption();
                    List<String> userList = item.getUsers();
                    // Entries with a null option or a null user list are skipped and add to
                    // neither count.
                    if ((itemOption != null) && (userList != null)) {
                        // Users who chose the option whose id equals optionId count as correct,
                        // and users of every other option count as incorrect. Example: option A
                        // with 3 users and B with 2, optionId A, gives {3, 2}.
                        if (TextUtils.equals(itemOption.getId(), optionId)) {
                            // 该次选项的答题正确
                            correctCount += userList.size();
                        } else {
                            incorrectCount += userList.size();
                        }
                    }
                }
            }

        }
        return new int[]{correctCount, incorrectCount};
    }
}
