package com.iflytek.homework.plugin;

import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;

import io.reactivex.observers.DefaultObserver;

import java.util.List;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Handles the weakness-list response. Every callback ends in refreshView, so visibility is updated
 * on success, error and completion.
 */
class WeakspotHomeTaskView$3 extends DefaultObserver<Result<GetWeakListResponse>>
{
    final WeakspotHomeTaskView this$0;

    WeakspotHomeTaskView$3(WeakspotHomeTaskView taskView)
    {
        this.this$0 = taskView;
    }

    @Override
    public void onNext(Result<GetWeakListResponse> result) {
        // Any null step in the result chain skips the update but still refreshes the view.
        if (result != null) {
            Response<GetWeakListResponse> r = result.response();
            if ((r != null) && (r.body() != null)) {
                GetWeakListResponse weakListResponse = (GetWeakListResponse)result.response().body();
                if ((weakListResponse.getResult() != null) && (weakListResponse.getResult().getWeaknessSolidifyList() != null)) {
                    List weakList = weakListResponse.getResult().getWeaknessSolidifyList();
                    if (weakList.size() > 0) {
                        // Only the first list entry is kept. An empty list leaves weakSpot
                        // unchanged.
                        this.this$0.weakSpot = ((GetWeakListResponse.ResultBean.WeaknessSolidifyListBean)weakList.get(0));
                    }
                }
            }
        }
        this.this$0.refreshView();
    }

    @Override
    public void onError(Throwable e) {
        this.this$0.refreshView();
    }

    @Override
    public void onComplete() {
        this.this$0.refreshView();
    }
}
