/*
 * Asks the server to mark one student's homework for redoing and reports the outcome to the view.
 * The method builds a request from the two ids, sends it through NetWorks to the MarkService
 * endpoint, and routes success or failure to the view's callbacks.
 */
package com.iflytek.module_mark_homework.modules.checkhome.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ISetStuHomeworkRedoView;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoRequest;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoResponse;
import com.iflytek.module_mark_homework.net.MarkService;

public class SetStuHomeworkRedoPresenter extends BasePresenter<ISetStuHomeworkRedoView> {


    public SetStuHomeworkRedoPresenter(ISetStuHomeworkRedoView view) {
        super(view);
    }

    /**
     * Nothing is returned here; the result arrives later through onSetStuHomeworkRedoSuccess or
     * onSetStuHomeworkRedoError.
     */
    public void getSetStuHomeworkRedo(final String hwId, final String stuHwId) {
        final SetStuHomeworkRedoRequest request = new SetStuHomeworkRedoRequest(hwId, stuHwId);

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class)
                        .setStuHomeworkRedo(request.getParams()))
                .subscribe(new MvpDefaultObserver<SetStuHomeworkRedoResponse, ISetStuHomeworkRedoView>(mView, null, true, stuHwId) {
                    @Override
                    protected void onSuccess(SetStuHomeworkRedoResponse response) {
                        mView.get().onSetStuHomeworkRedoSuccess(response, String.valueOf(mTag));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the exception's display message reaches the view.
                        mView.get().onSetStuHomeworkRedoError(e.getDisplayMessage());
                    }
                });
    }

}
