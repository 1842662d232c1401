/*
 * Loads the students of a class for one homework batch and turns them into a flat list of row
 * models for a correcting list view. The list holds a title row, one item per student in
 * stuCorrectingInfoList, a thick divider, a second title row, and one item per student in
 * stuUncorrectInfoList. Only students of the first list are written to the database as
 * CorrectStudentEntity rows, in one batch after both sections are built. Each of those students
 * also gets a submit status from the CorrectEntity stored for the current user. The work runs on
 * the io scheduler, and the result or error reaches the view on the main thread.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectItemModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectListBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectThickLineModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.HomeworkListByStuRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.HomeworkListByStuResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * Drives a CorrectListView. Results go to showCorrectList and failures to showError.
 */
public class HomeworkListByStuPresenter extends BasePresenter<CorrectListView> {

    public HomeworkListByStuPresenter(CorrectListView view) {
        super(view);
    }

    public void loadHomeworkList(String batchId, String classId) {

        HomeworkListByStuRequest request = new HomeworkListByStuRequest(batchId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getHomeworkListByStu(request.getParams()))
                .observeOn(Schedulers.io())
                .map(new Function<Result<HomeworkListByStuResponse>, List<CorrectListBaseModel>>() {
                    @Override
                    public List<CorrectListBaseModel> apply(Result<HomeworkListByStuResponse> listResult) throws Exception {

                        // If the body is null, an empty list is returned and nothing is written.
                        HomeworkListByStuResponse responData = listResult.response().body();
                        List<CorrectListBaseModel> models = new ArrayList<>();

                        if (responData != null) {
                            ArrayList<CorrectStudentEntity> correctStudentEntities = new ArrayList<>();
                            // The title starts empty and is filled once the list size is known.
                            // Its type 1 matches the item type used for this section.
                            CorrectTitleModel model = new CorrectTitleModel("", 1);
                            models.add(model);
                            List<HomeworkListByStuResponse.Result.StuCorrectInfoList> stuCorrectingInfoList = responData.result.stuCorrectingInfoList;
                            // position across both sections
                            int realIndex = 0;
                            if (CommonUtils.isEmpty(stuCorrectingInfoList)) {
                                model.title = "待批改 0 人";
                            } else {
                                // For example, three correcting students and two uncorrected ones
                                // give eight models. These are a title, three items with realIndex
                                // 0 to 2, a line, a title, and two items with realIndex 3 to 4, so
                                // header rows never take an index.
                                final int size = stuCorrectingInfoList.size();
                                model.title = "待批改 " + size + " 人";
                                for (HomeworkListByStuResponse.Result.StuCorrectInfoList s : stuCorrectingInfoList) {
                                    final CorrectItemModel correctItemModel = new CorrectItemModel(s.studentName, 1);
                                    // Also queues the student entity for the batch write below, so
                                    // nothing is written here.
                                    final CorrectEntity correctEntity = saveStudentAndQueryCorrect(correctItemModel, correctStudentEntities, s);
                                    // No stored record for this homework and user leaves
                                    // mSubmitStatus at its default.
                                    if (correctEntity != null) {
                                        correctItemModel.mSubmitStatus = correctEntity.submit_status;
                                    }
                                    correctItemModel.mRealIndex = realIndex++;
                                    models.add(correctItemModel);
                                }
                            }
                            models.add(new CorrectThickLineModel());
                            CorrectTitleModel model2 = new CorrectTitleModel("", 3);
                            models.add(model2);
                            // Students in this second list get neither a database row nor a submit
                            // status.
                            List<HomeworkListByStuResponse.Result.StuCorrectInfoList> stuUncorrectInfoList = responData.result.stuUncorrectInfoList;
                            if (CommonUtils.isEmpty(stuUncorrectInfoList)) {
                                model2.title = "待提交 0 人";
                            } else {
                                final int size = stuUncorrectInfoList.size();
                                model2.title = "待提交 " + size + " 人";
                                for (HomeworkListByStuResponse.Result.StuCorrectInfoList s : stuUncorrectInfoList) {
                                    final CorrectItemModel correctItemModel = new CorrectItemModel(s.studentName, 3);
                                    correctItemModel.mRealIndex = realIndex++;
                                    models.add(correctItemModel);
                                }
                            }
                            // Written once, after both sections, in one transaction. Rows that
                            // clash with stored ones are replaced, so loading again overwrites
                            // them.
                            DBUtil.getDaoSession().getCorrectStudentEntityDao().insertOrReplaceInTx(correctStudentEntities);
                        }
                        return models;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<List<CorrectListBaseModel>, CorrectListView>(mView, null, false) {
                    @Override
                    protected void onSuccess(List<CorrectListBaseModel> correctListBaseModels) {
                        // The list order is the display order built above, headers included.
                        mView.get().showCorrectList(correctListBaseModels);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Copies one server item into a new CorrectStudentEntity, links it to the item model, and
     * appends it to the caller's batch list. It then returns the stored CorrectEntity for that
     * student homework and the current user id, or null if none is stored.
     */
    final CorrectEntity saveStudentAndQueryCorrect(CorrectItemModel correctItemModel, List<CorrectStudentEntity> correctStudentEntities, HomeworkListByStuResponse.Result.StuCorrectInfoList s) {
        final CorrectStudentEntity correctStudentEntity = new CorrectStudentEntity();
        correctStudentEntity.correct_status = s.correctStatus;
        correctStudentEntity.is_commit = s.isCommit;
        correctStudentEntity.stu_hw_id = s.stuHwId;
        correctStudentEntity.stu_id = s.studentId;
        correctStudentEntity.stu_name = s.studentName;
        correctStudentEntity.stu_score = s.stuScore;
        correctItemModel.mCorrectStudentEntity = correctStudentEntity;
        correctStudentEntities.add(correctStudentEntity);
        return DBUtil.getDaoSession().getCorrectEntityDao()
                .queryBuilder()
                .where(CorrectEntityDao.Properties.Stu_homework_id.eq(s.stuHwId),
                        CorrectEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())
                ).unique();
    }

}
