/*
 * Fetches two things for the assign-homework type picker: the phase and subject picked earlier,
 * and the list of homework types that can be assigned. Each method sends one TeacherHomeworkApi
 * call through NetWorks.commonSendRequest and answers through an anonymous MvpDefaultObserver on
 * the presenter's view helper. Responses are mapped into DaoPhase, DaoSubject and
 * HomewrokTypeModel before the view sees them. The class keeps no state between calls and imposes
 * no order on the two fetches.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import cn.forward.androids.utils.LogUtil;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypesRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypesResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetSelectedAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetSelectedAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomewrokTypeModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.HomeworkTypeView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SelectAssignHomeworkTypePresenter extends BasePresenter<HomeworkTypeView> {
    public SelectAssignHomeworkTypePresenter(HomeworkTypeView mView) {
        super(mView);
    }

    /**
     * Shows the saved filter only when both a phase and a subject came back with non-null codes.
     * Every other successful response is logged and then passed to showLoading.
     */
    public void fetchSelectedFilters(GetSelectedAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetSelectedAssignHomeworkTypeFiltersResponse>> respObservale = myApi.getSelectedAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).
                subscribe(new MvpDefaultObserver<GetSelectedAssignHomeworkTypeFiltersResponse, HomeworkTypeView>(mView) {
                    @Override
                    protected void onSuccess(GetSelectedAssignHomeworkTypeFiltersResponse response) {

                        // getResult() is read without a null check, so a success must carry a
                        // result object.
                        GetSelectedAssignHomeworkTypeFiltersResponse.ResultBean result = response.getResult();
                        GetSelectedAssignHomeworkTypeFiltersResponse.ResultBean.PhaseInfoBean phase = result.getPhaseInfo();
                        GetSelectedAssignHomeworkTypeFiltersResponse.ResultBean.SubjectInfoBean subject = result.getSubjectInfo();

                        if(phase != null && phase.getCodeX() != null && subject != null && subject.getCodeX() != null){
                            DaoPhase phaseModel = new DaoPhase();
                            // Names are copied as they are and may be null, unlike
                            // AssignHomeworkTypeFilterPresenter, which maps empty names to "".
                            phaseModel.setCode(phase.getCodeX());
                            phaseModel.setName(phase.getName());

                            DaoSubject subjectModel = new DaoSubject();
                            subjectModel.setCode(subject.getCodeX());
                            subjectModel.setName(subject.getName());

                            mView.get().showFilter(phaseModel, subjectModel);
                        }else{
                            // The log line ends with which parts were present; for example,
                            // "true/false" means the phase came back but the subject did not. A
                            // phase or subject that is present but has a null code still logs
                            // true.
                            LogUtil.e("未选择筛选条件或筛选条件不完整：" + (phase != null) + "/" + (subject != null));
                            // In this case the view gets showLoading, not showFilter, and no error
                            // hint.
                            mView.get().showLoading();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String message = ERROR.getDefaultHint(e.getCode());
                        mView.get().showError(message);
                    }
                });
    }

    /**
     * Loads the homework types that can be assigned. The view receives them in server order
     * through showTypes.
     */
    public void fetchAssignTypes(GetAssignHomeworkTypesRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetAssignHomeworkTypesResponse>> respObservale = myApi.getAssignHomeworkTypes(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).
                subscribe(new MvpDefaultObserver<GetAssignHomeworkTypesResponse, HomeworkTypeView>(mView) {
                    @Override
                    protected void onSuccess(GetAssignHomeworkTypesResponse response) {
                        // getResult() is not null-checked. A null or empty type list still calls
                        // showTypes, with an empty list.
                        List<GetAssignHomeworkTypesResponse.ResultBean.HomeworkTypeListBean> lists = response.getResult().getHomeworkTypeList();
                        ArrayList<HomewrokTypeModel> types = new ArrayList<HomewrokTypeModel>();

                        if(lists != null && lists.size() > 0){
                            for (GetAssignHomeworkTypesResponse.ResultBean.HomeworkTypeListBean list : lists) {
                                // Code, name, icon and description are copied without defaults, so
                                // any of them may be null.
                                HomewrokTypeModel model = new HomewrokTypeModel();
                                model.setCode(list.getCodeX());
                                model.setName(list.getName());
                                model.setIcon(list.getIcon());
                                model.setDesc(list.getDesc());
                                types.add(model);
                            }
                        }
                        mView.get().showTypes(types);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String message = ERROR.getDefaultHint(e.getCode());
                        // Errors here appear through showTypesError, not through showError as in
                        // fetchSelectedFilters.
                        mView.get().showTypesError(message);
                    }
                });
    }
}
