/*
 * Declares the Retrofit service through which the teacher app reaches its homework backend: each
 * abstract method binds one server path, and Retrofit generates the implementation that builds and
 * sends the request. Most methods are form-encoded POSTs whose HashMap or Map entries become body
 * fields; the GET methods put the map entries into the query string instead. Every method returns
 * a cold RxJava Observable of Result, so nothing is sent until subscription, and network failures
 * arrive inside the Result instead of as onError. The interface keeps no state and needs no call
 * order, and a few paths are bound to more than one method, each parsing the reply into its own
 * response type.
 */
package com.iflytek.newclass.app_teacher_core.api;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.CheckTopListForStuResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.HomeworkListByStuResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishWorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.CanRedoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuEnglishReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.CreateGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetClassSourceListResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.CheckVersionInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.ControlHomeworkResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.CancelHomeworkResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypesResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListDefaultTabIndexResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkTypeResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetSelectedAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SavePunchHomeworkInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo.CardTypeHomeworkDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetTextbookListResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetVerificationCodeResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.ResetPasswordResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.SettingTextbookResponse;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakPointListResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.DraftResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuPunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetResourceListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.share.model.vo.PublishWorkShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartQuestionResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.ReportSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.CorrectReviseStudentListResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.SubmitCheckStatusResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.ChapterPointListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.AnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.KnowledgeResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.ShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 老师相关的api接口service
 */
public interface TeacherHomeworkApi {

    /**
     * 教材目录：获取书城筛选条件
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSchoolBookFilter")
    Observable<Result<GetSchoolBookFilterResponse>> getSchoolBookFilter(@FieldMap HashMap<String, String> params);

    /**
     * 获取布置作业类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getAssignCategory")
    Observable<Result<GetAssignCategoryResponse>> getAssignCategory(@FieldMap HashMap<String, String> params);

    /**
     * 教材目录：获取书城报纸列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getTeachingAssistantResource")
    Observable<Result<GetTeachingAssistantResourceResponse>> getTeachingAssistantResource(@FieldMap HashMap<String, String> params);

    /**
     * 教材目录：获取书城资源列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSchoolWorkResource")
    Observable<Result<GetResourceListResponse>> getSchoolWorkResource(@FieldMap HashMap<String, String> params);

    /**
     * 教材目录：获取书城列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSchoolWorkList")
    Observable<Result<GetWorkListResponse>> getSchoolWorkList(@FieldMap HashMap<String, String> params);

    /**
     * 教材目录：获取书城教材列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/getSubjectPress")
    Observable<Result<GetTextbookListResponse>> getSubjectPress(@FieldMap HashMap<String, String> params);

    /**
     * 作业管理（删除作业）
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/deleteHomework")
    Observable<Result<CancelHomeworkResponse>> deleteHomework(@FieldMap HashMap<String, String> params);

    /**
     * 作业管理（练习类型集合）
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeWorkType")
    Observable<Result<GetHomeworkTypeResponse>> getHomeWorkType(@FieldMap HashMap<String, String> params);

    /**
     * 薄弱强化班列表（按练习）
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getWeaknessSolidifyList")
    Observable<Result<GetWeakListResponse>> getWeaknessSolidifyList(@FieldMap HashMap<String, String> params);

    /**
     * 作业管理：作业薄弱点预览(按班)
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/previewWeaknessPoints")
    Observable<Result<GetWeakPointListResponse>> previewWeaknessPoints(@FieldMap HashMap<String, String> params);

    /**
     * 教材目录：保存书城教材信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/saveSubjectPress")
    Observable<Result<SettingTextbookResponse>> saveSubjectPress(@FieldMap HashMap<String, String> params);

    /**
     * 获取版本更新
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/main/checkUpdateInfo")
    Observable<Result<CheckVersionInfoResponse>> checkUpdateInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取批改端订正试题集合
     *
     * @param params
     * @return
     */
    @GET("/homework_middle_customer_service/teaapp/checkTopListForStu")
    Observable<Result<CheckTopListForStuResponse>> checkTopListForStu(@QueryMap HashMap<String, String> params);

