/*
 * Asks the homework service whether a homework type can be redone and passes the answer to a
 * StuReportLoadingView. checkCanRedo builds the request with the logged-in user's token and sends
 * it through the shared NetWorks pipeline. On success it calls showLoading with the returned flag,
 * and on failure the view is left untouched.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.CanRedoRequest;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.CanRedoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view.StuReportLoadingView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.Map;

public class CanRedoPresenter extends BasePresenter<StuReportLoadingView> {
    public CanRedoPresenter(StuReportLoadingView view) {
        super(view);
    }

    public void checkCanRedo(String hwType){
        // The token is read from UserManager at call time, so each check uses whichever user is
        // signed in at that moment.
        CanRedoRequest request = new CanRedoRequest(UserManager.INSTANCE.getToken(),hwType);
        TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        NetWorks.getInstance()
                .commonSendRequest(api.getHomeWorkCanReDo((Map) request.getParams()))
                .subscribe(new MvpDefaultObserver<CanRedoResponse, StuReportLoadingView>(mView){
                    @Override
                    protected void onSuccess(CanRedoResponse response) {
                        // The boolean from result decides what showLoading receives, with true
                        // meaning a redo is allowed.
                        mView.get().showLoading(response.result.isCanRedo());
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // errors are ignored
                    }
                });
    }
}
