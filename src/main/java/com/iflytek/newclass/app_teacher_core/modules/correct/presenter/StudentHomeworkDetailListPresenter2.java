package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectProgressQuestionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the questions of the students being corrected (teaapp/getStudentHomeworkDetailList), caches
 * them locally and hands the question rows to CorrectProgressQuestionView.
 */
public class StudentHomeworkDetailListPresenter2 extends BasePresenter<CorrectProgressQuestionView> {

    public StudentHomeworkDetailListPresenter2(CorrectProgressQuestionView view) {
        super(view);
    }

    /**
     * stuHwIds and stuIds are comma-separated lists in the same student order.
     */
    public void loadStudentQuestions(String homeworkId, String stuHwIds, String stuIds, int hwType) {
        StudentHomeworkDetailListRequest request = new StudentHomeworkDetailListRequest(homeworkId, stuHwIds, stuIds, hwType);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getStudentHomeworkDetailList(request.getParams()))
                .observeOn(Schedulers.io())
                .map(new StudentHomeworkDetailListPresenter$2(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StudentHomeworkDetailListPresenter$1(this, mView, null, false));
    }
}
