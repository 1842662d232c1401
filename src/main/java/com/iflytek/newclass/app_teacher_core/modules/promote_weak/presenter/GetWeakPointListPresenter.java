/*
 * Fetches the knowledge points behind one weakness and turns the nested reply into a single list
 * of rows for a WeakPointListView. requestWeakPoints shows progress, then sends the token and
 * weakness id to the preview service on the IO scheduler. It flattens the reply depth-first into
 * GetWeakPointListModel rows: each weakness heading, then its chapter headings, each followed by
 * its points. Progress is hidden after the list or the error hint has been passed to the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter;

import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract.WeakPointListView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.GetWeakPointListModel;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakPointListRequest;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakPointListResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * @ClassName: GetWeakPointListPresenter
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter
 */
public class GetWeakPointListPresenter extends BasePresenter<WeakPointListView> {
    public GetWeakPointListPresenter(WeakPointListView view) {
        super(view);
    }

    public void requestWeakPoints(String weaknessId) {
        // Progress is shown before the request starts, and both callbacks below hide it again.
        mView.showProgress();
        GetWeakPointListRequest request = new GetWeakPointListRequest(UserManager.INSTANCE.getToken(), weaknessId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).previewWeaknessPoints(request.getParams()))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Result<GetWeakPointListResponse>, ObservableSource<List<GetWeakPointListModel>>>() {
                    @Override
                    public ObservableSource<List<GetWeakPointListModel>> apply(Result<GetWeakPointListResponse> getWeakPointListResponse) throws Exception {
                        List<GetWeakPointListModel> dataList = new ArrayList<>();

                        GetWeakPointListResponse response = getWeakPointListResponse.response().body();
                        // A missing body, or a reply whose isOK is false, yields an empty list,
                        // which reaches onSuccess rather than onError.
                        if (response != null && response.isOK()) {
                            // flatten into levels: 1 = weakness, 2 = chapter, 3 = point
                            for (GetWeakPointListResponse.ResultBean.WeaknessPointsBean bean : response.getResult().getWeaknessPoints()) {
                                // Weakness and chapter headings are added only when they have a
                                // name, but their children are still walked. The points of an
                                // unnamed chapter therefore appear under the previous heading.
                                if (!StringUtils.isEmpty(bean.getName())) {
                                    // Heading rows carry an empty id, a mastery of 0 and false as
                                    // the last argument. Only point rows pass true.
                                    dataList.add(new GetWeakPointListModel(1, bean.getName(), "", 0, false));
                                }

                                // Example: one weakness A with a chapter C holding points p and q
                                // yields four rows in this order: (1, A), (2, C), (3, p), (3, q).
                                if (!CommonUtils.isEmpty(bean.getChapterPoints())) {
                                    for (GetWeakPointListResponse.ResultBean.WeaknessPointsBean.ChapterPointsBean bean1 : bean.getChapterPoints()) {
                                        if (!StringUtils.isEmpty(bean1.getName())) {
                                            dataList.add(new GetWeakPointListModel(2, bean1.getName(), "", 0, false));
                                        }

                                        if (!CommonUtils.isEmpty(bean1.getPoints())) {
                                            for (GetWeakPointListResponse.ResultBean.WeaknessPointsBean.ChapterPointsBean.PointsBean bean2 : bean1.getPoints()) {
                                                // Point rows keep the anchor topic id and mastery
                                                // rate from the reply and, unlike headings, are
                                                // added without a name check.
                                                dataList.add(new GetWeakPointListModel(3, bean2.getName(), bean2.getAnchorTopicId(), bean2.getMasteryRate(), true));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        return Observable.just(dataList);
                    }
                })
                .subscribe(new MvpCommonObserver<List<GetWeakPointListModel>, WeakPointListView>(mView) {
                    @Override
                    protected void onSuccess(List<GetWeakPointListModel> getWeakPointListModels) {
                        // The list is delivered before progress is hidden.
                        mView.get().showWeakPoints(getWeakPointListModels);
                        mView.get().hideProgress();
                    }

                    @Override
                    protected void onError(ApiException error) {
                        // The error code is mapped to a default hint text for the view.
                        String desc = ERROR.getDefaultHint(error.getCode());
                        mView.get().showError(desc);
                        mView.hideProgress();
                    }
                });
    }
}
