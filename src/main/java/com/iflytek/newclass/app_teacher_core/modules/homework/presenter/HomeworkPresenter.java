/*
 * Loads pages of the teacher's homework list, deletes homework, and loads the first page together
 * with the tab that should open first, all through TeacherHomeworkApi. Each public method builds
 * its request, sends it through NetWorks.commonSendRequest and subscribes an anonymous
 * MvpDefaultObserver tied to the view helper. Results therefore arrive later through view
 * callbacks, not as return values. The list and default-tab methods encode the chosen class and
 * homework types as JSON array strings, and map each response item into HomeworkModel,
 * HomewrokTypeModel and ClassModel. Arguments such as requestType, phaseCode, selectedTab and
 * listTag are captured by the observers and handed back unchanged.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.CancelHomeworkRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.CancelHomeworkResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListDefaultTabIndexRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListDefaultTabIndexResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoClass;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoHomeworkType;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomewrokTypeModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.HomeworkListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

import org.json.JSONArray;

public class HomeworkPresenter extends BasePresenter<HomeworkListView> {

    public final static int TAB_FIRST = 0;
    public final static int TAB_SECOND = 1;

    public HomeworkPresenter(HomeworkListView mView) {
        super(mView);
    }


    /**
     * Loads one page of homework. classes must hold at least one entry, and only the first class
     * is sent. requestType is passed back unchanged in both callbacks so the view can tell which
     * load answered. phaseCode is sent as the homework status and passed back with the page, so the
     * view can tell which status it belongs to.
     */
    public void loadHomeworkList(String token, String phaseCode, String subjectCode, String sortType,
                                 ArrayList<DaoClass> classes, ArrayList<DaoHomeworkType> types, String page, String pageSize, final int requestType) {

        // Only classes.get(0) is encoded, so an empty list throws IndexOutOfBoundsException before
        // any request is sent. A class id "c1" becomes the string ["c1"].
        JSONArray jsonClassIds = new JSONArray();
        jsonClassIds.put(classes.get(0).getId());

        JSONArray jsonTypes = new JSONArray();
        // When CommonUtils.isEmpty reports types as empty, the list is sent as ["-1"], the
        // all-types code. Otherwise every code is sent in order; for example, codes "1" and "3"
        // give ["1","3"].
        if(CommonUtils.isEmpty(types)){
            jsonTypes.put("-1");
        }else{
            for(DaoHomeworkType type : types){
                jsonTypes.put(type.getCode());
            }
        }

        // The request's token is read from UserManager.INSTANCE. phaseCode and page are turned
        // into strings by concatenation, so a null value would be sent as the text "null".
        GetHomeworkListRequest request = new GetHomeworkListRequest(UserManager.INSTANCE.getToken(),
                "" + phaseCode, subjectCode, sortType, jsonClassIds.toString(), jsonTypes.toString(), "" + page, pageSize);

        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetHomeworkListResponse>> respObservale = myApi.getHomeworkList(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<GetHomeworkListResponse, HomeworkListView>(mView) {
            @Override
            protected void onSuccess(GetHomeworkListResponse response) {
                ArrayList<HomeworkModel> lists = new ArrayList<HomeworkModel>();

                GetHomeworkListResponse.ResultBean result = response.getResult();
                // A missing result is treated like an empty page, so the view still gets
                // showHomeworks, with an empty list.
                List<GetHomeworkListResponse.ResultBean.HomeworkListBean> homeworks = result == null ? null : result.getHomeworkList();

                //作业列表
                if (homeworks != null && homeworks.size() > 0) {
                    for (GetHomeworkListResponse.ResultBean.HomeworkListBean homework : homeworks) {
                        HomeworkModel model = new HomeworkModel();
                        model.setId(homework.getId());
                        model.setName(homework.getName());
                        model.setReleaseTime(homework.getReleaseTime());
                        model.setStartTime(homework.getStartTime());
                        model.setEndTime(homework.getEndTime());
                        model.setPeopleCount(homework.getPeopleCount());
                        model.setNotCorrectedCount(homework.getNotCorrectedCount());
                        model.setAiCorrectedCount(homework.getAiCorrectedCount());
                        model.setAiCorrectingCount(homework.getAiCorrectingCount());
                        model.setSubmittedCount(homework.getSubmittedCount());
                        model.setAlreadyReviseCount(homework.getAlreadyReviseCount());
                        model.setNeedReviseCount(homework.getNeedReviseCount());
                        model.setCanJumpCorrection(homework.isCanJumpCorrection());
                        model.setCanJumpReport(homework.isCanJumpReport());


                        // homeworkTypeInfo is dereferenced without a check, so every item is
                        // expected to carry one.
                        GetHomeworkListResponse.ResultBean.HomeworkListBean.HomeworkTypeInfoBean homeworkTypeInfoBean = homework.getHomeworkTypeInfo();
                        HomewrokTypeModel homeworkTypeInfo = new HomewrokTypeModel();
                        homeworkTypeInfo.setCode(homeworkTypeInfoBean.getCodeX());
                        homeworkTypeInfo.setName(homeworkTypeInfoBean.getName());
                        model.setHomeworkTypeInfo(homeworkTypeInfo);

                        // classList is null-checked, so an item without classes gets an empty
                        // class list, never null.
                        ArrayList<ClassModel> classLists = new ArrayList<ClassModel>();
                        ArrayList<GetHomeworkListResponse.ResultBean.HomeworkListBean.ClassListBean> classList = homework.getClassList();
                        if(classList != null && classList.size() > 0){
                            for(GetHomeworkListResponse.ResultBean.HomeworkListBean.ClassListBean classBean : classList){
                                ClassModel classModel = new ClassModel();
                                classModel.setId(classBean.getId());
                                classModel.setName(classBean.getName());
                                classLists.add(classModel);
                            }
                        }
                        model.setClassList(classLists);

                        model.setGroupHomework(homework.getGroupHomework());

                        lists.add(model);
                    }
                }
                // phaseCode here is the captured argument, not a value read from the response.
                mView.get().showHomeworks(requestType, lists, phaseCode);
            }

            @Override
            protected void onError(ApiException e) {
                String message = ERROR.getDefaultHint(e.getCode());
                // Failures go to showStatus with the same requestType, so the view can tell which
                // load failed.
                mView.get().showStatus(requestType, message);
            }
        });
    }

    /**
     * Deletes homework through deleteHomework. On success, the view is given back the selectedTab
     * and listTag passed in here, so it can refresh the right list.
     */
    public void cancelHomework(CancelHomeworkRequest request, final int selectedTab, final int listTag) {
        TeacherHomeworkApi cancelApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<CancelHomeworkResponse>> cancelDeviceInfoObservable = cancelApi.deleteHomework(request.getParams());

        // showProgress is called before subscribing, and hideProgress runs in both callbacks, so
        // the indicator closes whether the delete succeeds or fails.
        mView.showProgress();
        NetWorks.getInstance().commonSendRequest(cancelDeviceInfoObservable).subscribe(new MvpDefaultObserver<CancelHomeworkResponse, HomeworkListView>(mView) {
            @Override
            protected void onSuccess(CancelHomeworkResponse cancelHomeworkResponse) {
                mView.hideProgress();
                // No data from the delete response is used; only the captured tab and tag go to
                // the view.
                mView.get().showCounts(selectedTab, listTag);
            }

            @Override
            protected void onError(ApiException e) {
                mView.hideProgress();
                String errorMessage = ERROR.getDefaultHint(e.getCode());
                mView.get().showError(errorMessage);
            }
        });
    }

    /**
     * The token argument goes into the request as given. Both classes and types must be non-empty,
     * because only their first entries are read and an empty list throws IndexOutOfBoundsException
     * here.
     */
    public void loadDefaultTabIndex(String token, String phaseCode, String subjectCode,
                                    ArrayList<DaoClass> classes, ArrayList<DaoHomeworkType> types, int pageSize) {


        GetHomeworkListDefaultTabIndexRequest request = new GetHomeworkListDefaultTabIndexRequest();
        request.setToken(token);
        request.setPhaseCode(phaseCode);
        request.setSubjectCode(subjectCode);
        JSONArray jsonClassIds = new JSONArray();
        jsonClassIds.put(classes.get(0).getId());
        request.setClassIds(jsonClassIds.toString());

        JSONArray jsonTypes = new JSONArray();
        // Only the first type code is sent, with no "-1" fallback for an empty list.
        jsonTypes.put(types.get(0).getCode());
        request.setHomeworkTypeCodes(jsonTypes.toString());

        // pageSize is sent as text; for example, 20 becomes "20".
        request.setPageSize("" + pageSize);

        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetHomeworkListDefaultTabIndexResponse>> respObservale = myApi.getHomeworkListDefaultTabIndex(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<GetHomeworkListDefaultTabIndexResponse, HomeworkListView>(mView) {
            @Override
            protected void onSuccess(GetHomeworkListDefaultTabIndexResponse response) {
                ArrayList<HomeworkModel> lists = new ArrayList<HomeworkModel>();

                GetHomeworkListDefaultTabIndexResponse.ResultBean result = response.getResult();
                // A missing result gives an empty list, as in loadHomeworkList.
                List<GetHomeworkListDefaultTabIndexResponse.ResultBean.HomeworkListBean> homeworks = result == null ? null : result.getHomeworkList();

                if (homeworks != null && homeworks.size() > 0) {
                    //作业列表
                    for (GetHomeworkListDefaultTabIndexResponse.ResultBean.HomeworkListBean homework : homeworks) {
                        // The fields are mapped as in loadHomeworkList, except that the
                        // group-homework flag is not copied here.
                        HomeworkModel model = new HomeworkModel();
                        model.setId(homework.getId());
                        model.setName(homework.getName());
                        model.setReleaseTime(homework.getReleaseTime());
                        model.setStartTime(homework.getStartTime());
                        model.setEndTime(homework.getEndTime());
                        model.setPeopleCount(homework.getPeopleCount());
                        model.setNotCorrectedCount(homework.getNotCorrectedCount());
                        model.setAiCorrectedCount(homework.getAiCorrectedCount());
                        model.setAiCorrectingCount(homework.getAiCorrectingCount());
                        model.setSubmittedCount(homework.getSubmittedCount());
                        model.setAlreadyReviseCount(homework.getAlreadyReviseCount());
                        model.setNeedReviseCount(homework.getNeedReviseCount());
                        model.setCanJumpCorrection(homework.isCanJumpCorrection());
                        model.setCanJumpReport(homework.isCanJumpReport());

                        // Not null-checked, so each item is expected to carry its type info.
                        GetHomeworkListDefaultTabIndexResponse.ResultBean.HomeworkListBean.HomeworkTypeInfoBean homeworkTypeInfoBean = homework.getHomeworkTypeInfo();
                        HomewrokTypeModel homeworkTypeInfo = new HomewrokTypeModel();
                        homeworkTypeInfo.setCode(homeworkTypeInfoBean.getCodeX());
                        homeworkTypeInfo.setName(homeworkTypeInfoBean.getName());
                        model.setHomeworkTypeInfo(homeworkTypeInfo);

                        ArrayList<ClassModel> classLists = new ArrayList<ClassModel>();
                        ArrayList<GetHomeworkListDefaultTabIndexResponse.ResultBean.HomeworkListBean.ClassListBean> classList = homework.getClassList();
                        if(classList != null && classList.size() > 0){
                            for(GetHomeworkListDefaultTabIndexResponse.ResultBean.HomeworkListBean.ClassListBean classBean : classList){
                                ClassModel classModel = new ClassModel();
                                classModel.setId(classBean.getId());
                                classModel.setName(classBean.getName());
                                classLists.add(classModel);
                            }
                        }
                        model.setClassList(classLists);

                        lists.add(model);
                    }
                }
                // The items and the default tab index arrive in one call, so the view can select
                // the tab and show its items together. Without a result the ongoing tab (2) opens, as
                // on an error.
                mView.get().showHomeworksPage(lists, result == null ? 2 : result.getDefaultTabIndex());
            }

            @Override
            protected void onError(ApiException e) {
                String message = ERROR.getDefaultHint(e.getCode());
                // Errors here go to showHomeworksPageError rather than showStatus.
                mView.get().showHomeworksPageError(message);
            }
        });
    }

}
