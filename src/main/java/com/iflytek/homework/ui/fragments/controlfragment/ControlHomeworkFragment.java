/*
 * Hosts the homework center and chooses which homework screen to show, based on flags returned for
 * the current user. newInstance stores a boolean in the arguments, and initData reads it back.
 * initView starts the embedded loading state. initEvent creates the presenter and requests the
 * flags with the user's token. The presenter answers through onControlLoaded or onControlError.
 * Those callbacks use loadStateWidget, so initView must already have run. showResult then swaps
 * the chosen child fragment into the content frame.
 */
package com.iflytek.homework.ui.fragments.controlfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.iflytek.homework.R;
import com.iflytek.homework.ui.fragments.HomeworkMainFragment;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeworkListFragment2;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.ControlHomeworkResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 *
 * (作业中心处理跳转)
 *
 *
 */
public class ControlHomeworkFragment extends BaseMvpFragment implements ControlHomeworkView {

    private View contentView;

    private LoadStateWidget loadStateWidget;

    private ControlHomeworkPresenter presenter;

    public static final String KEY_TYPE = "KEY_TYPE";

    private boolean typeFlag = false;


    /**
     * The flag travels in the arguments bundle so it survives the system recreating the fragment;
     * initData copies it back into typeFlag.
     */
    public static ControlHomeworkFragment newInstance(boolean fyType) {
        ControlHomeworkFragment homeworkFragment = new ControlHomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TYPE, fyType);
        homeworkFragment.setArguments(bundle);
        return homeworkFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_control_homework;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // The current field value, false, is the default, so a bundle without the key leaves
            // typeFlag false.
            typeFlag = getArguments().getBoolean(KEY_TYPE,typeFlag);
        }
    }

    @Override
    public void initView() {

        loadStateWidget = $(R.id.lsw_loadState);
        contentView = $(R.id.fl_content);
        loadStateWidget.setContextView(contentView);
        loadStateWidget.showEmbedLoading();

    }

    @Override
    public void initEvent() {

        // The request starts as soon as the presenter exists; its result arrives later through the
        // two callbacks below.
        presenter = new ControlHomeworkPresenter(this);
        presenter.loadControl(UserManager.INSTANCE.getToken());
    }

    /**
     * 根据控制参数走流程：
     * 作业中心新版(旧版)
     * @param controlModel
     */
    private void showResult(ControlHomeworkResponse controlModel) {
        if (controlModel != null && controlModel.result != null) {
            Fragment fragment = null;
            ControlHomeworkResponse.ControlModel result = controlModel.result;
            // Both flags true gives list mode 2, only the new flag gives mode 1, and only the old
            // flag gives HomeworkMainFragment. With neither flag set, no fragment is chosen and
            // the frame stays empty.
            if (result.oldHomeworkCenter && result.newHomeworkCenter) {
                fragment = HomeworkListFragment2.newInstance(2,typeFlag);
            } else if (result.newHomeworkCenter) {
                fragment = HomeworkListFragment2.newInstance(1,typeFlag);
            } else if (result.oldHomeworkCenter) {
                fragment = new HomeworkMainFragment();
            }

            if (fragment != null) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // replace removes whatever child already sits in fl_content, so a repeated result
                // swaps the screen instead of stacking a second one.
                ft.replace(R.id.fl_content, fragment);
                ft.commit();
            }
        }
    }
    @Override
    public void onControlLoaded(ControlHomeworkResponse controlHomeworkResponse) {
        // The child screen is committed first, then the loading overlay is hidden.
        showResult(controlHomeworkResponse);
        loadStateWidget.hideState();
    }

    @Override
    public void onControlError(String desc) {
        // With null, showResult does nothing, so no child is added; the desc text is not shown
        // here.
        showResult(null);

        loadStateWidget.showFailError();
    }



}
