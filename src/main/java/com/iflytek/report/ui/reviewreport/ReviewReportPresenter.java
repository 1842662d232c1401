/*
 * Loads the review report through NetworkHelper and turns the reply into view calls chosen by the
 * user's role. loadReport shows loading and creates the helper on first use. On success it stores
 * the reply in reportInfo, sets the split title, renders the role's panel and reveals see-more. A
 * no-permission reply shows the title as a message, and an error shows the retry state. openReport
 * reads the stored reportInfo, so it needs a successful load first. It opens either a plugin home
 * screen or AccurateReportActivity, then logs an analytics event. Team leaders and head teachers
 * share the DirectorData panel through two converters.
 */
package com.iflytek.report.ui.reviewreport;

import android.content.Context;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.activities.AccurateReportActivity;
import com.iflytek.report.ui.reviewreport.controller.NetworkHelper;
import com.iflytek.report.ui.reviewreport.model.DirectorData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_DirectorData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_LeaderData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_ReviewReportInfo;

import java.util.HashMap;

class ReviewReportPresenter extends MvpBasePresenter<ReviewReportView> {
    /**
     * Created on the first loadReport and reused by retries.
     */
    private NetworkHelper networkHelper;
    /**
     * Written only in onData; refreshView and openReport read it.
     */
    HttpEntity_ReviewReportInfo reportInfo;
    
