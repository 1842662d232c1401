/*
 * Loads a homework's per-student correction list from the server and turns each student record
 * into a display model grouped by status. It also caches the student rows in the local database.
 * The request goes through the shared network layer, then a flatMap builds a nested list with one
 * inner list per status group. While it does so, getCorrectStudentModels fills a shared entity
 * list, which is written in a single transaction afterwards. Each model also picks up a submit
 * status stored locally for the given user, when one exists. Results and errors go to the view
 * held by the base presenter.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.correct.iview.IGetListStuView;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.module_mark_homework.modules.correct.vo.response.GetListByStuResponse;
import com.iflytek.module_mark_homework.net.MarkService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class GetListByStuPresenter extends BasePresenter<IGetListStuView> {
    public GetListByStuPresenter(IGetListStuView iView) {
        super(iView);
    }

    /**
     * 获取带题按学生列表
     * @param homeworkId   作业id
     * @param classId      班级id
     * @param keyword      关键字搜索
     * @param type         类型 1批改进度,2修改进度
     */
    public void getListByStu(String homeworkId, String userId, String classId, String keyword, final @GetListByStuRequest.GetListByStuType int type){
        // userId is not sent to the server; it is used only to look up local submit records for
        // each student.
        GetListByStuRequest request = new GetListByStuRequest(homeworkId, classId, keyword, type);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class).getHomeworkListByStu(request.getParams()))
                .flatMap(new Function<Result<GetListByStuResponse>, ObservableSource<List<List<CorrectStudentModel>>>>() {
                    @Override
                    public ObservableSource<List<List<CorrectStudentModel>>> apply(Result<GetListByStuResponse> result) throws Exception {
                        // The outer list holds one inner list per status group, in the order added
                        // below. If the response body is null, the list is emitted empty and
                        // nothing is cached.
                        List<List<CorrectStudentModel>> mList = new ArrayList<>();
                        GetListByStuResponse mResponse = result.response().body();
                        // Collects one entity for every student across all groups.
                        // getCorrectStudentModels appends to it, so the cache can be written once
                        // at the end.
                        ArrayList<CorrectStudentEntity> correctStudentEntities = new ArrayList<>();
                        if (mResponse != null){
                            GetListByStuResponse.ResultBean resultBean = mResponse.getResult();
                            // For correction progress, exactly four groups are always added, in a
                            // fixed order: corrected (type 1), AI correcting (7), awaiting manual
                            // correction (2), not submitted (6). A null server list becomes an
                            // empty group, so the positions stay the same.
                            if (type == 1){ //批改进度
                                //已批改
                                List<GetListByStuResponse.ResultBean.StuInfoListBean> correctedInfoList = resultBean.getStuCorrectedInfoList();
                                List<CorrectStudentModel> correctedList = new ArrayList<>();
                                mList.add(correctedInfoList != null? getCorrectStudentModels(userId, 1, correctStudentEntities, correctedInfoList) : correctedList);
                                //ai批改
                                ArrayList<GetListByStuResponse.ResultBean.StuInfoListBean> aiCorrectingInfoList = resultBean.aiCorrectingInfoList;
                                List<CorrectStudentModel> aiCorrectingList = new ArrayList<>();
                                mList.add(aiCorrectingInfoList != null? getCorrectStudentModels(userId, 7, correctStudentEntities, aiCorrectingInfoList) : aiCorrectingList);
                                //人工待批改
                                ArrayList<GetListByStuResponse.ResultBean.StuInfoListBean> stuCorrectingInfoList = resultBean.getStuCorrectingInfoList();
                                List<CorrectStudentModel> stuCorrectingList = new ArrayList<>();
                                mList.add(stuCorrectingInfoList != null? getCorrectStudentModels(userId, 2, correctStudentEntities, stuCorrectingInfoList) : stuCorrectingList);
                                //未交
                                ArrayList<GetListByStuResponse.ResultBean.StuInfoListBean> stuUncorrectInfoList = resultBean.stuUncorrectInfoList;
                                List<CorrectStudentModel> stuUncorrectList = new ArrayList<>();
                                mList.add(stuUncorrectInfoList != null? getCorrectStudentModels(userId, 6, correctStudentEntities, stuUncorrectInfoList) : stuUncorrectList);
                            } else if (type == 2){ //修改进度
                                //已修改
                                List<GetListByStuResponse.ResultBean.StuInfoListBean> revisedList = resultBean.getRevisedList();
                                // For revision progress, a group is added only when its server
                                // list is non-null. The types are 3 for revised, 4 for revising
                                // and 5 for revise passed. If revisedList is null, the revising
                                // group moves to index 0.
                                if (revisedList != null){
                                    mList.add(getCorrectStudentModels(userId, 3, correctStudentEntities, revisedList));
                                }
                                //修改中
                                List<GetListByStuResponse.ResultBean.StuInfoListBean> revisingList = resultBean.getRevisingList();
                                if (revisingList != null){
                                    mList.add(getCorrectStudentModels(userId, 4, correctStudentEntities, revisingList));
                                }
                                //修改通过
                                List<GetListByStuResponse.ResultBean.StuInfoListBean> revisePassList = resultBean.getRevisePassList();
                                if (revisePassList != null){
                                    mList.add(getCorrectStudentModels(userId, 5, correctStudentEntities, revisePassList));
                                }
                            }
                            //缓存数据至本地
                            DBUtil.getDaoSession().getCorrectStudentEntityDao().insertOrReplaceInTx(correctStudentEntities);
                        }
                        // Emits exactly one value, the grouped list, which may be empty.
                        return Observable.just(mList);
                    }
                })
                .subscribe(new MvpCommonObserver<List<List<CorrectStudentModel>>, IGetListStuView>(mView, null, true, type) {
                    @Override
                    protected void onSuccess(List<List<CorrectStudentModel>> model) {
                        // The view receives the groups in the order built above, so index 0 means
                        // the corrected group for type 1 but the first non-null revision group for
                        // type 2.
                        mView.get().onGetListByStuReturn(model);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onGetListByStuError(e);
                    }
                });
    }

    //解析数据
    final List<CorrectStudentModel> getCorrectStudentModels(String userId, @CorrectStudentModel.CorrectType int correctType, List<CorrectStudentEntity> correctStudentEntities, List<GetListByStuResponse.ResultBean.StuInfoListBean> correctedInfoList) {
        // Builds one display model per server student record, tagged with correctType, in server
        // order. As a side effect, it appends the matching new CorrectStudentEntity to
        // correctStudentEntities; the caller owns that list and writes it to the database. An
        // empty input gives an empty result.
        List<CorrectStudentModel> mList = new ArrayList<>();
        for (GetListByStuResponse.ResultBean.StuInfoListBean stuInfoListBean : correctedInfoList) {
            CorrectStudentModel correctStudentModel = new CorrectStudentModel();
            // The new entity copies the server's correction status, commit flag, student homework
            // id, student id, name and score; these are the fields that get cached.
            CorrectStudentEntity studentEntity = new CorrectStudentEntity();
            studentEntity.correct_status = stuInfoListBean.getCorrectStatus();
            studentEntity.is_commit = stuInfoListBean.getIsCommit();
            studentEntity.stu_hw_id = stuInfoListBean.getStuHwId();
            studentEntity.stu_id = stuInfoListBean.getStudentId();
            studentEntity.stu_name = stuInfoListBean.getStudentName();
            studentEntity.stu_score = stuInfoListBean.getStuScore();
            correctStudentModel.mStudentEntity = studentEntity;
            correctStudentModel.reviseNum = stuInfoListBean.reviseNum;
            correctStudentModel.reviseStatus = stuInfoListBean.reviseStatus;
            correctStudentModel.type = correctType;
            correctStudentModel.isAdopt = stuInfoListBean.isAdopt();
            correctStudentEntities.add(studentEntity);
            //查询本地提交状态,如有则更新
            CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(stuInfoListBean.getStuHwId()), CorrectEntityDao.Properties.Uid.eq(userId)).unique();
            // Without a local record, submitStatus keeps the model's default value.
            if (correctEntity != null) {
                correctStudentModel.submitStatus = correctEntity.submit_status;
            }
            mList.add(correctStudentModel);
        }
        return mList;
    }
}
