package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ProgressObserver;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.SubmitInfoView;

/**
 * Loads submission info for one homework in a class and passes it to the view.
 */
public class IRSubmitPresenter extends BasePresenter<SubmitInfoView> {
    public IRSubmitPresenter(SubmitInfoView view) {
        super(view);
    }

    /**
     * 提交信息
     */
    public void submitInfo(String classId, String currentHwId) {
        SubmitInfoRequest params = new SubmitInfoRequest(classId, currentHwId);

        NetWorks.getInstance().commonSendRequest(ServiceManager
                .getInstance().getService(TeacherHomeworkApi.class)
                .submitInfo(params.getParams()))
                .subscribe(new ProgressObserver<SubmitInfoResponse>(mView) {
                    @Override
                    protected void onResultSuccess(SubmitInfoResponse response) {
                        mView.showSubmitInfo(response.result);
                    }

                    // Server-side errors and network failures both reach the view as null.
                    // showSubmitInfo must therefore treat null as "no data", and it cannot tell
                    // the two cases apart.
                    @Override
                    protected void onResultFailure(BaseResponse response) {
                        mView.showSubmitInfo(null);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        mView.showSubmitInfo(null);
                    }
                });
    }
}
