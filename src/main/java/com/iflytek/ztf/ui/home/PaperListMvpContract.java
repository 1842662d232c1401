/*
 * Groups the list screen's MVP interfaces. The model fetches one page by index and size for
 * pending or reviewed tasks. The presenter requests data by refresh type. The view shows toasts,
 * loading, an empty state and the task list.
 */
package com.iflytek.ztf.ui.home;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.ztf.model.PaperTask;

import java.util.List;

public abstract class PaperListMvpContract {
    interface IPaperListMvpModel {
        void requestData(Context context, int current, int pageSize,boolean reviewed);
    }

    interface IPaperListMvpPresenter {
        void requestData(Context context, boolean reviewed, RefreshType refreshType);
    }

    interface IPaperListMvpView extends MvpView {
        void showToast(String message);
        void showLoading();
        void dismissLoading();
        void showEmpty(boolean show, String text);
        void updateView(List<PaperTask> taskList);
    }
}
