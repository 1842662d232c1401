/*
 * Holds the HTTP endpoint addresses used by the report module as string constants on three hosts:
 * app, pci and www under edu-service.example. The class has no methods and no instance state.
 * Callers read a field and either send it as is or add parameters to it. Entries ending in '?'
 * take a query string concatenated directly after them, and the two base addresses ending in '/'
 * take a relative path. Every field is a static final String literal, so the Java compiler inlines
 * each value into the classes that read it, and changing one means recompiling those classes.
 */
package com.iflytek.report.api3;

/**
 * Only static constants are declared, so an instance would carry nothing; read the fields through
 * the class name.
 */
public class ReportUrls {

    /**
     * There is no trailing '?' here, so a caller adding a query string must supply the separator
     * itself, unlike the later entries that already end in one.
     */
    public static final String hasOpenNewReportUrl = "http://app.edu-service.example/apparchive/class/hasOpenNewReport";


    /**
     * This is on the pci host while hasOpenNewReportUrl above is on the app host, so the two
     * cannot be built from one base address.
     */
    public static final String reviewReportDataUrl = "http://pci.edu-service.example/precisionTeachingApp/reviewReport/reportData";

    /**
     * It shares the reviewReport path with reviewReportDataUrl and differs only in the last
     * segment; neither ends in '?'.
     */
    public static final String elasticFrameUrl = "http://pci.edu-service.example/precisionTeachingApp/reviewReport/elasticFrame";


    // Get wrong topic found during specified date
    public static final String wrongTopicDuringDateUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/getWrongTopicDuringDate";


    // Get wrong topic list
    public static final String wrongTopicUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/getWrongtopic";


    // Get knowledge situation
    public static final String knowledgeSituationUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/knowdeldgeSituation";


    // Publish a homework
    public static final String publishHomeWorkUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/publishHomeWork";


    // Get user teach info
    public static final String userTeachInfoUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/userTeachInfo";

    // Edit a homework
    public static final String editHomeWorkUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/editHomeWork";


    // Produce a homework
    public static final String productHomeWorkUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/productHomeWork";


    // Produce a homework by type
    public static final String productHomeworkByTypeUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/productHomeworkByType";


    // Produce a homework for weak spots
    public static final String weakProductHomeworkUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/weakProductHomework";


    // Template operation
    public static final String templateOperationUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/templateOperation";


    // Get template detail information
    public static final String templateDetailUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/templateDetail";


    // Get knowledge data of a student
    public static final String studentKnowledgeUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/studentKnowledge";


    // Save student attention
    public static final String saveAttentionStudentUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/saveAttentionStudent";


    // Base url of the teacher app
    public static final String teacherBaseUrl = "http://app.edu-service.example/appteacher/";

    // Get trend year info
    public static final String trendYearUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/trendYear";


    // Get time in milliseconds
    public static final String timeMillisecondsUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/timeMilliseconds";


    // Get time
    public static final String timeUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/time";


    // Get subject list
    public static final String pciSubjectListUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/subjectList";


    // Get all students
    public static final String allStudentNewUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/getAllStudentNew";


    // Get all students
    public static final String allStudentUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/getAllStudent";


    // Get weak spots
    public static final String weakSpotUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/weakSpot";


    // Get section list
    public static final String sectionListUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/getSectionList";


    // Get common wrong topics of a class
    public static final String classCommonWrongUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/classCommonWrong";


    // Get right scope info
    public static final String rightScopeUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/rightScope";


    // Get user module rights
    public static final String userModuleRightUrl = "http://pci.edu-service.example/precisionTeachingApp/phaseCondition/userModuleRight";


    // Get exam custom report
    public static final String examCustomReportUrl = "http://app.edu-service.example/apparchive/mixReport/getExamCustomReport";


    // Get class report list
    public static final String mixClassReportListUrl = "http://app.edu-service.example/apparchive/mixReport/classReportList";


