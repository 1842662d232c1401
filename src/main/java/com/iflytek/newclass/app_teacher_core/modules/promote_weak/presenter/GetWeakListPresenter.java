/*
 * Loads the teacher's weak list page by page and reports each page to a WeakListView. refresh and
 * loadMore each build a GetWeakListParam, serialize it to JSON and pass it to requestWeakList.
 * requestWeakList wraps that JSON with the user token, calls the service on the IO scheduler and
 * reduces the reply to a plain list. The weakList field keeps every item received since the last
 * successful refresh. loadMore derives its next page from that count, so the page it asks for
 * depends on earlier replies having arrived.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract.WeakListView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListParam;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListRequest;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * @ClassName: GetWeakListPresenter
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter
 */
public class GetWeakListPresenter extends BasePresenter<WeakListView> {

    /**
     * Page size sent with every request, and also the divisor in loadMore's page arithmetic.
     */
    private static final int PAGE_SIZE = 10;

    private Gson gson = new Gson();

    public GetWeakListPresenter(WeakListView view) {
        super(view);
    }


    /**
     * Items accumulated across pages. The list is cleared only when a refresh succeeds, so a
     * failed refresh leaves the previous items in place and loadMore keeps counting from them.
     */
    List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> weakList = new ArrayList<>();

    public void refresh() {
        // Pages are numbered from 1.
        int pageIndex = 1;
        GetWeakListParam param = new GetWeakListParam(pageIndex, PAGE_SIZE);
        requestWeakList(gson.toJson(param), true);
    }


    public void loadMore() {
        // next page index derived from the number of items already loaded
        int pageIndex = (int) Math.ceil((1.0 * weakList.size() / PAGE_SIZE) + 1);
        // With 20 items loaded: 20/10+1 = 3.0, page 3. With 15 items: 1.5+1 = 2.5, rounded up to
        // page 3. With none: page 1.
        GetWeakListParam param = new GetWeakListParam(pageIndex, PAGE_SIZE);
        requestWeakList(gson.toJson(param), false);
    }

    /**
     * The isRefresh flag is captured by both callbacks below, so the view learns whether the
     * result or error belongs to a refresh or to a load-more.
     */
    public void requestWeakList(String param, boolean isRefresh) {
        GetWeakListRequest request = new GetWeakListRequest(UserManager.INSTANCE.getToken(), param);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getWeaknessSolidifyList(request.getParams()))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Result<GetWeakListResponse>, ObservableSource<List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean>>>() {
                    @Override
                    public ObservableSource<List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean>> apply(Result<GetWeakListResponse> getWeakListResponseResult) throws Exception {
                        List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> weaknessSolidifyListBeans = new ArrayList<>();

                        // A missing body, or a reply whose isOK is false, becomes an empty list,
                        // so such replies reach onSuccess as an empty page rather than onError.
                        GetWeakListResponse response = getWeakListResponseResult.response().body();
                        if (response != null && response.isOK()) {
                            weaknessSolidifyListBeans = response.getResult().getWeaknessSolidifyList();
                        }

                        return Observable.just(weaknessSolidifyListBeans);
                    }
                })
                .subscribe(new MvpCommonObserver<List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean>, WeakListView>(mView) {
                    @Override
                    protected void onSuccess(List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> getWeakListResponse) {
                        // Clearing here, only after a reply arrives, keeps the old items in
                        // weakList until new data replaces them.
                        if (isRefresh) {
                            weakList.clear();
                        }

                        weakList.addAll(getWeakListResponse);
                        // The view gets only this page, not the accumulated weakList, so on
                        // load-more it must append the page itself.
                        mView.get().showWeakList(getWeakListResponse, isRefresh);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        // The error code is mapped to a default hint text, and isRefresh tells the
                        // view which loading state to end.
                        String desc = ERROR.getDefaultHint(error.getCode());
                        mView.get().showError(desc, isRefresh);
                    }
                });
    }
}
