/*
 * Fetches one student's question list for a batch from the server and stores it in the local
 * database as one question row per option and one resource row per answer resource. Existing rows
 * are replaced, but their stored local path and correction state are kept. The stored resources
 * for the model's student and question are then read back and given to the view. Parsing and all
 * database work run in the map step on the io scheduler, and the view is called on the main
 * thread. The caller's model is read for mQId and mStuId and is written with mTypeName, as a side
 * effect of the parsing.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.CheckTopListForStuRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.CheckTopListForStuResponse;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectAnswerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * Drives a CorrectAnswerView through mView. Each load answers through showAnswers or
 * showAnswersError.
 */
public class CheckTopListForStuPresenter extends BasePresenter<CorrectAnswerView> {

    public CheckTopListForStuPresenter(CorrectAnswerView view) {
        super(view);
    }

    /**
     * The request uses batchId and stuHwId, while model decides whose rows are stored and which
     * rows are returned. mTypeName is set on the io thread before onSuccess runs, so it can be
     * read when showAnswers is called.
     */
    public void loadCheckTopList(String batchId, String stuHwId, CorrectProgressQuestionModel model) {

        CheckTopListForStuRequest request = new CheckTopListForStuRequest(batchId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).checkTopListForStu(request.getParams()))
                .observeOn(Schedulers.io())
                .map(new Function<Result<CheckTopListForStuResponse>, List<CorrectAnswerRes>>() {
                    @Override
                    public List<CorrectAnswerRes> apply(Result<CheckTopListForStuResponse> checkTopListForStuResponseResult) throws Exception {
                        CheckTopListForStuResponse checkTopListForStuResponse = checkTopListForStuResponseResult.response().body();
                        CheckTopListForStuResponse.Result result = checkTopListForStuResponse.result;
                        // This local shadows the stuHwId parameter, so stored rows carry the
                        // server's stuHwId and the parameter only goes into the request.
                        String stuHwId = result.stuHwId;
                        List<CheckTopListForStuResponse.Result.MainList> mainList = result.mainList;
                        // With no mainList nothing is stored, but the query at the end still runs,
                        // so the view gets whatever the database already holds for this question.
                        if (mainList != null) {
                            List<CorrectAnswerRes> entities = new ArrayList<>();
                            List<CorrectQuestionEntity> entities2 = new ArrayList<>();
                            for (CheckTopListForStuResponse.Result.MainList l : mainList) {
                                List<CheckTopListForStuResponse.Result.MainList.OptionList> optionList = l.optionList;
                                if (optionList != null) {
                                    for (CheckTopListForStuResponse.Result.MainList.OptionList oo : optionList) {
                                        // The group holding the option that matches model.mQId
                                        // gives its typeName. If several groups match, the last
                                        // one wins.
                                        if (oo.stuQuestionId.equals(model.mQId)) {
                                            model.mTypeName = l.typeName;
                                        }
                                        List<CheckTopListForStuResponse.Result.MainList.OptionList.AnswerResList> o2 = oo.answerResList;
                                        // A question row is built for every option, even one
                                        // without answer resources.
                                        CorrectQuestionEntity entity2 = new CorrectQuestionEntity();
                                        entity2.index = oo.sort;
                                        entity2.q_id = oo.stuQuestionId;
                                        entity2.result_type = oo.resultType;
                                        entity2.score = oo.score;
                                        // stu_id comes from the model, not the response, so every
                                        // stored row belongs to model.mStuId.
                                        entity2.stu_id = model.mStuId;
                                        entity2.stu_score = oo.stuScore;
                                        entity2.answer_flag = oo.answerFlag;
                                        entity2.stu_hw_id = stuHwId;
                                        entity2.sort_num = oo.sortNum;
                                        entity2.is_adopt = oo.isAdopt;
                                        entity2.is_corrected = oo.isCorrected;
                                        entity2.reviseStatus = oo.reviseStatus;
                                        entity2.source_uestion_id = oo.sourceQuestionId;
                                        entities2.add(entity2);
                                        if (o2 != null) {
                                            for (CheckTopListForStuResponse.Result.MainList.OptionList.AnswerResList o3 : o2) {
                                                CorrectAnswerRes entity = new CorrectAnswerRes();
                                                entity.resource_type = o3.resourceType;
                                                entity.q_id = oo.stuQuestionId;
                                                entity.resource_path = o3.resourcePath;
                                                // Resources of type 4 take their time from the
                                                // option's commentAudioTime, and every other type
                                                // takes it from its own totalTime.
                                                if (entity.resource_type == 4) {
                                                    entity.time = oo.commentAudioTime;
                                                } else {
                                                    entity.time = o3.totalTime;
                                                }
                                                entity.stu_id = entity2.stu_id;
                                                entity.resource_id = o3.resourceId;
                                                entity.resource_name = o3.resourceName;
                                                // sort_order is stored as text, and the lookup below
                                                // compares it in that form, so sortOrder 2 is
                                                // matched as "2".
                                                entity.sort_order = String.valueOf(o3.sortOrder);
                                                entity.stu_hw_id = stuHwId;
                                                entities.add(entity);
                                            }
                                        }
                                    }
                                }
                            }
                            // Resource rows are keyed by q_id, sort_order and resource_type
                            // together. For example, two resources of one question that differ
                            // only in sortOrder are kept as two separate rows.
                            for (CorrectAnswerRes e : entities) {
                                CorrectAnswerRes unique = DBUtil.getDaoSession().getCorrectAnswerResDao()
                                        .queryBuilder()
                                        .where(CorrectAnswerResDao.Properties.Q_id.eq(e.q_id),
                                                CorrectAnswerResDao.Properties.Sort_order.eq(e.sort_order),
                                                CorrectAnswerResDao.Properties.Resource_type.eq(e.resource_type))
                                        .unique();
                                if (unique == null) {
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().insert(e);
                                } else {
                                    // keep the local path of the stored resource
                                    e.local_path = unique.local_path;
                                    // The old row is removed before the new one is inserted, so at
                                    // most one row per key is left behind by this loop.
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().delete(unique);
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().insert(e);
                                }
                            }

                            // Question rows are matched on q_id alone, without stu_id or
                            // stu_hw_id.
                            for (CorrectQuestionEntity e : entities2) {
                                CorrectQuestionEntity entity2 = DBUtil.getDaoSession().getCorrectQuestionEntityDao()
                                        .queryBuilder()
                                        .where(CorrectQuestionEntityDao.Properties.Q_id.eq(e.q_id))
                                        .build().unique();
                                if (entity2 == null) {
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(e);
                                } else {
                                    // stored correction state wins over the server values
                                    e.is_corrected = entity2.is_corrected;
                                    e.answer_flag = entity2.answer_flag;
                                    e.result_type = entity2.result_type;
                                    e.stu_score = entity2.stu_score;
                                    // Only the four fields above are kept from the stored row.
                                    // score, sort_num, is_adopt, reviseStatus and the other fields
                                    // take the new server values.
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().delete(entity2);
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(e);
                                }
                            }
                        }
                        // Resources for other questions were stored above but are not returned.
                        // Only rows for model.mStuId and model.mQId reach the view.
                        return DBUtil.getDaoSession().getCorrectAnswerResDao()
                                .queryBuilder()
                                .where(CorrectAnswerResDao.Properties.Stu_id.eq(model.mStuId),
                                        CorrectAnswerResDao.Properties.Q_id.eq(model.mQId))
                                .list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<List<CorrectAnswerRes>, CorrectAnswerView>(mView, "正在获取题目详情", true) {
                    @Override
                    protected void onSuccess(List<CorrectAnswerRes> correctAnswerRes) {
                        // Receives the list read back from the database, not the raw response. It
                        // may be empty when nothing is stored for this question.
                        mView.get().showAnswers(correctAnswerRes);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Errors from this load go to showAnswersError, not showError.
                        mView.get().showAnswersError(e.getDisplayMessage());
                    }
                });
    }
}