    /**
     * 用户权限
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/commonapp/getAuthority")
    Observable<Result<ControlHomeworkResponse>> getAuthority(@FieldMap HashMap<String, String> params);

    /**
     * 获取已选教材
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSelectedTeachingMaterialBook")
    Observable<Result<SelectedTeachingMaterialBookResponse>> getSelectedTeachingMaterialBook(@FieldMap HashMap<String, String> params);

    /**
     * 获取全科教材列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getTeachingMaterialBook")
    Observable<Result<TeachingMaterialBookResponse>> getTeachingMaterialBook(@FieldMap HashMap<String, String> params);

    /**
     * 设置已选教材
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/setSelectedTeachingMaterialBook")
    Observable<Result<SaveSelectedTeachingMaterialBookResponse>> setSelectedTeachingMaterialBook(@FieldMap HashMap<String, String> params);

    /**
     * 获取同步教材当前章的章节列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getChapterList")
    Observable<Result<ChapterPointListResponse>> getChapterList(@FieldMap HashMap<String, String> params);

    /**
     * 获取同步教材的根节点
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSyncRootChapterList")
    Observable<Result<GetSyncRootSectionsListResponse>> getSyncRootChapterList(@FieldMap HashMap<String, String> params);

    /**
     * 获取同步教材小节的知识点列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSyncChildSectionsList")
    Observable<Result<GetSyncChildSectionsListResponse>> getSyncChildSectionsList(@FieldMap HashMap<String, String> params);

    /**
     * 设置已选章节
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/setSelectedChapterList")
    Observable<Result<SetSelectedChapterListResponse>> setSelectedChapterList(@FieldMap HashMap<String, String> params);

    /**
     * 获取同步教材小节/题型/知识点的选中状态
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getKnowledgePointSelectList")
    Observable<Result<KnowledgePointSelectListResponse>> getKnowledgePointSelectList(@FieldMap HashMap<String, String> params);

    /**
     * 获取已选择的布置作业筛选类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getSelectedAssignHomeworkTypeFilters")
    Observable<Result<GetSelectedAssignHomeworkTypeFiltersResponse>> getSelectedAssignHomeworkTypeFilters(@FieldMap HashMap<String, String> params);

    /**
     * 获取可选择的布置作业类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getAssignHomeworkTypes")
    Observable<Result<GetAssignHomeworkTypesResponse>> getAssignHomeworkTypes(@FieldMap HashMap<String, String> params);

    /**
     * 获取可选择的布置作业筛选类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getAssignHomeworkTypeFilters")
    Observable<Result<GetAssignHomeworkTypeFiltersResponse>> getAssignHomeworkTypeFilters(@FieldMap HashMap<String, String> params);

    /**
     * 保存已选择的布置作业筛选类型
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/setAssignHomeworkTypeFilters")
    Observable<Result<SetAssignHomeworkTypeFiltersResponse>> setAssignHomeworkTypeFilters(@FieldMap HashMap<String, String> params);

    /**
     * 登出当前账号
     *
     * @param token
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/main/loginOut")
    Observable<Result<BaseResponse>> loginOut(@Field("token") String token);


    /**
     * 获取服务器的验证码
     *
     * @param params
     * @return
     */
    //忘记密码
    @GET("/homework_middle_customer_service/main/getPhoneValidateCode")
    Observable<Result<GetVerificationCodeResponse>> getPhoneValidateCode(@QueryMap HashMap<String, String> params);