    // Get user teaching infos
    public static final String userTeachingInfosUrl = "http://app.edu-service.example/apparchive/mixReport/getUserTeachingInfos";


    // Webpage for teacher reports
    public static final String teacherReportPageUrl = "http://www.edu-service.example/appteacherreport/#/?";

    // School report subject list
    public static final String schoolReportSubjectListUrl = "http://www.edu-service.example/teacher/schoolreportapp/subjectList?";

    // School report list selection config
    public static final String schoolReportSelectionConfigUrl = "http://www.edu-service.example/teacher/schoolreportapp/listselectionconfig?";


    /**
     * This is the third schoolreportapp entry on the www host; like the two above it ends in '?',
     * so parameters go straight after it.
     */
    public static final String schoolReportListUrl = "http://www.edu-service.example/teacher/schoolreportapp/reportlist?";


    /**
     * It sits under apparchive/class but, unlike most entries there further down, has no trailing
     * '?'.
     */
    public static final String zlsArrangeUrl = "http://app.edu-service.example/apparchive/class/getZLSArrazngeUrl";


    // Paper knowledge analysis
    public static final String paperKnowledgeAnalysisUrl = "http://app.edu-service.example/apparchive/paperAnalysis/paperKnowledgeAnalysis";


    /**
     * It differs from paperDtAnswerInfoUrl below only in the final segment, XT versus DT; the
     * field names spell these Xt and Dt.
     */
    public static final String paperXtAnswerInfoUrl = "http://app.edu-service.example/apparchive/paperAnalysis/paperXTAnswerInfo";


    /**
     * It shares the apparchive/paperAnalysis path with paperKnowledgeAnalysisUrl and
     * paperXtAnswerInfoUrl, and none of the three end in '?'.
     */
    public static final String paperDtAnswerInfoUrl = "http://app.edu-service.example/apparchive/paperAnalysis/paperDTAnswerInfo";


    // Topics with high error rates
    public static final String highErrorTopicsUrl = "http://app.edu-service.example/apphomework/teaapp/getHighErrorTopics";


    /**
     * This and the next two entries share the apparchive/class path and carry no trailing '?'.
     */
    public static final String typicalPaperUrl = "http://app.edu-service.example/apparchive/class/getTypicalPaper";


    /**
     * Same path prefix as typicalPaperUrl; only the final segment differs.
     */
    public static final String sheetImgUrl = "http://app.edu-service.example/apparchive/class/getSheetImg";


    /**
     * It lives under the same apparchive/class path as typicalPaperUrl and uses the same form
     * without '?'.
     */
    public static final String toggleTypicalPaperUrl = "http://app.edu-service.example/apparchive/class/toggleTypicalPaper";


    /**
     * It ends in '/', so append a relative path with no leading slash. For example, archiveBaseUrl
     * + "class/answerInfo" gives the same address as answerInfoUrl without its '?'.
     */
    public static final String archiveBaseUrl = "http://app.edu-service.example/apparchive/";

    /**
     * The same address equals teacherBaseUrl + "interactive/setmicroVideoLog?", because
     * teacherBaseUrl already ends in "appteacher/".
     */
    public static final String setMicroVideoLogUrl = "http://app.edu-service.example/appteacher/interactive/setmicroVideoLog?";

    /**
     * This is a different address from mixClassReportListUrl, which sits under
     * apparchive/mixReport and has no trailing '?'.
     */
    public static final String classReportListUrl = "http://app.edu-service.example/apparchive/class/classReportList?";

    /**
     * Unlike answerInfoUrl on the next entry, this one has no trailing '?'.
     */
    public static final String answerReportUrl = "http://app.edu-service.example/apparchive/class/getAnswerReport";

    /**
     * From here through addAttentionUrl, every app-host entry ends in '?' for direct query
     * concatenation.
     */
    public static final String answerInfoUrl = "http://app.edu-service.example/apparchive/class/answerInfo?";

