/*
 * Builds the correction question list for a group of students. The detail-list request is sent,
 * and each student's main questions and their options are flattened into one row per option. Each
 * row is then merged with the locally stored correction record that has the same question id.
 * Mapping and database writes run on the io scheduler, and the finished list reaches the view's
 * showQuestions on the main thread. A failure reaches showError with the exception's display
 * message. Stored correction state overrides the server's, so marks made on the device are kept
 * when the list is loaded again.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.StudentHomeworkDetailListResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectProgressQuestionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import retrofit2.adapter.rxjava2.Result;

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
        // The request object turns the four arguments into the parameter map that the service call
        // takes.
        StudentHomeworkDetailListRequest request = new StudentHomeworkDetailListRequest(homeworkId, stuHwIds, stuIds, hwType);
        // The chain switches to the io scheduler before map, so the nested parsing and the
        // greenDAO queries and writes stay off the main thread. It switches back to the main
        // thread before subscribing, because the observer calls into the view.
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getStudentHomeworkDetailList(request.getParams()))
                .observeOn(Schedulers.io())
                .map(new QuestionModelMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuestionListObserver(this, mView, null, false));
    }

    private static class QuestionListObserver
            extends MvpCommonObserver<List<CorrectProgressQuestionModel>, CorrectProgressQuestionView> {

        final StudentHomeworkDetailListPresenter2 presenter;

        QuestionListObserver(StudentHomeworkDetailListPresenter2 studentHomeworkDetailListPresenter2, WeakReferenceHelper weakReferenceHelper, String message, boolean showMessageDialog) {
            super(weakReferenceHelper, message, showMessageDialog);
            this.presenter = studentHomeworkDetailListPresenter2;
        }

        /**
         * Gets the finished rows from the mapper: one per option, already merged with the stored
         * records.
         */
        @Override
        protected void onSuccess(List<CorrectProgressQuestionModel> list) {
            this.mView.get().showQuestions(list);
        }

        /**
         * Any error in the chain ends up here, including exceptions thrown inside the mapper. The
         * text shown is the ApiException's display message.
         */
        @Override
        protected void onError(ApiException apiException) {
            this.mView.get().showError(apiException.getDisplayMessage());
        }
    }

    private static class QuestionModelMapper
            implements Function<Result<StudentHomeworkDetailListResponse>, List<CorrectProgressQuestionModel>> {

        final StudentHomeworkDetailListPresenter2 presenter;

        QuestionModelMapper(StudentHomeworkDetailListPresenter2 studentHomeworkDetailListPresenter2) {
            this.presenter = studentHomeworkDetailListPresenter2;
        }

        /**
         * Walks three levels: each student result, then each main question (mainList), then each
         * option (optionList). For example, two students with one main question of three options
         * each give six rows. Empty or null main and option lists are skipped, and a null result
         * list gives an empty list.
         */
        @Override
        public List<CorrectProgressQuestionModel> apply(Result<StudentHomeworkDetailListResponse> result) throws Exception {
            List<CorrectProgressQuestionModel> models = new ArrayList();
            StudentHomeworkDetailListResponse responseData = result.response().body();
            List<StudentHomeworkDetailListResponse.Result> result2 = responseData.result;
            if (result2 != null) {
                for (StudentHomeworkDetailListResponse.Result p : result2) {
                    List<StudentHomeworkDetailListResponse.Result.MainList> mainLists = p.mainList;
                    if (!CommonUtils.isEmpty(mainLists)) {
                        for (StudentHomeworkDetailListResponse.Result.MainList ml : mainLists) {
                            List<StudentHomeworkDetailListResponse.Result.MainList.OptionList> optionLists = ml.optionList;
                            if (!CommonUtils.isEmpty(optionLists)) {
                                for (StudentHomeworkDetailListResponse.Result.MainList.OptionList ol : optionLists) {
                                    CorrectProgressQuestionModel model = new CorrectProgressQuestionModel();
                                    CorrectQuestionEntity entity = new CorrectQuestionEntity();
                                    // The option's sort string is parsed as an int for the entity
                                    // index. A non-numeric sort throws out of apply and fails the
                                    // whole load.
                                    entity.index = Integer.parseInt(ol.sort);
                                    entity.is_corrected = ol.isCorrected;
                                    entity.q_id = ol.stuQuestionId;
                                    entity.result_type = ol.resultType;
                                    entity.score = ol.score;
                                    entity.stu_id = p.studentId;
                                    entity.answer_flag = ol.answerFlag;
                                    entity.stu_score = ol.stuScore;
                                    entity.stu_hw_id = p.stuHwId;
                                    entity.reviseStatus = ol.reviseStatus;
                                    entity.sort_num = ol.sort;
                                    // Looks up the stored record by question id alone. unique()
                                    // returns null when there is none, and greenDAO throws when
                                    // more than one row matches.
                                    CorrectQuestionEntity entity2 = DBUtil.getDaoSession().getCorrectQuestionEntityDao()
                                            .queryBuilder()
                                            .where(CorrectQuestionEntityDao.Properties.Q_id.eq(entity.q_id))
                                            .build().unique();
                                    // The row starts with the server values; the branch below
                                    // overwrites the correction fields when a stored record
                                    // exists.
                                    model.mIndex = ol.sort;
                                    model.mTotalScore = ol.score;
                                    model.mStuId = p.studentId;
                                    model.mQId = ol.stuQuestionId;
                                    model.isCorrect = ol.isCorrected;
                                    model.mStuScore = ol.stuScore;
                                    model.mResultType = ol.resultType;
                                    model.mTypeName = ml.typeName;
                                    model.mTypeSort = ml.sort;
                                    models.add(model);
                                    // First time this question is seen: it is stored with the
                                    // server values as they are.
                                    if (entity2 == null) {
                                        DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(entity);
                                    } else {
                                        // stored correction state wins over the server values
                                        entity.is_corrected = entity2.is_corrected;
                                        entity.answer_flag = entity2.answer_flag;
                                        entity.result_type = entity2.result_type;
                                        entity.stu_score = entity2.stu_score;
                                        model.isCorrect = entity.is_corrected;
                                        // Narrowed to float for the model's score field. For
                                        // example, a stored 4.5 shows as 4.5 even if the server
                                        // still reports 0.
                                        model.mStuScore = (float) entity.stu_score;
                                        model.mResultType = entity.result_type;
                                        // Copying the stored id makes insertOrReplace overwrite
                                        // that same row instead of adding a second one. The index,
                                        // full score and sort are refreshed from the server.
                                        entity.id = entity2.id;
                                        DBUtil.getDaoSession().getCorrectQuestionEntityDao().insertOrReplace(entity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Rows keep the server order: students first, then main questions, then options.
            return models;
        }
    }
}
