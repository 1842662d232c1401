/*
 * Saves a correction of one student's homework and reports the outcome to an ICorrectHomeworkView.
 * checkSave turns the correction parameters into a form map and sends it through NetWorks. A
 * non-OK reply becomes a stream error before the observer sees it. On an OK reply UploadHelper is
 * told first, and then the view gets a success callback. Every callback carries the same
 * CorrectTag, so the view can match it to the correction that was sent.
 */
package com.iflytek.icola.lib_base.net.upload.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.SubmitServiceManager;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.iview.ICorrectHomeworkView;
import com.iflytek.icola.lib_base.net.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class CorrectHomeworkPresenter extends BasePresenter<ICorrectHomeworkView> {

    public CorrectHomeworkPresenter(ICorrectHomeworkView view) {
        super(view);
    }

    public void checkSave(CheckSaveRequest.CorrectParamsBean correctParams) {
        CheckSaveRequest mRequest = new CheckSaveRequest(correctParams);
        // Built from the same three ids as the request. It is declared final because the anonymous
        // function and the observer below both capture it.
        final CorrectTag tag = new CorrectTag(correctParams.getHwId(), correctParams.getStuHwId(), correctParams.getCorrectUserId());

        NetWorks.getInstance().commonSendRequest(SubmitServiceManager.getEnglishSpeechSubmitService().checkSave(NetConfigs.CHECK_SAVE, mRequest.getSaveParams()))
                .flatMap(new Function<Result<BaseResponse>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Result<BaseResponse> result) throws Exception {
                        BaseResponse response = result.response().body();
                        // Only an OK response marks the correction done in UploadHelper. Any other
                        // body ends the stream with an error, so onError runs instead.
                        if (response.isOK()) {
                            UploadHelper.setCorrectHomeworkSuccess(tag);
                        } else {
                            return Observable.error(new IllegalStateException("check save response is not OK"));
                        }

                        // The integer carries no data; onSuccess ignores it and only needs the
                        // signal that the save went through.
                        return Observable.just(1);
                    }
                })
                .subscribe(new MvpCommonObserver<Integer, ICorrectHomeworkView>(mView, tag) {

                    @Override
                    protected void onSuccess(Integer integer) {
                        // Reports a fixed message string rather than any text taken from the
                        // server response.
                        mView.get().onCorrectSuccess("当前批改已保存", tag);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onCorrectFail(e.getDisplayMessage(), tag);
                    }
                });
    }

}
