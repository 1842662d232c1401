/*
 * Fetches and saves the revision rate a teacher sets for a homework, and updates the IRevising
 * view from each reply. Both getRate and setRate follow the same steps. They build a RateRequest
 * and send it through MarkService via NetWorks. A flatMap then unwraps the Retrofit Result to its
 * parsed body, which goes to an MvpCommonObserver bound to the view. A successful read shows the
 * rate as a percentage or an empty state. A successful save shows the normal state with no text
 * and posts SetRateEvent on the default EventBus.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.correct.event.SetRateEvent;
import com.iflytek.module_mark_homework.modules.correct.iview.IRevising;
import com.iflytek.module_mark_homework.modules.correct.vo.request.RateRequest;
import com.iflytek.module_mark_homework.modules.correct.vo.response.RevisingRateResponse;
import com.iflytek.module_mark_homework.net.MarkService;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class RevisingPresenter extends BasePresenter<IRevising> {
    private String TAG = RevisingPresenter.class.getSimpleName();

    public RevisingPresenter(IRevising iRevising) {
        super(iRevising);
    }

    /**
     * Reads the saved rate. Only the token and homework id are filled in; classId and reviseScore
     * are left null.
     */
    public void getRate(String token, String homeworkId) {
        RateRequest request = new RateRequest(token, homeworkId, null, null);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class).getRevisePercent(request.getParams()))
                .flatMap(new Function<Result<RevisingRateResponse>, ObservableSource<RevisingRateResponse>>() {
                    @Override
                    public ObservableSource<RevisingRateResponse> apply(Result<RevisingRateResponse> revisingRateResponseResult) throws Exception {
                        // Unwraps the Retrofit Result into the HTTP response body so the observer
                        // receives the parsed response object itself.
                        return Observable.just(revisingRateResponseResult.response().body());
                    }
                })
                .subscribe(new MvpCommonObserver<RevisingRateResponse, IRevising>(mView, null, true) {
                    @Override
                    protected void onSuccess(RevisingRateResponse response) {
                        if (response.isOK()) {
                            // only whole tens between 10% and 90% count as a set rate
                            if (response.getResult().revisePercent != null && (response.getResult().revisePercent >= 10 && response.getResult().revisePercent <= 90
                                    && (response.getResult().revisePercent % 10 == 0))) {
                                // The null check comes first because the range and modulo tests
                                // unbox the value. A stored 30 becomes 0.3 and is formatted as a
                                // percentage such as "30%" in the default locale. Values like 35,
                                // 0 or 100 fail the test and show the empty state instead.
                                mView.get().showNormal(NumberFormat.getPercentInstance().format(response.getResult().revisePercent * 0.01));
                            } else {
                                mView.get().showEmpty();
                            }
                        } else {
                            // A reply that is not OK shows its info text as a toast and leaves the
                            // rate display unchanged.
                            mView.showToast(response.info);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Read failures show the exception message in a long toast.
                        mView.showLongToast(e.getMessage());
                    }
                });
    }

    /**
     * Saves the rate for one homework and class. The rate string travels in the request's
     * reviseScore field.
     */
    public void setRate(String token, String homeworkId, String classId, String rate) {
        RateRequest request = new RateRequest(token, homeworkId, classId, rate);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(MarkService.class).reviseSetSave(request.getParams()))
                .flatMap(new Function<Result<BaseResponse>, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(Result<BaseResponse> baseResponseResult) throws Exception {
                        return Observable.just(baseResponseResult.response().body());
                    }
                })
                .subscribe(new MvpCommonObserver<BaseResponse, IRevising>(mView, null, false) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (response.isOK()) {
                            mView.get().showNormal(null);
                            // Posted only after the server reports success, so SetRateEvent
                            // subscribers learn of a saved rate. A failed save posts nothing.
                            EventBus.getDefault().post(new SetRateEvent());
                        } else {
                            mView.showToast(response.info);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.showLongToast(e.getDisplayMessage());
                    }
                });
    }
}