    /**
     * 加载考试总结报告的数据
     */
    void loadReport(){
        // The view may be detached, so every callback checks getView() again before touching the
        // UI.
        if(getView()!=null){
            getView().showLoading();
        }
        
        if(networkHelper==null){
            networkHelper=new NetworkHelper();
        }
        
        networkHelper.requestReportData(new NetworkHelper.onReportDataRequestListener() {
            @Override
            public void onData(HttpEntity_ReviewReportInfo data) {
                // Stored even when the view is gone, so the data stays available for later reads.
                reportInfo=data;
                if(getView()!=null){
                    // The title is set before refreshView, so it stays in place even if
                    // refreshView falls back to the error state for missing role data.
                    resolveTitle(data);
                    refreshView();
                    getView().showSeeMore();
                }
            }

            @Override
            public void onNoPermission(HttpEntity_ReviewReportInfo data) {
                if(getView()!=null){
                    // The message shown is the resolved main title, not text from the server;
                    // reportInfo is left unchanged here.
                    String title=resolveTitle(data);
                    getView().showMessage(title);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The code and message are ignored, so every failure shows the same retry state.
                if(getView()!=null){
                    getView().showNetworkError();
                }
            }
        });
    }
    
    /**
     * 打开详细的精准教学报表
     */
    void openReport(Context context){
        HashMap<String,String> params=new HashMap<>();
        // Headmasters and grade directors get type m1 and the plugin home; team leaders, head
        // teachers and teachers get type m2 and the accurate report; any other role opens nothing
        // and logs with empty params.
        switch (reportInfo.roleId){
            case HeadMaster:
            case GradeDirector:
                params.put("type","m1");
                PluginHook preloadHook = PlugActivator.getInstance().getHook(5);
                preloadHook.openHome(context);
                break;
            case TeamLeader:
            case HeadTeacher:
            case Teacher:
                params.put("type","m2");
                // Scopes the detailed report to the class, grade, section and subject from the
                // loaded info.
                final ReportEntity reportEntity = new ReportEntity();
                reportEntity.setClassId(reportInfo.classId);
                reportEntity.setGradeId(reportInfo.gradeCode);
                reportEntity.setSectionId(reportInfo.sectionCode);
                reportEntity.setSubjectId(reportInfo.subjectCode);
                AccurateReportActivity.start(context,reportEntity);
                break;
            default:
                break;
        }
        //上报日志
        String module = LogModule.Module.ZXAPP_FXBG.name;
        String event = "1031";
        LogInfoClient.getInstance().report(module, event, params);
    }

    /**
     * 处理标题
     */
    private String resolveTitle(HttpEntity_ReviewReportInfo data){
        // Starting from an empty string keeps length() below safe when the role is unknown or its
        // data is null.
        String mainTitle="";
        switch (data.roleId){
            case TeamLeader:
                if(data.directorData!=null){
                    mainTitle=data.directorData.mainTitle;
                }
                break;
            case HeadMaster:
            case GradeDirector:
                if(data.masterData!=null){
                    mainTitle=data.masterData.mainTitle;
                }
                break;
            case HeadTeacher:
                if(data.leaderData!=null){
                    mainTitle=data.leaderData.mainTitle;
                }
                break;
            case Teacher:
                if(data.teacherData!=null){
                    mainTitle=data.teacherData.mainTitle;
                }
                break;
            default:
                mainTitle="";
        }
        
        String titlePart1="";
        String titlePart2="";
        // Example: a 10-character title gives part1 its first 4 characters and part2 its last 6; a
        // title of 6 characters or fewer goes wholly to part1, with part2 empty.
        if(mainTitle.length()>6){
            titlePart1=mainTitle.substring(0,mainTitle.length()-6);
            titlePart2=mainTitle.substring(mainTitle.length()-6);
        }else{
            titlePart1=mainTitle;
        }
        // Dereferences getView() directly; both callers have already checked it for null.
        getView().setExamTitle(titlePart1,titlePart2);
        return mainTitle;
    }

    /**
     * 刷新页面
     */
    final void refreshView(){
        // A role whose data is missing, and any unlisted role, falls back to the network-error
        // state.
        switch (reportInfo.roleId){
            case HeadMaster:
            case GradeDirector:
                if(reportInfo.masterData!=null){
                    getView().showMasterData(reportInfo.masterData);
                }else{
                    getView().showNetworkError();
                }
                break;
            case TeamLeader:
                if(reportInfo.directorData!=null){
                    // Team leaders' director data and head teachers' leader data (next case) are
                    // converted to DirectorData so they share showDirectorData.
                    DirectorData directorData=convertDirectorData(reportInfo.directorData);
                    getView().showDirectorData(directorData);
                }else{
                    getView().showNetworkError();
                }
                break;
            case HeadTeacher:
                if(reportInfo.leaderData!=null){
                    DirectorData directorData=convertLeaderData(reportInfo.leaderData);
                    getView().showDirectorData(directorData);
                }else{
                    getView().showNetworkError();
                }
                break;
            case Teacher:
                if(reportInfo.teacherData!=null){
                    getView().showTeacherData(reportInfo.teacherData);
                }else{
                    getView().showNetworkError();
                }
                break;
            default:
                getView().showNetworkError();
        }
    }
    
    /**
     * Copies the leader summary fields into a DirectorData tagged LEADER_ROLE. Each focus subject
     * becomes a ClassInfo whose className holds the subject name.
     */
    private DirectorData convertLeaderData(HttpEntity_LeaderData leaderData) {
        DirectorData directorData=new DirectorData();
        directorData.mainTitle=leaderData.mainTitle;
        directorData.roleType= DirectorData.RoleType.LEADER_ROLE;
        directorData.avWkHomeworkCount=leaderData.avWkHomeworkCount;
        directorData.avWkTestCount=leaderData.avWkTestCount;
        directorData.homeworkCount=leaderData.homeworkCount;
        directorData.lastWkState=leaderData.lastWkState;
        directorData.modelOneTitle=leaderData.modelOneTitle;
        directorData.testCount=leaderData.testCount;
        
        for(HttpEntity_LeaderData.FocusSubjectInfo info:leaderData.focusOnSubjects){
            DirectorData.ClassInfo classInfo=new DirectorData.ClassInfo();
            classInfo.className=info.subjectName;
            classInfo.commWrongQuesCount=info.commWrongQuesCount;
            classInfo.weakKnowCount=info.weakKnowCount;
            directorData.focusOnClazzs.add(classInfo);
        }
        return directorData;
    }

    /**
     * Same copy for director data, tagged DIRECTOR_ROLE; each focus class maps to a ClassInfo
     * appended to the new object's focusOnClazzs list.
     */
    private DirectorData convertDirectorData(HttpEntity_DirectorData directorData) {
        DirectorData director=new DirectorData();
        director.mainTitle=directorData.mainTitle;
        director.roleType=DirectorData.RoleType.DIRECTOR_ROLE;
        director.avWkHomeworkCount=directorData.avWkHomeworkCount;
        director.avWkTestCount=directorData.avWkTestCount;
        director.homeworkCount=directorData.homeworkCount;
        director.lastWkState=directorData.lastWkState;
        director.modelOneTitle=directorData.modelOneTitle;
        director.testCount=directorData.testCount;
        
        for(HttpEntity_DirectorData.FocusClassInfo info:directorData.focusOnClazzs){
            DirectorData.ClassInfo classInfo=new DirectorData.ClassInfo();
            classInfo.className=info.className;
            classInfo.commWrongQuesCount=info.commWrongQuesCount;
            classInfo.weakKnowCount=info.weakKnowCount;
            director.focusOnClazzs.add(classInfo);
        }
        return director;
    }
}
