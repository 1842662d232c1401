/*
 * Base for the report tabs. It carries the homework id, class id and type through the arguments
 * bundle, keeps the host activity as a PositionListener when the host implements it, and supplies
 * a spinning loading view. Subclasses build their arguments with buildArguments and call
 * super.initData to read them back; initData finishes the host activity when either id is missing.
 * One rotation animator is reused by every loading view this fragment creates and is cancelled in
 * onDestroy.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PositionListener;

public abstract class HomeworkReportBaseFragment extends BaseMvpFragment {

    public static final String KEY_HW_ID = "EXTRA_HW_ID";
    public static final String KEY_CLASS_ID = "EXTRA_CLASS_ID";
    public static final String KEY_HW_TYPE = "EXTRA_HW_TYPE";

    /**
     * Filled only by initData from the arguments; subclasses can read them only after calling
     * super.initData.
     */
    protected String hwId;
    protected String classId;
    protected int hwType;

    private ObjectAnimator loadingAnimator;
    /**
     * Stays null when the host context does not implement PositionListener, so each use must check
     * it first.
     */
    protected PositionListener listener;

    /**
     * 构造Fragment的参数
     */
    protected static Bundle buildArguments(String hwId, String classId, int hwType) {
        // Uses the same keys initData reads; hwType is stored as an int and reads back as 0 when
        // it is absent.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HW_ID, hwId);
        bundle.putString(KEY_CLASS_ID, classId);
        bundle.putInt(KEY_HW_TYPE, hwType) ;
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PositionListener) {
            listener = (PositionListener) context;
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Both ids must be present; hwType is not checked. On failure the toast is shown and the
        // host activity is finished.
        if (bundle != null && bundle.getString(KEY_HW_ID) != null && bundle.getString(KEY_CLASS_ID) != null) {
            hwId = bundle.getString(KEY_HW_ID);
            classId = bundle.getString(KEY_CLASS_ID);
            hwType = bundle.getInt(KEY_HW_TYPE) ;
        } else {
            ToastHelper.showToast(getContext(), "作业或班级信息有误~");
            getActivity().finish();
        }
    }

    /**
     * 创建Loading View
     */
    protected View createLoadingView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View loadingView = inflater.inflate(R.layout.tea_progress_view_in_erv, null);
        ImageView ivProgress = (ImageView) loadingView.findViewById(R.id.iv_progress);
        ivProgress.setImageResource(R.drawable.ic_loading);

        ViewGroup.LayoutParams params = ivProgress.getLayoutParams();
        // Resizes the icon to a square: the height comes from dimen_96 and the width is set equal
        // to it.
        params.height = getResources().getDimensionPixelOffset(R.dimen.dimen_96);
        params.width = params.height;
        ivProgress.setLayoutParams(params);

        // The animator is built only on the first call. Every call points it at the new icon,
        // reapplies the settings and restarts it: one full turn per second, linear, repeating forever.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(ivProgress, "rotation", 0f, 360f);
        }
        loadingAnimator.setTarget(ivProgress);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        loadingAnimator.start();
        return loadingView;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the endlessly repeating rotation so it does not run on after the
        // fragment is destroyed.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDestroy();
    }

}
