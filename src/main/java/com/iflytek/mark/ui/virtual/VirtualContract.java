/*
 * Defines the MVP contract for the virtual marker setup screen. The view interface lists the UI
 * callbacks, and the presenter and model interfaces share the same two operations, which the
 * presenter passes on to the model.
 */
package com.iflytek.mark.ui.virtual;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;

public class VirtualContract {
    public interface IVirtualView extends MvpView {

        void finishActivity();
        void showLoading(String msg);
        void dismissLoading();
        void showToast(String msg);
        void showPopWindow();
        void showCurTeacherName(String name);
        void showCurSchoolName(SchoolItemInfo school);

    }

    public interface IVirtualViewPresenter extends MvpPresenter<IVirtualView> {
        void querySchoolList();
        void commitUserSet(String userName,String schoolId);
    }

    public interface IVirtualViewModel {
        void querySchoolList();
        void commitUserSet(String userName,String schoolId);
    }
}
