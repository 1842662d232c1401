/*
 * Parameters for publishing homework to classes or groups; most flags are strings holding "0" or
 * "1", and times are text in yyyy-MM-dd HH:mm:ss. getParams starts from the map the base class
 * returns and drops the revise-way entry when it is empty, and PublishWorkPresenter sends that map
 * as the request.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.BaseRequest;

import java.util.HashMap;

public class PublishWorkRequest extends BaseRequest {

    private String homeworkTitle;      //标题
    private String classIds;    //班级id，多个以英文逗号隔开
    private String groupIds;    //分组id，多个以英文逗号隔开
    private String nowSend;        //是否立即发布 (0 否/1 是)
    private String openAnswer;        //是否开启获取答案权限 (0 否/1 是)
    private String allowMakeUp = "";        //是否允许补交作业 (0 否/1是)
    private String endTime = "";        //截止时间，格式yyyy-MM-dd HH:mm:ss
    private String startTime = "";        //定时时间，格式yyyy-MM-dd HH:mm:ss
    /**
     * An int, so when never set it is 0 rather than absent.
     */
    private int scoreStandard;
    private String draftId = "";
    private String homeworkReviseWay = ""; // 是否开启订正
    private String openAnswerWay = "";  // 批改后公布答案方式
    private String aiCorrentEnabled = ""; // 是否开启AI判定
    private boolean isSendCard = false;//是否发送练习卡
    private String stuTopicNum = "-1";//学生作答题目数

    /**
     * Removes the homeworkReviseWay key when the field is null or empty, so the server gets that
     * key only once the revise option was set. This is the only key pruned; every other entry
     * stays as the base map holds it.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = super.getParams();
        if (TextUtils.isEmpty(homeworkReviseWay)) {
            params.remove("homeworkReviseWay");
        }
        return params;
    }
    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public boolean isSendCard() {
        return isSendCard;
    }

    public void setSendCard(boolean sendCard) {
        isSendCard = sendCard;
    }

    public String getStuTopicNum() {
        return stuTopicNum;
    }

    public void setStuTopicNum(String stuTopicNum) {
        this.stuTopicNum = stuTopicNum;
    }

    public void setScoreStandard(int scoreStandard) {
        this.scoreStandard = scoreStandard;
    }


    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public String getNowSend() {
        return nowSend;
    }

    public void setNowSend(String nowSend) {
        this.nowSend = nowSend;
    }

    public String getOpenAnswer() {
        return openAnswer;
    }

    public void setOpenAnswer(String openAnswer) {
        this.openAnswer = openAnswer;
    }

    public String getAllowMakeUp() {
        return allowMakeUp;
    }

    public void setAllowMakeUp(String allowMakeUp) {
        this.allowMakeUp = allowMakeUp;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getHomeworkReviseWay() {
        return homeworkReviseWay;
    }

    public void setHomeworkReviseWay(String homeworkReviseWay) {
        this.homeworkReviseWay = homeworkReviseWay;
    }

    public String getOpenAnswerWay() {
        return openAnswerWay;
    }

    public void setOpenAnswerWay(String openAnswerWay) {
        this.openAnswerWay = openAnswerWay;
    }

    public String getAiCorrentEnabled() {
        return aiCorrentEnabled;
    }

    public void setAiCorrentEnabled(String aiCorrentEnabled) {
        this.aiCorrentEnabled = aiCorrentEnabled;
    }

    public int getScoreStandard() {
        return scoreStandard;
    }

}
