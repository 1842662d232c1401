/*
 * Fetches the correct/revise student list for one homework and class and turns it into a flat list
 * of header and student rows for UpdateView. requestList sends the request, runs buildList on an
 * IO thread, then shows the rows, or the empty state on error, on the main thread. buildList sorts
 * students into corrected and uncorrected. With needRevise, it splits corrected students into
 * revised, awaiting-revision and full-mark subgroups held under collapsed subheaders; without it,
 * corrected students are listed directly. setTitle picks the uncorrected header text from the
 * AI-correct flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.presenter;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.ReviseCorrectStuModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubStuTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.CorrectReviseStudentListRequest;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.CorrectReviseStudentListResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.view.UpdateView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class CorrectReviseStudentListPresenter extends BasePresenter<UpdateView> {

    public CorrectReviseStudentListPresenter(UpdateView iView) {
        super(iView);
    }

    /**
     * Each call issues a fresh request and then replaces the view's content through showStudents
     * or showEmpty; needRevise is only passed through to buildList.
     */
    public void requestList(final String hwId,final String classId,final boolean needRevise) {
        CorrectReviseStudentListRequest request = new CorrectReviseStudentListRequest(hwId, classId);
        Observable<Result<CorrectReviseStudentListResponse>> responseObservable = ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getCorrectReviseStudentList(request.getParams());
        NetWorks.getInstance()
                .commonSendRequest(responseObservable)
                .observeOn(Schedulers.io())
                .flatMap(new Function<Result<CorrectReviseStudentListResponse>, ObservableSource<List<StuBaseModel>>>() {
                    @Override
                    public ObservableSource<List<StuBaseModel>> apply(Result<CorrectReviseStudentListResponse> result) throws Exception {
                        // Reads the body of the wrapped retrofit response; buildList expects that
                        // body and its result to be non-null.
                        List<StuBaseModel> list = buildList(result.response().body(),needRevise);
                        return Observable.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<List<StuBaseModel>, UpdateView>(mView, null, false) {
                    @Override
                    protected void onSuccess(List<StuBaseModel> stuBaseModels) {
                        mView.get().showStudents(stuBaseModels);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // On an ApiException the view is told to show its empty state and no rows
                        // are delivered.
                        mView.get().showEmpty();
                    }
                });
    }

    @NonNull
    final List<StuBaseModel> buildList(CorrectReviseStudentListResponse response, boolean needRevise) {
        CorrectReviseStudentListResponse.Result result = response.result;
        boolean isAiCorrect = result.isAiCorrect;

        List<StuBaseModel> stuBaseModels = new ArrayList<>();
        List<CorrectReviseStudentListResponse.Student> correctStudentList = result.correctStudentList;
        List<ReviseCorrectStuModel> correctedList = new ArrayList<>();
        List<ReviseCorrectStuModel> uncorrectedList = new ArrayList<>();
        if (correctStudentList != null) {
            // Server order is kept within each group, since students are appended in the order
            // received.
            for (CorrectReviseStudentListResponse.Student s : correctStudentList) {
                ReviseCorrectStuModel reviseCorrectStuModel = new ReviseCorrectStuModel();
                reviseCorrectStuModel.avatar = s.stuAvatar;
                reviseCorrectStuModel.isCorrected = s.isCorrected;
                reviseCorrectStuModel.name = s.stuName;
                reviseCorrectStuModel.reviseStatus = s.reviseStatus;
                reviseCorrectStuModel.totalScore = s.totalScore;
                reviseCorrectStuModel.stuScore = s.stuScore;
                // With needRevise, a score equal to the full score hides the score: 100 of 100
                // hides it, 99.5 of 100 still shows it. The float comparison is exact.
                if (reviseCorrectStuModel.totalScore == reviseCorrectStuModel.stuScore && needRevise) {
                    reviseCorrectStuModel.showScore = false;
                }
                if (reviseCorrectStuModel.isCorrected) {
                    correctedList.add(reviseCorrectStuModel);
                } else {
                    // Uncorrected students never show a score, whatever the check above decided.
                    reviseCorrectStuModel.showScore = false;
                    uncorrectedList.add(reviseCorrectStuModel);
                }
            }

            //订正 把已批改的按照订正状态分组：满分、2 待订正、3和4 已订正
            if (needRevise) {
                // Each corrected student lands in at most one subgroup: full marks first, then
                // reviseStatus 2 or 3/4, and any other status falls into none. Example: A 100/100
                // status 2 is full mark, B 80/100 status 2 awaits revision, C 80/100 status 4 is
                // revised, and D 80/100 status 0 is in no subgroup. The corrected header still
                // reads 4.
                List<ReviseCorrectStuModel> fullMarkList = new ArrayList<>();
                List<ReviseCorrectStuModel> waitCorrectList = new ArrayList<>();
                List<ReviseCorrectStuModel> waitTaskCorrectList = new ArrayList<>();

                if (!CommonUtils.isEmpty(correctedList)) {
                    for (ReviseCorrectStuModel reviseCorrectStuModel : correctedList) {
                        //满分学生列表
                        if (reviseCorrectStuModel.stuScore == reviseCorrectStuModel.totalScore) {
                            fullMarkList.add(reviseCorrectStuModel);
                            // Skipping here means a full-mark student is never also placed by
                            // reviseStatus.
                            continue;
                        } else {
                            //待订正学生列表
                            if (reviseCorrectStuModel.reviseStatus == 2) {
                                waitCorrectList.add(reviseCorrectStuModel);
                            } else if (reviseCorrectStuModel.reviseStatus == 3 || reviseCorrectStuModel.reviseStatus == 4) {
                                //已订正
                                waitTaskCorrectList.add(reviseCorrectStuModel);
                            }
                        }
                    }
                }

                //订正布局
                List<StuBaseModel> reviseModels = new ArrayList<>();

                //添加已批改布局
                StuTitleModel correctedModel = new StuTitleModel();
                // The flat order built below is: corrected header; the revised, awaiting and
                // full-mark subheaders; uncorrected header; then uncorrected students. Corrected
                // students are not added flat and are reached only through each subheader's
                // stuModels.
                correctedModel.isExpanded = true;
                correctedModel.title = "已批改 " + correctedList.size() + " 人";
                stuBaseModels.add(correctedModel);
                //已订正
                StuTitleModel fQuestionModel = new SubStuTitleModel();
                // Subheaders start collapsed, unlike the two main headers.
                fQuestionModel.isExpanded = false;
                fQuestionModel.title = "已订正 " + waitTaskCorrectList.size() + " 人";
                stuBaseModels.add(fQuestionModel);
                fQuestionModel.stuModels = waitTaskCorrectList;
                // reviseModels collects the three subheaders so they also become the corrected
                // header's children.
                reviseModels.add(fQuestionModel);

                //待订正
                StuTitleModel questionModel = new SubStuTitleModel();
                questionModel.isExpanded = false;
                questionModel.title = "待订正 " + waitCorrectList.size() + " 人";
                stuBaseModels.add(questionModel);
                questionModel.stuModels = waitCorrectList;
                reviseModels.add(questionModel);

                //满分学生
                StuTitleModel matchModel = new SubStuTitleModel();
                matchModel.isExpanded = false;
                matchModel.title = "满分学生 " + fullMarkList.size() + " 人";
                matchModel.stuModels = fullMarkList;
                stuBaseModels.add(matchModel);
                reviseModels.add(matchModel);

                //已批改布局添加订正布局
                StuTitleModel titleModel = (StuTitleModel) stuBaseModels.get(0);
                // The corrected header's children here are subheaders, not students, unlike the
                // uncorrected header's stuModels.
                titleModel.stuModels = reviseModels;

                //未批改布局
                StuTitleModel uncorrectedModel = new StuTitleModel();
                uncorrectedModel.isExpanded = true;
                setTitle(isAiCorrect, uncorrectedList, uncorrectedModel);
                stuBaseModels.add(uncorrectedModel);
                uncorrectedModel.stuModels = uncorrectedList;
                // Uncorrected students appear both flat after their header and as that header's
                // stuModels.
                stuBaseModels.addAll(uncorrectedList);
            } else {
                //添加已批改布局
                StuTitleModel correctedModel = new StuTitleModel();
                correctedModel.isExpanded = true;
                correctedModel.title = "已批改 " + correctedList.size() + " 人";
                stuBaseModels.add(correctedModel);
                // Without revision, corrected students follow their header directly in the flat
                // list and are also its stuModels.
                stuBaseModels.addAll(correctedList);
                correctedModel.stuModels = correctedList;

                //未批改布局
                StuTitleModel uncorrectedModel = new StuTitleModel();
                uncorrectedModel.isExpanded = true;
                setTitle(isAiCorrect, uncorrectedList, uncorrectedModel);
                stuBaseModels.add(uncorrectedModel);
                uncorrectedModel.stuModels = uncorrectedList;
                stuBaseModels.addAll(uncorrectedList);
            }
        }
        return stuBaseModels;
    }

    /**
     * The count comes from the size of the list passed in, so this must run after that list is
     * fully filled, as both branches do.
     */
    private void setTitle(boolean isAiCorrect, List<ReviseCorrectStuModel> uncorrectedList, StuTitleModel uncorrectedModel) {
        if (isAiCorrect) {
            uncorrectedModel.title = "AI批改 " + uncorrectedList.size() + " 人";
        } else {
            uncorrectedModel.title = "待批改 " + uncorrectedList.size() + " 人";
        }
    }
}
