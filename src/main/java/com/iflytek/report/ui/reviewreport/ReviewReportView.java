/*
 * Contract the presenter uses to render the review report: a two-part title, a loading state, one
 * of three role panels, a retryable network error, a plain message and a see-more entry.
 */
package com.iflytek.report.ui.reviewreport;

import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.report.ui.reviewreport.model.DirectorData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_TeacherData;

interface ReviewReportView extends MvpView {
    /**
     * Receives the title already split; part2 may be empty.
     */
    void setExamTitle(String part1,String part2);
    void showSeeMore();
    
    /**
     * 显示加载状态
     */
    void showLoading();
    
    /**
     * 显示校长信息
     */
    void showMasterData(HttpEntity_MasterData masterData);
    
    /**
     * 显示主任数据
     */
    void showDirectorData(DirectorData DirectorData);
    
    /**
     * 显示老师
     * @param teacherData
     */
    void showTeacherData(HttpEntity_TeacherData teacherData);
    
    /**
     * 网络错误
     */
    void showNetworkError();
    
    /**
     * 显示消息提示
     */
    void showMessage(String message);
}
