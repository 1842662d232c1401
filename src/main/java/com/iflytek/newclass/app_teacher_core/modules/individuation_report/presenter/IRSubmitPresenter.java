/*
 * Sends one request for the students' submission details of a homework in a class, and leaves
 * handling of the response to a SubmitInfoObserver created with this presenter and its view.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.SubmitInfoView;

public class IRSubmitPresenter extends BasePresenter<SubmitInfoView> {
    public IRSubmitPresenter(SubmitInfoView view) {
        super(view);
    }

    /**
     * 提交信息
     */
    public void submitInfo(String classId, String currentHwId) {
        // The class and homework ids go into a request object whose getParams() supplies the API
        // call's parameters; nothing here checks them for null or empty.
        SubmitInfoRequest params = new SubmitInfoRequest(classId, currentHwId);

        NetWorks.getInstance().commonSendRequest(ServiceManager
                .getInstance().getService(TeacherHomeworkApi.class)
                .getStuSubmitDetail(params.getParams()))
                .subscribe(new SubmitInfoObserver(this, mView));
    }
}
