/*
 * Requests a homework's correction batch summary and comments for one class, then passes the
 * response to the view on success or the error's display message on failure.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.correct.iview.IHomeworkInstallView;
import com.iflytek.module_mark_homework.modules.correct.model.vo.HomeworkInstallRequest;
import com.iflytek.module_mark_homework.modules.correct.model.vo.HomeworkInstallResponse;
import com.iflytek.module_mark_homework.net.MarkService;

public class HomeworkInstallPresenter extends BasePresenter<IHomeworkInstallView> {
    public HomeworkInstallPresenter(IHomeworkInstallView iView) {
        super(iView);
    }

    /**获取作业批改批次汇总及评语
     * @param classId 班级id
     * @param homeworkId 作业id
     */
    public void getHomeworkInstall(String homeworkId, String classId){
        // Both ids go into the request parameters. The response reaches the view unchanged, with
        // no local parsing or caching.
        HomeworkInstallRequest request = new HomeworkInstallRequest(homeworkId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class).getHomeworkInstall(request.getParams()))
                .subscribe(new MvpDefaultObserver<HomeworkInstallResponse, IHomeworkInstallView>(mView){
                    @Override
                    protected void onSuccess(HomeworkInstallResponse model) {
                        mView.get().onHomeworkInstallSuccess(model);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the display text of the ApiException reaches the view, not the
                        // exception itself.
                        mView.get().onHomeworkInstallError(e.getDisplayMessage());
                    }
                });
    }
}
