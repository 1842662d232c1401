/*
 * Fetches per-question correction progress for a homework in one class and flattens it into a
 * single list for display. The list has a title row for each question-type group, each followed by
 * one row per question carrying its students' correction state. Parsing runs on the IO scheduler
 * because it groups results in a sorted map and queries the local database for each student. Local
 * correction and submit records override the server values. Question rows then get consecutive
 * readIndex values that skip title rows, and the finished list is delivered on the Android main
 * thread.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.module_mark_homework.modules.correct.iview.IProgressListForTopicView;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.module_mark_homework.modules.correct.model.vo.ProgressListForTopicRequest;
import com.iflytek.module_mark_homework.modules.correct.model.vo.ProgressListForTopicResponse;
import com.iflytek.module_mark_homework.net.MarkService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.adapter.rxjava2.Result;

public class ProgressListForTopicPresenter extends BasePresenter<IProgressListForTopicView> {
    public ProgressListForTopicPresenter(IProgressListForTopicView iView) {
        super(iView);
    }

    /**
     * homeworkId and classId build the request; uid is used only to match local submit records.
     */
    public void getProgressListForTopic(String homeworkId, final String classId, final String uid) {
        ProgressListForTopicRequest request = new ProgressListForTopicRequest(homeworkId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class).getProgressListForTopic(request.getParams()))
                .observeOn(Schedulers.io())
                .flatMap(new Function<Result<ProgressListForTopicResponse>, ObservableSource<List<ProgressListForTopicModel>>>() {
                    @Override
                    public ObservableSource<List<ProgressListForTopicModel>> apply(Result<ProgressListForTopicResponse> result) throws Exception {
                        ProgressListForTopicResponse response = result.response().body();
                        List<ProgressListForTopicModel> progressListForTopicModels = new ArrayList<>();
                        // When the body is null or has no results, an empty list is still emitted,
                        // so the view gets a success callback with no rows.
                        if (response != null) {
                            List<ProgressListForTopicResponse.Result> results = response.result;
                            if (!CommonUtils.isEmpty(results)) {
                                //按类型断层排好序
                                int count = results.size();
                                // count only presizes the list; title rows can make the final list
                                // longer than count.
                                progressListForTopicModels = new ArrayList<>(count);

                                //按类型排序
                                Map<String, List<ProgressListForTopicResponse.Result>> resultListMap = new TreeMap<>(new Comparator<String>() {
                                    @Override
                                    public int compare(String s1, String s2) {
                                        String[] s1_sort_code = s1.split("-");
                                        String[] s2_sort_code = s2.split("-");
                                        int diff = StringUtils.parseInt(s1_sort_code[0]) - StringUtils.parseInt(s2_sort_code[0]);
                                        return diff != 0 ? diff : s1.compareTo(s2);
                                    }
                                });
                                for (ProgressListForTopicResponse.Result result1 : results) {
                                    // Null entries are skipped. Results that share a key keep
                                    // their server order within the group.
                                    if (result1 != null) {
                                        String key = result1.typeSort + "-" + result1.questionTypeCode;
                                        List<ProgressListForTopicResponse.Result> resultList = resultListMap.get(key);
                                        if (resultList == null) {
                                            resultList = new ArrayList<>();
                                            resultListMap.put(key, resultList);
                                        }
                                        resultList.add(result1);
                                    }
                                }

                                //遍历resultListMap
                                List<ProgressListForTopicModel> tempList = new ArrayList<>();
                                Set<Map.Entry<String, List<ProgressListForTopicResponse.Result>>> entries = resultListMap.entrySet();
                                for (Map.Entry<String, List<ProgressListForTopicResponse.Result>> entry : entries) {
                                    List<ProgressListForTopicResponse.Result> templist = entry.getValue();
                                    if (CommonUtils.isEmpty(templist)) {
                                        continue;
                                    }
                                    //标题项
                                    ProgressListForTopicModel title = new ProgressListForTopicModel();
                                    ProgressListForTopicResponse.Result firstTopic = templist.get(0);
                                    title.sort = firstTopic.typeSort;
                                    title.type = 1;
                                    title.questionTypeName = firstTopic.questionTypeName;
                                    tempList.add(title);

                                    for (ProgressListForTopicResponse.Result result1 : templist) {
                                        // Each question row (type 2) carries the question id and
                                        // the question's own sort value.
                                        ProgressListForTopicModel controlItem = new ProgressListForTopicModel();
                                        controlItem.qId = result1.questionId;
                                        controlItem.sort = result1.sort;
                                        controlItem.type = 2;
                                        List<ProgressListForTopicResponse.Result.StuQuestionList> stuQuestionListList = result1.stuQuestionList;
                                        // Stays null, not empty, when the question has no student
                                        // entries.
                                        List<ProgressListForTopicModel.StudentInfo> studentInfos = null;
                                        if (!CommonUtils.isEmpty(stuQuestionListList)) {
                                            studentInfos = new ArrayList<>(stuQuestionListList.size());
                                            for (ProgressListForTopicResponse.Result.StuQuestionList stuQuestionList : stuQuestionListList) {
                                                ProgressListForTopicModel.StudentInfo studentInfo = new ProgressListForTopicModel.StudentInfo();
                                                studentInfo.stuId = stuQuestionList.studentId;
                                                //查询本地相应题目的批改状态信息,如有则替换
                                                //根据题目id、学生id和学生作业id查询唯一批改记录
                                                CorrectQuestionEntity questionEntity = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(CorrectQuestionEntityDao.Properties.Q_id.eq(stuQuestionList.stuQuestionId), CorrectQuestionEntityDao.Properties.Stu_id.eq(stuQuestionList.studentId), CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(stuQuestionList.stuHwId)).unique();
                                                if (questionEntity != null){
                                                    studentInfo.isCorrected = questionEntity.is_corrected; //是否批改
                                                    studentInfo.mResultType = questionEntity.result_type;
                                                    studentInfo.mStuScore = (float) questionEntity.stu_score;
                                                } else {
                                                    studentInfo.isCorrected = stuQuestionList.isCorrected(); //是否批改
                                                    studentInfo.mResultType = stuQuestionList.resultType;
                                                    studentInfo.mStuScore = stuQuestionList.stuScore;
                                                }
                                                studentInfo.mStuName = stuQuestionList.studentName;
                                                studentInfo.mStuQId = stuQuestionList.stuQuestionId;
                                                studentInfo.mStuHwId = stuQuestionList.stuHwId;
                                                // Every student of a question gets the question's
                                                // totalScore.
                                                studentInfo.mTotalScore = result1.totalScore;
                                                //根据学生作业id和用户id(学生id或老师id)查询本地提交状态,如有则更新
                                                CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(studentInfo.mStuHwId), CorrectEntityDao.Properties.Uid.eq(uid)).unique();
                                                if (correctEntity != null) {
                                                    studentInfo.status = correctEntity.submit_status;
                                                }
                                                studentInfos.add(studentInfo);
                                            }
                                        }
                                        controlItem.mStudentInfos = studentInfos;
                                        // Question rows start with status 0. correctProgress is
                                        // then taken from getCorrectProgress once the student list
                                        // is attached.
                                        controlItem.status = 0;
                                        controlItem.correctProgress = controlItem.getCorrectProgress();
                                        tempList.add(controlItem);
                                    }

                                    //按sort排序
                                    Collections.sort(tempList, new Comparator<ProgressListForTopicModel>() {
                                        @Override
                                        public int compare(ProgressListForTopicModel o1, ProgressListForTopicModel o2) {
                                            return o1.sort - o2.sort;
                                        }
                                    });

                                    //全部添加到到总列表
                                    progressListForTopicModels.addAll(tempList);
                                    // addAll has already copied the references, so clearing here
                                    // is safe. Without the clear, the next group would repeat
                                    // these rows.
                                    tempList.clear();
                                }

                            }
                        }

                        //计算readIndex
                        int readIndex = 0;
                        // readIndex numbers question rows only, starting from 0. For rows [title,
                        // q, q, title, q], the three questions get 0, 1 and 2.
                        for (ProgressListForTopicModel model : progressListForTopicModels) {
                            if (model.type == 2) {
                                model.readIndex = readIndex;
                                readIndex++;
                            }
                        }
                        return Observable.just(progressListForTopicModels);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<List<ProgressListForTopicModel>, IProgressListForTopicView>(mView, null, true) {
                    @Override
                    protected void onSuccess(List<ProgressListForTopicModel> model) {
                        // Both callbacks run on the main thread after the switch to
                        // AndroidSchedulers.mainThread().
                        mView.get().onProgressListForTopicSuccess(model);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the display message is passed to the view.
                        mView.get().onProgressListForTopicError(e.getDisplayMessage());
                    }
                });
    }
}
