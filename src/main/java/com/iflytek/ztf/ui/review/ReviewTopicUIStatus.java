/*
 * Plain holder for the per-topic state of the review screen: two flags, an allow-commit flag, two
 * counters, two saved topic lists and a list of topic numbers. Each field has a getter and a
 * setter and there is no other logic; the class implements Serializable.
 */
package com.iflytek.ztf.ui.review;

import com.iflytek.ztf.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审题界面每道题目根据不同状态更新的UI状态
 */
public class ReviewTopicUIStatus implements Serializable {
    private boolean isGood;//是否收藏
    private int addVerifyCount;//新增的"已检查题目"数
    private int addIconCount;//新增的"使用情况"数量
    private boolean isAllowCommit;
    private boolean isHasAdopt;//保存是否通过按钮使用

    //相似题目保存信息
    private List<Topic> reviewedSimilarTopicList;
    //错题库题目保存信息
    private List<Topic> reviewedAnchorTopoicList;

    /**
     * topicNums starts as an empty list, but both topic lists start null until their setters are
     * called, so readers must check those two for null.
     */
    private List<String> topicNums = new ArrayList<>();//当前页面的序号备用

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

    public int getAddVerifyCount() {
        return addVerifyCount;
    }

    public void setAddVerifyCount(int addVerifyCount) {
        this.addVerifyCount = addVerifyCount;
    }

    public int getAddIconCount() {
        return addIconCount;
    }

    public void setAddIconCount(int addIconCount) {
        this.addIconCount = addIconCount;
    }

    public boolean isAllowCommit() {
        return isAllowCommit;
    }

    public void setAllowCommit(boolean allowCommit) {
        isAllowCommit = allowCommit;
    }

    public boolean isHasAdopt() {
        return isHasAdopt;
    }

    public void setHasAdopt(boolean hasAdopt) {
        isHasAdopt = hasAdopt;
    }

    public List<Topic> getReviewedSimilarTopicList() {
        return reviewedSimilarTopicList;
    }

    public void setReviewedSimilarTopicList(List<Topic> reviewedSimilarTopicList) {
        // Setters keep the caller's list reference, so later changes made through that reference
        // show up here.
        this.reviewedSimilarTopicList = reviewedSimilarTopicList;
    }

    public List<Topic> getReviewedAnchorTopoicList() {
        return reviewedAnchorTopoicList;
    }

    public void setReviewedAnchorTopoicList(List<Topic> reviewedAnchorTopoicList) {
        this.reviewedAnchorTopoicList = reviewedAnchorTopoicList;
    }

    public List<String> getTopicNums() {
        return topicNums;
    }

    public void setTopicNums(List<String> topicNums) {
        this.topicNums = topicNums;
    }
}
