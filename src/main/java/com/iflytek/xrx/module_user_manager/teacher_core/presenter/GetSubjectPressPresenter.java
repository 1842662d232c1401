/*
 * Requests the core subject press data for a token and turns the nested reply into a flat list of
 * SubjectPressModel for the view. getSubjectPress calls getCoreSubjectPress through NetWorks and
 * ServiceManager. A flatMap then walks each phase, each subject entry of that phase and each press
 * of that entry. The subscriber tells the IGetSubjectPressView in mView that loading started, then
 * delivers either the list or the ApiException.
 */
package com.iflytek.xrx.module_user_manager.teacher_core.presenter;

import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressRequest;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class GetSubjectPressPresenter extends BasePresenter<IGetSubjectPressView> {

    public GetSubjectPressPresenter(IGetSubjectPressView iView) {
        super(iView);
    }

    /**
     * A new request goes out on every call; nothing is cached here, so repeated calls repeat the
     * view callbacks.
     */
    public void getSubjectPress(String token) {
        GetSubjectPressRequest request = new GetSubjectPressRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).getCoreSubjectPress(request.getParams()))
                .flatMap(new Function<Result<GetSubjectPressResponse>, Observable<List<SubjectPressModel>>>() {
                    @Override
                    public Observable<List<SubjectPressModel>> apply(Result<GetSubjectPressResponse> response) throws Exception {
                        // The body comes out of the Retrofit Result; when it is null the loops are
                        // skipped and an empty list is emitted as success.
                        GetSubjectPressResponse data = response.response().body();
                        // 组织数据
                        List<SubjectPressModel> baseModels = new ArrayList<>();
                        if (data != null) {
                            List<GetSubjectPressResponse.ResultBean> resultBeans = data.getResult();
                            // Phases form the outer loop and their subject entries the inner one;
                            // phase code and name come from the phase, subject code and name from
                            // the entry.
                            for (int i = 0; i < resultBeans.size(); i++) {
                                GetSubjectPressResponse.ResultBean result = resultBeans.get(i);
                                // 遍历学科版本
                                List<GetSubjectPressResponse.ResultBean.PhasePressesBean> beans = result.getPhasePresses();
                                for (int j = 0; j < beans.size(); j++) {
                                    GetSubjectPressResponse.ResultBean.PhasePressesBean phaseBean = beans.get(j);
                                    List<GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean> pressList = phaseBean.getPressList();
                                    List<SubjectPressModel.PressModel> pressModels = new ArrayList<>();
                                    // Each subject entry gets its own model, marked selected if at
                                    // least one press is. Example: presses a (selected) and b
                                    // (unselected) give two PressModels and selected true; with no
                                    // selected press, setSelected is never called.
                                    SubjectPressModel subjectPressModel = new SubjectPressModel();
                                    for (int k = 0; k < pressList.size(); k++) {
                                        GetSubjectPressResponse.ResultBean.PhasePressesBean.PressListBean pressListBean = pressList.get(k);
                                        pressModels.add(new SubjectPressModel.PressModel(pressListBean.getPressCode(), pressListBean.getPressName(), pressListBean.isSelected()));
                                        if (pressListBean.isSelected()) {
                                            subjectPressModel.setSelected(true);
                                        }
                                    }
                                    subjectPressModel.setPhaseCode(result.getPhaseCode());
                                    subjectPressModel.setPhaseName(result.getPhaseName());
                                    subjectPressModel.setSubjectCode(phaseBean.getSubjectCode());
                                    subjectPressModel.setSubjectName(phaseBean.getSubjectName());
                                    subjectPressModel.setPressModels(pressModels);
                                    // Models are appended in server order, grouped by phase and
                                    // then by subject.
                                    baseModels.add(subjectPressModel);
                                }
                            }
                        }
                        // The list goes out as one item, so the view gets one onGetBookListReturn
                        // per request.
                        return Observable.just(baseModels);
                    }
                })
                .subscribe(new MvpCommonObserver<List<SubjectPressModel>, IGetSubjectPressView>(mView) {
                    @Override
                    protected void onStart() {
                        // The base start hook runs first, then the view's start callback.
                        super.onStart();
                        mView.get().onGetBookListStart();
                    }

                    @Override
                    protected void onSuccess(List<SubjectPressModel> baseModels) {
                        mView.get().onGetBookListReturn(baseModels);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The whole ApiException goes to the view, not only its message.
                        mView.get().onGetBookListError(e);
                    }
                });
    }

}