    /**
     * 获取用户提交作业详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuSubmitDetail")
    Observable<Result<SubmitInfoResponse>> getStuSubmitDetail(@FieldMap Map<String, String> params);

    /**
     * 打卡作业提交
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/savePunchHomeworkInfo")
    Observable<Result<SavePunchHomeworkInfoResponse>> savePunchHomeworkInfo(@FieldMap HashMap<String, String> params);

    /**
     * 答题卡提交作业
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/saveAnswerCardHomeworkArrangeInfo")
    Observable<Result<SaveAnswerCardHomeworkArrangeInfoResponse>> saveAnswerCardHomeworkArrangeInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取需要点评订正的学生列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getCorrectReviseStudentList")
    Observable<Result<CorrectReviseStudentListResponse>> getCorrectReviseStudentList(@FieldMap HashMap<String, String> params);

    /**
     * 获取同步教材文章信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getArticleInfo")
    Observable<Result<GetArticleInfoResponse>> getArticleInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取英语作业详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getArticleInfo")
    Observable<Result<GetEnglishHomeworkDetailResponse>> getEnglishHomeworkDetail(@FieldMap HashMap<String, String> params);

    /**
     * 保存英语文章草稿信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/saveEnglishTopicToPublish")
    Observable<Result<SaveEnglishTopicToPublishResponse>> saveEnglishTopicToPublish(@FieldMap HashMap<String, String> params);

    /**
     * 重新作答
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/redoCardHomeworkByStudent")
    Observable<Result<ReDoResponse>> redoCardHomeworkByStudent(@FieldMap HashMap<String, String> params);

    /**
     * 查看学生报告
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/teaViewStuReport")
    Observable<Result<StuReportResponse>> teaViewStuReport(@FieldMap HashMap<String, String> params);

    /**
     * 老师获取班级智能批改报告
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/teaGetClassIcReport")
    Observable<Result<ClassIcReportResponse>> teaGetClassIcReport(@FieldMap HashMap<String, String> params);

    /**
     * 精彩练笔 flag 1 精彩   0取消
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/setSmartArticleExellentFlag")
    Observable<Result<SmartArticleExcellentFlagResponse>> setSmartArticleExellentFlag(@FieldMap HashMap<String, String> params);

    /**
     * 获取智能批改专题面板
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getFiltrationType")
    Observable<Result<GetSmartFilterResponse>> getFiltrationType(@FieldMap HashMap<String, String> params);

    /**
     * 获取英语文章列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/newGetEnglishArticleList")
    Observable<Result<GetSmartQuestionResponse>> newGetEnglishArticleList(@FieldMap HashMap<String, String> params);

    /**
     * 获取英语练笔文章详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getEnglishArticleDetail")
    Observable<Result<GetSmartDetailResponse>> getEnglishArticleDetail(@FieldMap HashMap<String, String> params);

    /**
     * 批阅详情入口接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/commonapp/getTopicCorrectInfo")
    Observable<Result<GetSmartCorrectResponse>> getTopicCorrectInfo(@FieldMap HashMap<String, String> params);

    /**
     * 老师上报智能纠错接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/commonapp/reportTopicError")
    Observable<Result<ReportSmartCorrectResponse>> reportTopicError(@FieldMap HashMap<String, String> params);

    /**
     * 提交批阅
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/saveEnglishArticleTopic")
    Observable<Result<SmartSubmitResponse>> saveEnglishArticleTopic(@FieldMap HashMap<String, String> params);

    /**
     * 我的分组列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/getMyGroup")
    Observable<Result<GetMyGroupResponse>> getMyGroup(@FieldMap HashMap<String, String> params);

    /**
     * 删除分组
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/deleteGroup")
    Observable<Result<DeleteGroupResponse>> deleteGroup(@FieldMap HashMap<String, String> params);

    /**
     * 获取分组来源
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/getClassSourceList")
    Observable<Result<GetClassSourceListResponse>> getClassSourceList(@FieldMap HashMap<String, String> params);

    /**
     * 获取班级和班级下学生列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/getStudentFromClass")
    Observable<Result<GetStudentFromClassResponse>> getStudentFromClass(@FieldMap HashMap<String, String> params);

    /**
     * 创建分组
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/createGroup")
    Observable<Result<CreateGroupResponse>> createGroup(@FieldMap HashMap<String, String> params);

    /**
     * 创建分组-添加学生
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/addGroupStudent")
    Observable<Result<String>> addGroupStudent(@FieldMap HashMap<String, String> params);

    /**
     * 编辑
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/updateGroupInfo")
    Observable<Result<UpdateGroupInfoResponse>> updateGroupInfo(@FieldMap HashMap<String, String> params);

    /**
     * 分组/班级
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/getGroupStudent")
    Observable<Result<GetGroupStudentResponse>> getGroupStudent(@FieldMap HashMap<String, String> params);

    /**
     * 删除学生
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/hwGroup/deleteGroupStudent")
    Observable<Result<String>> deleteGroupStudent(@FieldMap HashMap<String, String> params);

    /**
     * 答题卡/打卡作业 答题详情
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getCardTypeHomeworkDetail")
    Observable<Result<CardTypeHomeworkDetailResponse>> getCardTypeHomeworkDetail(@FieldMap HashMap<String, String> hashMap);

    /**
     * Form-encoded POST: every entry of the map becomes one body field, and Retrofit throws
     * IllegalArgumentException while building the request if the map holds a null key or value.
     * The reply is parsed into ResetPasswordResponse and wrapped in a Result, so a non-2xx status
     * still arrives as a normal emission whose response is unsuccessful. The related
     * getPhoneValidateCode call uses GET with query parameters, so the two endpoints take their
     * inputs differently even though both sit under the main prefix.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/main/validatePhoneCodeResetPassword")
    Observable<Result<ResetPasswordResponse>> validatePhoneCodeResetPassword(@FieldMap HashMap<String, String> params);

    /**
     *
     * 老师获取个性化报告学情预览接口
     */

    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getTeaAdaptiveReport")
    Observable<Result<IRStuSituationResponse>> getTeaAdaptiveReport(@FieldMap Map<String, String> params);

