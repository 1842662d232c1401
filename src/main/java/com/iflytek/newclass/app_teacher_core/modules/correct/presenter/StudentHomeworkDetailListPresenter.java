/*
 * Loads the question items of one student's homework task and hands them to the progress view as a
 * list. requestDetailList builds a request from the task id, user id, task type and page index and
 * sends it through the shared network helper. It then switches to an io thread to turn the detail
 * bean into CorrectProgressQuestionModel objects, and returns to the main thread to call the
 * view's refreshList. Nothing is kept between calls, so each page request replaces the list the
 * view shows.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RequestSingleObserver;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListDetailBean;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListItemBean;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectProgressQuestionView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class StudentHomeworkDetailListPresenter extends BasePresenter<CorrectProgressQuestionView> {
    public StudentHomeworkDetailListPresenter(CorrectProgressQuestionView view) {
        super(view);
    }

    /**
     * 加载题项详情列表
     *
     * @param taskId
     * @param userId
     * @param taskType
     * @param pageIndex
     */
    public void requestDetailList(String taskId, String userId, String taskType, int pageIndex) {
        // The four arguments go into the request unchanged; paging is left to the caller through
        // pageIndex.
        StudentHomeworkDetailListRequest request = new StudentHomeworkDetailListRequest(taskId, userId, taskType, pageIndex);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getStudentHomeworkDetailList(request.getParams())
        ).observeOn(Schedulers.io()).map(new Function<StudentHomeworkDetailListDetailBean, List<CorrectProgressQuestionModel>>() {
            @Override
            public List<CorrectProgressQuestionModel> apply(@NonNull StudentHomeworkDetailListDetailBean data) throws Exception {
                // A new list is built on every response, so the view never receives a list it got
                // before.
                List<CorrectProgressQuestionModel> items = new ArrayList<CorrectProgressQuestionModel>();
                // A missing bean or missing item list gives an empty list instead of an error, so
                // the view is refreshed to empty.
                if (data != null && data.getItems() != null) {
                    for (StudentHomeworkDetailListItemBean item : data.getItems()) {
                        // Items keep the server's order, and the constructor takes number, correct
                        // flag, result type, real score and total score in that order.
                        items.add(new CorrectProgressQuestionModel(
                                item.getNum(),
                                item.isCorrect(),
                                item.getResultType(),
                                item.getRealScore(),
                                item.getTotalScore()
                        ));
                    }
                }
                return items;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RequestSingleObserver<List<CorrectProgressQuestionModel>>(mView, null, true) {
                    @Override
                    public void onDealData(List<CorrectProgressQuestionModel> data) {
                        // Runs on the main thread because of the observeOn just before subscribe,
                        // so the view can be touched directly.
                        mView.get().refreshList(data);
                    }
                });
    }
}