    public static final String studentScoreDetailUrl = "http://app.edu-service.example/apparchive/class/studentScoreDetail?";

    /**
     * It sits under apparchive/classExamSummary rather than apparchive/class like its neighbours.
     */
    public static final String classExamTranscriptUrl = "http://app.edu-service.example/apparchive/classExamSummary/getClassExamTranscript?";

    /**
     * This and checkSheetUrl below share the apparchive/class prefix and differ only in their last
     * segment.
     */
    public static final String userAnswerSheetUrl = "http://app.edu-service.example/apparchive/class/getUserAnswerSheet?";

    public static final String checkSheetUrl = "http://app.edu-service.example/apparchive/class/checkSheet?";

    public static final String excellentImgInfoUrl = "http://app.edu-service.example/apparchive/class/getExcellentImgInfo?";

    /**
     * It is under appteacher/home rather than apparchive; the v2 segment is part of the path and
     * comes before the '?'.
     */
    public static final String manageClazzUrl = "http://app.edu-service.example/appteacher/home/getManageClazz/v2?";

    /**
     * This is the read counterpart of setMyRemarkUrl; both take their parameters after the
     * trailing '?'.
     */
    public static final String getMyRemarkUrl = "http://app.edu-service.example/apparchive/class/getMyRemark?";

    /**
     * It pairs with getMyRemarkUrl above and uses the same apparchive/class prefix.
     */
    public static final String setMyRemarkUrl = "http://app.edu-service.example/apparchive/class/setMyRemark?";

    /**
     * This is the read counterpart of setMyCommentUrl on the next entry.
     */
    public static final String getMyCommentUrl = "http://app.edu-service.example/apparchive/class/getMyComment?";

    /**
     * It pairs with getMyCommentUrl and, like it, ends in '?'.
     */
    public static final String setMyCommentUrl = "http://app.edu-service.example/apparchive/class/setMyComment?";

    public static final String simpleAnswerRecordsUrl = "http://app.edu-service.example/apparchive/class/getSimpleAnswerRecords?";

    public static final String classListUrl = "http://app.edu-service.example/apparchive/class/getClassList?";

    /**
     * It shares the getAnswerRecords naming with simpleAnswerRecordsUrl but is a separate
     * endpoint, with AB in its path.
     */
    public static final String answerRecordsByAbUrl = "http://app.edu-service.example/apparchive/class/getAnswerRecordsByAB?";

    /**
     * This and allSubjectExamOverviewUrl are separate endpoints under the same apparchive/class
     * path.
     */
    public static final String classExamOverviewUrl = "http://app.edu-service.example/apparchive/class/getClassExamOverview?";

    public static final String allSubjectExamOverviewUrl = "http://app.edu-service.example/apparchive/class/getAllSubjectExamOverview?";

    /**
     * Everything after '#' is the URL fragment, which browsers do not send to the server, so
     * parameters appended after this '?' are read by the page's own script, not by the server.
     */
    public static final String singleAcademicPadUrl = "http://www.edu-service.example/appTeachSupervision/#/class_report/singleAcademicPad?";

    /**
     * It has the same fragment-based form as singleAcademicPadUrl on the same appTeachSupervision
     * page; only the route segment differs.
     */
    public static final String multiAcademicPadUrl = "http://www.edu-service.example/appTeachSupervision/#/class_report/muliAcademicPad?";

    /**
     * This and the two entries below share the apparchive/class prefix and end in '?'.
     */
    public static final String studentScoreReportUrl = "http://app.edu-service.example/apparchive/class/getStudentScoreReport?";

    public static final String studentTopicAnalysisUrl = "http://app.edu-service.example/apparchive/class/getStudentTopicAnalysis?";

    /**
     * This is the last app-host entry; like its neighbours it expects parameters concatenated
     * after the '?'.
     */
    public static final String addAttentionUrl = "http://app.edu-service.example/apparchive/class/addAttention?";

}
