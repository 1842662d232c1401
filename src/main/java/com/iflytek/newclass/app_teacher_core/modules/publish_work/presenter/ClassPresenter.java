/*
 * Loads the classes or groups a teacher can publish to and reports the outcome to the view.
 * loadClasses builds a query map from the token, a numeric type and the four codes of a
 * PageReqModel, then sends it through the shared network layer. When the call ends it invokes
 * onClassesLoaded or onClassesError, then hides the progress indicator.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PageReqModel;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.view.ClassListView;

import java.util.HashMap;

public class ClassPresenter extends BasePresenter<ClassListView> {

    /**
     * Sent as a string: "1" asks for classes, "2" for groups.
     */
    private static final int TYPE_CLASS = 1;//班级
    private static final int TYPE_GROUP = 2;//分组

    public ClassPresenter(ClassListView view) {
        super(view);
    }

    public void loadClasses(String token, final boolean isGroup, PageReqModel pageReqModel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", (isGroup ? TYPE_GROUP : TYPE_CLASS) +"");
        // PageReqModel getters return "" for missing codes, so none of these map values is null.
        map.put("gradeCode", pageReqModel.getGradeCode());
        map.put("phaseCode", pageReqModel.getPhaseCode());
        map.put("subjectCode", pageReqModel.getSubjectCode());
        map.put("homeWorkTypeCode", pageReqModel.getHomeWorkTypeCode());

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                .getService(TeacherHomeworkApi.class).getPublishObject(map))
                .subscribe(new MvpDefaultObserver<ClassResponse, ClassListView>(mView) {
                    @Override
                    protected void onSuccess(ClassResponse response) {
                        try {
                            // A null response, a response that is not OK, or one with no result is
                            // reported as an error with an empty message.
                            if (response != null && response.isOK() && response.getResult() != null) {
                                // isGroup is captured from the call and passed back, so the view
                                // knows which list this response belongs to.
                                mView.get().onClassesLoaded(response, isGroup);
                            } else {
                                mView.get().onClassesError("");
                            }
                        } catch (Exception e) {
                            // An exception thrown by the view callback is printed and swallowed;
                            // the finally block still hides progress.
                            e.printStackTrace();
                        } finally {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String msg = e.getDisplayMessage();
                        if (TextUtils.isEmpty(msg)) {
                            // Without a display message, the default hint for the error code is
                            // used instead.
                            msg = ERROR.getDefaultHint(e.getCode());
                        }
                        mView.get().onClassesError(msg);
                        mView.hideProgress();
                    }
                });
    }
}