    /**
     * Form-encoded POST whose map entries go into the request body, parsed into
     * GetHomeworkListResponse. getHomeworkListDefaultTabIndex and getHomeworkListFilters are
     * separate endpoints under the same teaapp prefix with their own parameter maps, and nothing
     * here links them to this call. Each subscription to the returned Observable sends a new
     * request, so subscribing twice loads the list twice.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeworkList")
    Observable<Result<GetHomeworkListResponse>> getHomeworkList(@FieldMap HashMap<String, String> params);

    /**
     * 学生个性化报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getStuAnchorPointReport")
    Observable<Result<StuAdaptiveReportResponse>> getStuAnchorPointReport(@FieldMap Map<String, String> params);
    /**
     * 获取默认导航
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeworkListDefaultTabIndex")
    Observable<Result<GetHomeworkListDefaultTabIndexResponse>> getHomeworkListDefaultTabIndex(
             @FieldMap HashMap<String, String> params);
    /**
     * 老师获取个性化报告知识点掌握度
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/homeworkReportService/getTeaAdaptiveKnowledgeMastery")
    Observable<Result<KPMasteryResponse>> getTeaAdaptiveKnowledgeMastery(@FieldMap Map<String, String> params);
    /**
     * 获取面板
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeworkListFilters")
    Observable<Result<GetHomeworkListFiltersResponse>> getHomeworkListFilters(
            @FieldMap HashMap<String, String> params);
    /**
     * 获取分享详情
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getShareHomeworkInfo")
    Observable<Result<PublishWorkShareResponse>> getShareHomeworkInfo(@FieldMap Map<String, String> params);

    @GET("/homework_middle_customer_service/teaapp/getHomeworkListByStu")
    Observable<Result<HomeworkListByStuResponse>> getHomeworkListByStu(@QueryMap HashMap<String, String> paramsMap);

    /**
     * 获取是否能答题卡重做接口
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeWorkCanReDo")
    Observable<Result<CanRedoResponse>> getHomeWorkCanReDo(@FieldMap Map<String, String> hashMap);

    /**
     * 查看题目作答情况
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getStudentHomeworkDetailList")
    Observable<Result<StudentHomeworkDetailListResponse>> getStudentHomeworkDetailList(@FieldMap HashMap<String, String> params);

    /**
     * 查看轻同步报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getStuSyncPracticeReport")
    Observable<Result<com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportResponse>> getStuSyncPracticeReport(@FieldMap HashMap<String, String> params);

    /**
     * 查看打卡报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getStudentPunchHomeworkCardReport")
    Observable<Result<StuPunchCardReportResponse>> getStudentPunchHomeworkCardReport(@FieldMap HashMap<String, String> params);

    /**
     * 答题卡
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getCardHomeworkQuesDetail")
    Observable<Result<TopicResponse>> getCardHomeworkQuesDetail(@FieldMap HashMap<String, String> params);
    /**
     * 查看班级答题情况
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getClassQuesReport")
    Observable<Result<TopicAnswerResponse>> getClassQuesReport(@FieldMap HashMap<String, String> params);

    /**
     * 查看某学生答题活动
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getCardHomeworkReportByStudent")
    Observable<Result<BigQuestionDetailResponse>> getCardHomeworkReportByStudent(@FieldMap HashMap<String, String> params);

    /**
     * 英语作业报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getStuEnglishReport")
    Observable<Result<StuEnglishReportResponse>> getStuEnglishReport(@FieldMap HashMap<String, String> params);

    /**
     * 通过podqid获取每小题纠错流程
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getPunchHomeworkCardDetailsByQuestion")
    Observable<Result<StuErrorResponse>> getPunchHomeworkCardDetailsByQuestion(@FieldMap HashMap<String, String> params);

    /**
     *  老师端查看班级报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getTeaSyncPracticeReport")
    Observable<Result<WorkReportResponse>> getTeaSyncPracticeReport(@FieldMap HashMap<String, String> params);
    /**
     * 老师端查看英语报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getTeaSyncPracticeReport")
    Observable<Result<EnglishWorkReportResponse>> getTeaSyncPracticeEnglishReport(@FieldMap HashMap<String, String> params);
    /**
     * 老师端查看班级打卡报告
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getPunchHomeworkCardReport")
    Observable<Result<PunchCardReportResponse>> getPunchHomeworkCardReport(@FieldMap HashMap<String, String> params);
    /**
     * 查看某题学生提交结果
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getStuSubmitDetail")
    Observable<Result<SubmitCheckStatusResponse>> getStuSubmitCheckStatus(@FieldMap HashMap<String, String> params);
    /**
     * 查看知识点掌握度
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getTeaSyncPracticeKnowledgeMastery")
    Observable<Result<KnowledgeResponse>> getTeaSyncPracticeKnowledgeMastery(@FieldMap HashMap<String, String> params);
    /**
     * 英语答题详情入口接口
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getEnglishAnswerDetail")
    Observable<Result<EnglishAnswerResponse>> getEnglishAnswerDetail(@FieldMap HashMap<String, String> params);
    /**
     * 查看题目答题详情
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getTeaSyncPracticeDetail")
    Observable<Result<AnswerResponse>> getTeaSyncPracticeDetail(@FieldMap HashMap<String, String> params);
    /**
     * 老师获取班级打卡题目统计
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/homeworkReportService/getPunchHomeworkCardStatistics")
    Observable<Result<PunchCardAnswerResponse>> getPunchHomeworkCardStatistics(@FieldMap HashMap<String, String> params);
    /**
     * 获取分享内容
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/main/getSharePageInfo")
    Observable<Result<ShareResponse>> getSharePageInfo(@FieldMap HashMap<String, String> params);

    /**
     * Form-encoded POST whose map entries become body fields; the reply is parsed into
     * PublishWorkResponse. The path starts with a slash, so Retrofit resolves it from the host
     * root of the base URL and drops any path segment the base URL carries, as it does for every
     * path here.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/questionArrangeHomework")
    Observable<Result<PublishWorkResponse>> questionArrangeHomework(@FieldMap HashMap<String, String> params);

    /**
     * Form-encoded POST to the teaapp prefix; the body fields come from the map, and the reply is
     * parsed into DraftResponse inside a Result. The server's answer decides what comes back, and
     * the interface adds no caching, so each subscription fetches fresh data.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getHomeworkAssignInfo")
    Observable<Result<DraftResponse>> getHomeworkAssignInfo(@FieldMap HashMap<String, String> params);

    /**
     * Form-encoded POST whose map entries become body fields; the reply is parsed into
     * ClassResponse. As with the other methods, IO failures are emitted as a Result carrying the
     * error, so subscribers check the Result instead of relying on onError.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getPublishObject")
    Observable<Result<ClassResponse>> getPublishObject(@FieldMap HashMap<String, String> params);
}
