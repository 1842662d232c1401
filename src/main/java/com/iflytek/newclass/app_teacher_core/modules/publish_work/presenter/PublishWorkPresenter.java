/*
 * Sends the publish-homework request and loads a saved draft, reporting each outcome to the view.
 * Both methods show a progress indicator first, send through the shared network layer, and hide
 * the indicator on success or error. Exceptions thrown by the view callbacks on success are
 * printed and swallowed.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.DraftResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkRequest;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.view.PublishResultView;

import java.util.HashMap;

public class PublishWorkPresenter extends BasePresenter<PublishResultView> {

    public PublishWorkPresenter(PublishResultView view) {
        super(view);
    }

    /**
     * The request's getParams map is the whole body, so any key pruned there is never sent.
     */
    public void publishWork(PublishWorkRequest request) {
        mView.showProgress("");
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                .getService(TeacherHomeworkApi.class).questionArrangeHomework(request.getParams()))
                .subscribe(new MvpDefaultObserver<PublishWorkResponse, PublishResultView>(mView) {
                    @Override
                    protected void onSuccess(PublishWorkResponse response) {
                        try {
                            if (response != null && response.isOK()) {
                                mView.get().onPublished(response);
                            } else {
                                // A null or not-OK response calls onSaveResult with an empty
                                // message and code 0, the same callback used for network errors.
                                mView.get().onSaveResult("",0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Unlike ClassPresenter, only the default hint for the error code is
                        // shown; the exception's display message is not consulted.
                        String msg = ERROR.getDefaultHint(e.getCode());
                        // Passes the error code along with the message.
                        mView.get().onSaveResult(msg, e.getCode());
                        mView.hideProgress();
                    }
                });
    }

    /**
     * Fetches the assignment info stored under draftId; the view receives the whole response and
     * reads result and its nested info object itself.
     */
    public void loadDraft(String draftId) {
        mView.showProgress("");
        HashMap<String, String> requestHashMap = new HashMap<>();
        requestHashMap.put("draftId", draftId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                .getService(TeacherHomeworkApi.class).getHomeworkAssignInfo(requestHashMap))
                .subscribe(new MvpDefaultObserver<DraftResponse, PublishResultView>(mView) {
                    @Override
                    protected void onSuccess(DraftResponse response) {
                        try {
                            // Only result is checked for null; the nested HomeworkAssignInfoBean
                            // inside it may still be null.
                            if (response != null && response.isOK() && response.getResult() != null) {
                                mView.get().onDraftLoaded(response);
                            } else {
                                // Draft failures go to onPublishError rather than onSaveResult, a
                                // separate callback from publish failures.
                                mView.get().onPublishError("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String msg = ERROR.getDefaultHint(e.getCode());
                        mView.get().onPublishError(msg);
                        mView.hideProgress();
                    }
                });

    }
}
