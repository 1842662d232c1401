/*
 * Drives the checking screen for one student's homework. checkTopListForStu fetches that student's
 * question list from the server and rewrites the local question and answer-resource rows in the
 * DAO session. It also copies the current question's server state into the caller's entity, then
 * reads that question's resources back from the local database for the view. All database work
 * runs inside the flatMap, before the observer receives anything. saveTopic separately packs every
 * corrected question into one correction payload and hands it to the upload helper.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import android.app.Activity;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ICheckHomeView;
import com.iflytek.module_mark_homework.modules.checkhome.vo.CheckTopListForStuRequest;
import com.iflytek.module_mark_homework.modules.checkhome.vo.CheckTopListForStuResponse;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.module_mark_homework.net.MarkService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class CheckHomePresenter extends BasePresenter<ICheckHomeView> {


    public CheckHomePresenter(ICheckHomeView view) {
        super(view);
    }

    /**
     * entity is the question being shown. Its q_id and stu_id must be non-null, because
     * q_id.equals runs on every option and both fields filter the final local query. The entity is
     * changed in place when its question appears in the response.
     */
    public void checkTopListForStu(String hwID, String stuHwID, String uid,
                                   final CorrectQuestionEntity entity,
                                   @GetListByStuRequest.GetListByStuType int queryType) {
        CheckTopListForStuRequest request = new CheckTopListForStuRequest(hwID, stuHwID, uid, queryType);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                        .getService(MarkService.class).checkTopListForStu(request.getParams()))
                .flatMap(new Function<Result<CheckTopListForStuResponse>, ObservableSource<List<CorrectAnswerRes>>>() {
                    @Override
                    public ObservableSource<List<CorrectAnswerRes>> apply(Result<CheckTopListForStuResponse> checkTopListForStuResponseResult) throws Exception {
                        // The body and its result are read without a check, so the response is
                        // expected to carry both.
                        CheckTopListForStuResponse.ResultBean result = checkTopListForStuResponseResult.response().body().getResult();
                        String stuHwId = result.getStuHwId();
                        List<CheckTopListForStuResponse.ResultBean.MainListBean> mainList = result.getMainList();
                        // Stays null when the server sends no main list. In that case every
                        // database write below is skipped, and the method only returns what is
                        // already stored locally.
                        List<CorrectAnswerRes> allResEntity = null;
                        if (mainList != null) {
                            allResEntity = new ArrayList<>();
                            List<CorrectQuestionEntity> allQuestionList = new ArrayList<>();
                            for (CheckTopListForStuResponse.ResultBean.MainListBean mainListBean : mainList) {
                                List<CheckTopListForStuResponse.ResultBean.MainListBean.OptionListBean> optionList = mainListBean.getOptionList();
                                if (optionList != null) {
                                    for (CheckTopListForStuResponse.ResultBean.MainListBean.OptionListBean option : optionList) {
                                        List<CheckTopListForStuResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = option.getAnswerResList();
                                        CorrectQuestionEntity questionEntity = new CorrectQuestionEntity();
                                        // The option's sort arrives in a form that
                                        // StringUtils.parseInt turns into the numeric index.
                                        questionEntity.index = StringUtils.parseInt(option.getSort());
                                        questionEntity.q_id = option.getStuQuestionId();
                                        questionEntity.result_type = option.getResultType();
                                        // The score goes through its text form and is parsed back
                                        // with StringUtils.parseFloat, so whatever numeric type
                                        // the option uses ends up as a float.
                                        String score = "" + option.getScore();
                                        questionEntity.score = StringUtils.parseFloat(score);
                                        // The student id comes from the caller's entity, not the
                                        // response, so every row built here is attributed to that
                                        // student.
                                        questionEntity.stu_id = entity.stu_id;
                                        questionEntity.stu_score = option.getStuScore();
                                        questionEntity.answer_flag = option.getAnswerFlag();
                                        questionEntity.stu_hw_id = stuHwId;
                                        questionEntity.sort_num = option.getSortNum();
                                        questionEntity.is_adopt = option.isAdopt;
                                        questionEntity.is_corrected = option.isCorrected;
                                        questionEntity.reviseStatus = option.getReviseStatus();
                                        questionEntity.source_uestion_id = option.getSourceQuestionId();
                                        allQuestionList.add(questionEntity);

                                        // Only the fields below are copied. The entity's own
                                        // index, stu_id and stu_hw_id stay as they were.
                                        if (entity.q_id.equals(option.getStuQuestionId())) {
                                            //同步更新批改信息entity
                                            entity.is_corrected = questionEntity.is_corrected;
                                            entity.answer_flag = questionEntity.answer_flag;
                                            entity.score = questionEntity.score;
                                            entity.result_type = questionEntity.result_type;
                                            entity.stu_score = questionEntity.stu_score;
                                            entity.is_adopt = questionEntity.is_adopt;
                                            entity.reviseStatus = questionEntity.reviseStatus;
                                            entity.source_uestion_id = questionEntity.source_uestion_id;
                                            entity.sort_num = questionEntity.sort_num;
                                        }

                                        if (answerResList != null) {
                                            for (CheckTopListForStuResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean : answerResList) {
                                                CorrectAnswerRes correctAnswerRes = new CorrectAnswerRes();
                                                correctAnswerRes.resource_type = answerResListBean.getResourceType();
                                                correctAnswerRes.q_id = option.getStuQuestionId();
                                                correctAnswerRes.resource_path = answerResListBean.getResourcePath();
                                                // For type 4 the duration comes from the owning
                                                // option's commentAudioTime rather than from the
                                                // resource's own total time.
                                                if (correctAnswerRes.resource_type == 4) {
                                                    //语音单独处理
                                                    correctAnswerRes.time = option.commentAudioTime;
                                                } else {
                                                    correctAnswerRes.time = answerResListBean.getTotalTime();
                                                }
                                                // Same student id as the question row, which is the
                                                // caller's entity's stu_id.
                                                correctAnswerRes.stu_id = questionEntity.stu_id;
                                                correctAnswerRes.resource_id = answerResListBean.getResourceId();
                                                correctAnswerRes.resource_name = answerResListBean.getResourceName();
                                                correctAnswerRes.sort_order = answerResListBean.getSortOrder();
                                                correctAnswerRes.stu_hw_id = stuHwId;
                                                allResEntity.add(correctAnswerRes);
                                            }
                                        }
                                    }
                                }
                            }

                            //删除数据库已经过期的答案原件
                            List<String> ids = new ArrayList<>();
                            // The ids cover the resources of every question in the response, not
                            // just the current one.
                            for (CorrectAnswerRes answerRes : allResEntity) {
                                ids.add(answerRes.resource_id);
                            }
                            // The delete is limited to the current question, entity.q_id. Its
                            // stored resources whose id is absent from the fresh list are removed,
                            // and rows for other questions are untouched.
                            DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                                    .where(CorrectAnswerResDao.Properties.Q_id.eq(entity.q_id),
                                            CorrectAnswerResDao.Properties.Resource_id.notIn(ids))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            // A stored resource matches a fresh one by question id, sort order and
                            // resource type together. unique() expects at most one row for that
                            // combination.
                            for (CorrectAnswerRes entity1 : allResEntity) {
                                CorrectAnswerRes unique = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                                        .where(CorrectAnswerResDao.Properties.Q_id.eq(entity1.q_id), CorrectAnswerResDao.Properties.Sort_order.eq(entity1.sort_order), CorrectAnswerResDao.Properties.Resource_type.eq(entity1.resource_type))
                                        .unique();
                                if (unique == null) {
                                    //插数据库
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().insert(entity1);
                                } else {
                                    //保留本地path,更新数据库. 先删后加
                                    entity1.local_path = unique.local_path;
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().delete(unique);
                                    DBUtil.getDaoSession().getCorrectAnswerResDao().insert(entity1);
                                }
                            }

                            //插入数据库公共题库
                            for (CorrectQuestionEntity questionEntity : allQuestionList) {
                                // Questions are matched on q_id alone, so one stored row per
                                // student question id is kept.
                                CorrectQuestionEntity unique = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(CorrectQuestionEntityDao.Properties.Q_id.eq(questionEntity.q_id)).build().unique();
                                if (unique == null) {
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(questionEntity);
                                } else {
                                    //保留批改信息
                                    questionEntity.is_corrected = unique.is_corrected;
                                    questionEntity.answer_flag = unique.answer_flag;
                                    questionEntity.result_type = unique.result_type;
                                    questionEntity.stu_score = unique.stu_score;
                                    //重新插入
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().delete(unique);
                                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().insert(questionEntity);
                                }
                            }
                        }
                        //从本地查询
                        List<CorrectAnswerRes> list = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_id.eq(entity.stu_id),
                                CorrectAnswerResDao.Properties.Q_id.eq(entity.q_id))
                                .list();
                        // Wraps the list so the flatMap emits exactly one value to the observer.
                        return Observable.just(list);
                    }
                }).subscribe(new MvpCommonObserver<List<CorrectAnswerRes>, ICheckHomeView>(mView, "正在请求题目详情...", true) {
            @Override
            protected void onSuccess(List<CorrectAnswerRes> result) {
                mView.get().onCheckTopListSuccess(result);
            }

            @Override
            protected void onError(ApiException e) {
                // Failures of this fetch are reported through the view's list-by-student error
                // callback.
                mView.get().onGetListByStuError(e);
            }
        });
    }


    /**
     * Only entities whose is_corrected is true are sent; the rest are skipped. Any exception from
     * serializing or submitting is caught and printed, so the caller gets no signal of failure.
     */
    public void saveTopic(Activity activity, List<CorrectQuestionEntity> unCorrectQuestionEntities, String hwId, String stuId, String uid) {
        CheckSaveRequest.CorrectParamsBean correctParamsBean = new CheckSaveRequest.CorrectParamsBean();
        correctParamsBean.setCorrectUserId(uid);
        correctParamsBean.setHwId(hwId);
        // stuId is sent as the student homework id, both here and on every question entry.
        correctParamsBean.setStuHwId(stuId);
        ArrayList<CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean> userListBeans = new ArrayList<>();
        for (CorrectQuestionEntity entity : unCorrectQuestionEntities) {
            if (entity.is_corrected) {
                    // Each entry copies the question's parent id, score, result type, comment,
                    // revise fields, answer flag and adoption flag as they are.
                    CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean bean = new CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean();
                    bean.setStuHwId(stuId);
                    bean.setHwId(hwId);
                    bean.setStuParentQuesId(entity.stu_parent_q_id);
                    bean.setStuQuesId(entity.q_id);
                    bean.setStuScore(entity.stu_score);
                    bean.setResultType(entity.result_type);
                    bean.setComment(entity.comment);
                    bean.setNeedRevise(entity.needRevise);
                    bean.setReviseCount(entity.reviseCount);
                    bean.setReviseStatus(entity.reviseStatus);
                    bean.setAnswerFlag(entity.answer_flag);
                    bean.isAdopt = entity.is_adopt;

                    userListBeans.add(bean);
            }
        }
        // The list is set even when empty, so a payload with no question entries is still
        // submitted.
        correctParamsBean.setStuQuesCorrectModelList(userListBeans);
        try {
            // The whole parameter bean is serialized to text before it goes to the upload helper,
            // together with hwId, uid and stuId.
            UploadHelper.submitCorrect(activity, hwId, uid, stuId, StringUtils.serializeObject(correctParamsBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
