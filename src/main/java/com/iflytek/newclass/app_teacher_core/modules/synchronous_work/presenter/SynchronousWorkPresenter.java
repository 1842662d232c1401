/*
 * Drives the synchronous homework screen: each public method builds a request from the given
 * codes, sends it through NetWorks and TeacherHomeworkApi, and routes the result to a
 * SynchronousWorkView method. Chapter selection saves are serialized: currentRequest marks the one
 * in flight and pendingRequest holds only the latest waiting one, so setSelectedChapterList sends
 * at once when idle and otherwise queues, and the response callbacks drain that queue. Failures
 * reach the view differently per call: showError, showMessage or showChapterPointError.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.ChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.ChapterPointListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view.SynchronousWorkView;

/**
 * 同步作业presenter
 */
public class SynchronousWorkPresenter extends BasePresenter<SynchronousWorkView> {

    //当前设置已选章节列表请求实体
    public SetSelectedChapterListRequest currentRequest;
    //待发送的设置已选章节列表
    public SetSelectedChapterListRequest pendingRequest;

    public SynchronousWorkPresenter(SynchronousWorkView view) {
        super(view);
    }

    /**
     * 加载已选择的教材信息
     */
    public void loadSelectedBooks(String phaseCode,String subjectCode,String homeworkTypeCode){

        // The three codes go straight into the request; no validation happens here.
        SelectedTeachingMaterialBookRequest request = new SelectedTeachingMaterialBookRequest(phaseCode,subjectCode,homeworkTypeCode);

        // The subscription returned here is not kept, so this request cannot be cancelled from
        // this presenter.
        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).getSelectedTeachingMaterialBook(request.getParams()))
                .subscribe(new MvpDefaultObserver<SelectedTeachingMaterialBookResponse, SynchronousWorkView>(mView) {
                    @Override
                    protected void onSuccess(SelectedTeachingMaterialBookResponse response) {
                        mView.get().showSelectedBook(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Passes the full ApiException, whereas the book list and save calls show
                        // only its display message.
                        mView.get().showError(e);
                    }
                });
    }


    /**
     * 加载教材信息列表
     */
    public void loadTeachingMaterialBooks(String phaseCode,String subjectCode,String homeworkTypeCode){
        TeachingMaterialBookRequest request = new TeachingMaterialBookRequest(phaseCode,subjectCode,homeworkTypeCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).getTeachingMaterialBook(request.getParams()))
                .subscribe(new MvpDefaultObserver<TeachingMaterialBookResponse, SynchronousWorkView>(mView) {
                    @Override
                    protected void onSuccess(TeachingMaterialBookResponse response) {
                        mView.get().showTeachingMaterialBooks(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the exception's display text reaches the view, through showMessage
                        // rather than showError.
                        String displayMessage = e.getDisplayMessage();
                        mView.get().showMessage(displayMessage);

                    }
                });
    }

    /**
     * 保存已选教材信息
     */
    public void saveSelectedBook(String phaseCode,String subjectCode,String homeworkTypeCode,
                                 String teachingMaterialCode,String bookCode){
        // Homework type is the third argument here, matching the request constructor order.
        SaveSelectedTeachingMaterialBookRequest request = new SaveSelectedTeachingMaterialBookRequest(phaseCode,subjectCode,
                homeworkTypeCode,teachingMaterialCode,bookCode);
        // The success callback does not call the view; only a failed save is shown.
        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).setSelectedTeachingMaterialBook(request.getParams()))
                .subscribe(new MvpDefaultObserver<SaveSelectedTeachingMaterialBookResponse, SynchronousWorkView>(mView) {
                    @Override
                    protected void onSuccess(SaveSelectedTeachingMaterialBookResponse response) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        String displayMessage = e.getDisplayMessage();
                        // A failed save shows a message, but nothing is retried and no presenter
                        // state changes.
                        mView.get().showMessage(displayMessage);
                    }
                });
    }

    /**
     * 加载章节列表信息
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookletCode
     * @param homeworkTypeCode
     */
    public void loadChapterList(String phaseCode,String subjectCode,String teachingMaterialCode,String bookletCode,String homeworkTypeCode){
        // ChapterListRequest takes the material and booklet codes before homework type, the same
        // order as this method's parameters.
        ChapterListRequest request = new ChapterListRequest(phaseCode,subjectCode,teachingMaterialCode,bookletCode,homeworkTypeCode);

        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).getChapterList(request.getParams()))
                .subscribe(new MvpDefaultObserver<ChapterPointListResponse, SynchronousWorkView>(mView) {
                    @Override
                    protected void onSuccess(ChapterPointListResponse response) {
                        // The view receives the raw ChapterPointListResponse; no tree building
                        // happens in this presenter.
                        mView.get().showChapterPoints(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Chapter failures use a dedicated view method, letting the view treat
                        // them apart from other errors.
                        mView.get().showChapterPointError(e);
                    }
                });
    }
    /**
     * 设置选中的章节目录
     * @param phaseCode
     * @param subjectCode
     * @param homeworkTypeCode
     * @param nodeList
     * @param teachingMaterialCode
     * @param bookletCode
     */
    public void setSelectedChapterList(String phaseCode,String subjectCode,
                               String homeworkTypeCode,String nodeList
    ,String teachingMaterialCode,String bookletCode){
        // The request is built on every call, even when it only ends up replacing a waiting one.
        SetSelectedChapterListRequest request = new SetSelectedChapterListRequest(phaseCode,subjectCode,
                homeworkTypeCode,nodeList,teachingMaterialCode,bookletCode);

        // A null currentRequest means no chapter save is in flight, so this one is sent now.
        if (currentRequest == null){
            currentRequest = request;
            sendSetSelectedChapterList(currentRequest);
        }else {
            // Overwrites any earlier waiting request, keeping only the newest: calls A, B, C made
            // while A is in flight send A, then C once A returns, and B is never sent.
            pendingRequest = request;
        }
    }

    /**
     * 发送 已选章节列表
     * @param request
     */
    public void sendSetSelectedChapterList(SetSelectedChapterListRequest request){

        // Public with no gate: calling it directly skips the currentRequest check, so two saves
        // can be in flight at once and each callback below would clear currentRequest.
        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).setSelectedChapterList(request.getParams()))
                .subscribe(new MvpDefaultObserver<SetSelectedChapterListResponse, SynchronousWorkView>(mView) {
                    @Override
                    protected void onSuccess(SetSelectedChapterListResponse response) {
                        //请求成功后，判断是否有待发送任务，，有的话，则立即重新发送
                        currentRequest = null;
                        // currentRequest is set before the send so calls made meanwhile queue
                        // instead of sending; pendingRequest is cleared so the same request is not
                        // sent twice.
                        if (pendingRequest!= null){
                            currentRequest = pendingRequest;
                            pendingRequest = null;
                            // Each completion sends at most one follow-up, since only one request
                            // can be waiting.
                            sendSetSelectedChapterList(currentRequest);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        //请求失败后，并不表示不处理，，在失败后，也尝试再次发送
                        currentRequest = null;
                        // The failed request itself is not resent; only a waiting request is sent.
                        // With nothing pending, the failure is reported to the view.
                        if (pendingRequest != null){
                            // On failure the waiting request is still sent, since it was created
                            // after the failed one and carries the newer selection.
                            currentRequest = pendingRequest;
                            pendingRequest = null;
                            sendSetSelectedChapterList(currentRequest);
                        } else {
                            // The failed selection is dropped and currentRequest is already null,
                            // so the next setSelectedChapterList call sends immediately.
                            mView.get().showMessage(e.getDisplayMessage());
                        }

                    }
                });

    }



}
