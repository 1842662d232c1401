/*
 * Fetches two sets of filter options for choosing school-work material and hands them to a
 * TypeListView. loadSchoolBookFilter sends the token with stage and subject codes, then turns the
 * reply's grade and category lists into key/value pairs. loadAssignCategories sends only the token
 * and turns the reply into selectable resource types. Each request is built from a request
 * object's params, sent through the shared NetWorks pipeline with subscribeOn on the io scheduler,
 * and answered by its own static observer, which reaches the view through the presenter's
 * weak-reference helper. Failures are turned into a default hint chosen by error code.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.TypeListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import retrofit2.adapter.rxjava2.Result;
import io.reactivex.schedulers.Schedulers;

public class GetTypeListPresenter extends BasePresenter<TypeListView> {

  public GetTypeListPresenter(TypeListView view) {
    super(view);
  }

  public void loadSchoolBookFilter(String stageCode, String sublectCode) {

    // The token is read from UserManager on every call, so each request uses whatever session is
    // current; sublectCode is passed through unchanged.
    final GetSchoolBookFilterRequest request = new GetSchoolBookFilterRequest(UserManager.INSTANCE.getToken(), stageCode, sublectCode);

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetSchoolBookFilterResponse>> observable = api.getSchoolBookFilter(request.getParams());

    // The observer is given mView, the weak-reference helper, rather than the view itself, and
    // later reaches the view through mView.get().
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new BookFilterObserver(this, mView));
  }

  public void loadAssignCategories(){
    final GetAssignCategoryRequest request = new GetAssignCategoryRequest(UserManager.INSTANCE.getToken());

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetAssignCategoryResponse>> observable = api.getAssignCategory(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new AssignCategoryObserver(this, mView));
  }

    /**
     * Being a static nested class, it has no implicit reference to the enclosing presenter; the
     * view is reached only through the helper passed to super.
     */
    private static class BookFilterObserver extends MvpDefaultObserver<GetSchoolBookFilterResponse, TypeListView> {
        final GetTypeListPresenter presenter;

        BookFilterObserver( final GetTypeListPresenter presenter, WeakReferenceHelper referenceHelper) {
            super(referenceHelper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetSchoolBookFilterResponse response) {

            // Both lists start empty, so a reply with null or empty grade or category lists still
            // reaches the view as two empty lists, never null.
            List<GetTypeListModel> gradleListModel = new ArrayList<>();
            List<GetTypeListModel> categoryListModel = new ArrayList<>();
            List<GetSchoolBookFilterResponse.ResultBean.GradleListBean> gradleList = response.getResult().getGradleList();
            if (gradleList != null && gradleList.size() > 0){
                for (GetSchoolBookFilterResponse.ResultBean.GradleListBean gradleListBean:gradleList){
                    GetTypeListModel getTypeListModel = new GetTypeListModel();
                    // Each entry keeps the server code as the key and the display name as the
                    // value; for example, a grade bean with code "g1" and name "One" becomes key
                    // "g1" and value "One".
                    getTypeListModel.setTypeKey(gradleListBean.getCodeX());
                    getTypeListModel.setTypeValue(gradleListBean.getName());
                    gradleListModel.add(getTypeListModel);
                }
            }

            List<GetSchoolBookFilterResponse.ResultBean.CategoryListBean> categoryList = response.getResult().getCategoryList();
            if (categoryList != null && categoryList.size() > 0){
                for (GetSchoolBookFilterResponse.ResultBean.CategoryListBean categoryListBean:categoryList){
                    GetTypeListModel getTypeListModel = new GetTypeListModel();
                    getTypeListModel.setTypeKey(categoryListBean.getCodeX());
                    getTypeListModel.setTypeValue(categoryListBean.getName());
                    categoryListModel.add(getTypeListModel);
                }
            }
            // The grade list is always passed first and the category list second.
            mView.get().showTypeLists(gradleListModel,categoryListModel);
        }

        /**
         * The error code picks the hint text through ERROR.getDefaultHint.
         */
        @Override
        protected void onError(ApiException e) {
            // Errors go through showMessage here, unlike showFailure in AssignCategoryObserver.
            String hint = ERROR.getDefaultHint(e.getCode());
            mView.get().showMessage(hint);
        }
    }

    private static class AssignCategoryObserver extends MvpDefaultObserver<GetAssignCategoryResponse, TypeListView> {
        final GetTypeListPresenter presenter;

        AssignCategoryObserver( final GetTypeListPresenter presenter, WeakReferenceHelper referenceHelper) {
            super(referenceHelper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetAssignCategoryResponse response) {

            // Starting from an empty list means a null or empty result still calls showBookTypes,
            // with an empty list.
            List<SchoolBookResourceType> schoolBookResourceTypeList = new ArrayList<>();
            //加载成功
            List<GetAssignCategoryResponse.ResultBean> result = response.getResult();
            if (result != null && result.size() > 0){
                for (GetAssignCategoryResponse.ResultBean resultBean:result){
                    SchoolBookResourceType schoolBookResourceType = new SchoolBookResourceType();
                    schoolBookResourceType.setCode(resultBean.getCodeX());
                    schoolBookResourceType.setName(resultBean.getName());
                    // The server's selected flag is copied as is, so categories it marks as
                    // selected reach the view already selected.
                    schoolBookResourceType.setSelected(resultBean.isIsSelected());
                    schoolBookResourceTypeList.add(schoolBookResourceType);
                }
            }

            mView.get().showBookTypes(schoolBookResourceTypeList);
        }

        @Override
        protected void onError(ApiException e) {
            // Uses the same code-to-hint lookup as the book filter, but reports it through
            // showFailure.
            String hint = ERROR.getDefaultHint(e.getCode());
            mView.get().showFailure(hint);
        }
    }
}
