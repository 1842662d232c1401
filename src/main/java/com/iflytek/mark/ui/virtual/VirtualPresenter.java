/*
 * Links the activity and the model. Each request shows a loading message and then passes the call
 * to the model. Each model callback dismisses the loading message and updates the view only while
 * one is attached. It also answers the activity's questions from the info the model has cached.
 */
package com.iflytek.mark.ui.virtual;

import android.text.TextUtils;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;
import com.iflytek.mark.ui.virtual.model.VirtualMakerInfo;

import java.util.ArrayList;

public class VirtualPresenter extends MvpBasePresenter<VirtualContract.IVirtualView>
        implements VirtualContract.IVirtualViewPresenter, VirtualModel.VirtualModelListener {

    private VirtualModel model;

    public VirtualPresenter() {
        model = new VirtualModel(this);
    }

    @Override
    public void querySchoolList() {

        getView().showLoading("查询中...");
        model.querySchoolList();
    }

    @Override
    public void commitUserSet(String userName, String schoolId) {

        getView().showLoading("保存中...");
        model.commitUserSet(userName, schoolId);
    }

    @Override
    public void onSuccessReqSchoolList(VirtualMakerInfo akeSchoolList) {

        VirtualContract.IVirtualView view = getView();
        // The network reply can arrive after the view is gone; while it is detached, the result is
        // dropped.
        if (isViewAttached()) {
            view.dismissLoading();
            if (akeSchoolList != null) {
                view.showCurTeacherName(akeSchoolList.getUserName());
                view.showCurSchoolName(findSchool(akeSchoolList));
            } else {
                view.showToast("获取数据失败");
            }
        }
    }

    @Override
    public void onFailureReqSchoolList(int errorNo, String errorMsg) {

        VirtualContract.IVirtualView view = getView();
        if (isViewAttached()) {
            view.dismissLoading();
            view.showToast(errorMsg);
        }
    }

    @Override
    public void onSuccessCommitUserSet() {

        VirtualContract.IVirtualView view = getView();
        if (isViewAttached()) {
            view.dismissLoading();
            view.showToast("设置成功");
            // A successful commit shows a toast and closes the screen without rereading the cached
            // info.
            view.finishActivity();
        }
    }

    @Override
    public void onFailureCommitUserSet(int errorNo, String errorMsg) {

        VirtualContract.IVirtualView view = getView();
        if (isViewAttached()) {
            view.dismissLoading();
            view.showToast(errorMsg);
        }
    }

    /**
     * True when no info is loaded yet, such as before the query returns or after it fails, or when
     * the loaded schoolId is not empty. It is false only when the loaded info has an empty
     * schoolId. It reads the server's cached value, not the school picked in the pop window.
     */
    public boolean isSchoolSet() {

        VirtualMakerInfo akeSchoolList = model.getVirtualMakerInfo();
        return akeSchoolList == null || !TextUtils.isEmpty(akeSchoolList.getSchoolId());
    }

    public SchoolItemInfo getDefaultSchool() {
        return findSchool(model.getVirtualMakerInfo());
    }

    /**
     * Returns the school whose id equals schoolId, or else the first in the list; e.g. schoolId ""
     * with schools [A, B] gives A. It returns null when the info or its list is null or empty.
     */
    public SchoolItemInfo findSchool(VirtualMakerInfo akeSchoolList) {

        if (akeSchoolList == null || akeSchoolList.getSchoolList() == null
                || akeSchoolList.getSchoolList().size() <= 0) {
            return null;
        }
        String schoolId = akeSchoolList.getSchoolId();
        for (SchoolItemInfo school : akeSchoolList.getSchoolList()) {
            if (TextUtils.equals(schoolId, school.getId())) {
                return school;
            }
        }
        return akeSchoolList.getSchoolList().get(0);
    }

    /**
     * Returns null before any info is loaded, which makes showPopWindow try loading again on a
     * later open.
     */
    public ArrayList<SchoolItemInfo> getSchoolList() {
        VirtualMakerInfo akeSchoolList = model.getVirtualMakerInfo();
        if (akeSchoolList == null)
            return null;
        return akeSchoolList.getSchoolList();
    }
}
