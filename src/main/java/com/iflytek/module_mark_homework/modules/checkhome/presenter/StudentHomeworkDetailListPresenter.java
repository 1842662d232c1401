/*
 * Loads one page of a student's homework detail list and hands it to the view. The method packs
 * the token, the ids, the page number and the correction-state filter into a request. It sends the
 * request through NetWorks to the MarkService endpoint and, when the call completes, calls the
 * view's success or error callback.
 */
package com.iflytek.module_mark_homework.modules.checkhome.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.checkhome.iview.IStudentHomeworkDetailListView;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListRequest;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListResponse;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.module_mark_homework.net.MarkService;

public class StudentHomeworkDetailListPresenter extends BasePresenter<IStudentHomeworkDetailListView> {

    public StudentHomeworkDetailListPresenter(IStudentHomeworkDetailListView view) {
        super(view);
    }

    /**
     * correctState should be one of the GetListByStuType values, but the annotation does not check
     * this at run time. page is forwarded as given, so the caller and the server decide where
     * numbering starts.
     */
    public void getStudentHomeworkDetailList(final String token, final String stuHwId, final String hwId, final String stuId, final int page, final @GetListByStuRequest.GetListByStuType int correctState) {

        // The request object only builds the parameter map that is passed to the service call
        // below.
        final StudentHomeworkDetailListRequest request = new StudentHomeworkDetailListRequest(token, stuHwId, hwId, stuId, page, correctState);

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class)
                        .getStudentHomeworkDetailList(request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentHomeworkDetailListResponse, IStudentHomeworkDetailListView>(mView) {
                    @Override
                    protected void onSuccess(StudentHomeworkDetailListResponse response) {
                        // The whole response goes to the view unchanged. No paging state is kept
                        // here, so the caller must track which page it asked for.
                        mView.get().onStudentHomeworkDetailListSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The ApiException is dropped. The view learns only that the call failed
                        // and gets no message, unlike the redo presenter's error path.
                        mView.get().onStudentHomeworkDetailListError();
                    }
                });
    }
}
