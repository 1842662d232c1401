/*
 * Shows a homework's submission status for one class as two collapsible grids, one for unsubmitted
 * and one for submitted students, each with a headcount and an empty-state hint. initData reads
 * the class and homework ids from the arguments and creates the presenter. initView binds the
 * views, draws the empty state, then asks the presenter to load the status with the user's token.
 * The presenter calls back showStatus, which stores the result and redraws through refreshViews,
 * setting fresh adapters each time. Tapping a section header flips its arrow's selected state and
 * shows or hides that grid; both sections start expanded.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter.NoOkAdapter;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter.SubmitAdapter;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubmitCheckStatusModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.SubmitCheckStatusResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.presenter.SubmitCheckStatusPresenter;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.view.SubmitStatusView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

public class SubmitStatusFragment extends BaseMvpFragment implements View.OnClickListener, SubmitStatusView {
    /**
     * Null until showStatus runs, and refreshViews reads null as zero students.
     */
    private SubmitCheckStatusModel submitStatus;
    private TextView tvSubmitCount;
    private GridView unsubmittedGrid;

    // hw_id  提交的作业id
    private String hwId;
    private GridView submittedGrid;
    private TextView tvUnsubmitCount;
    private View ivNoSubmitOpen;
    private View ivSubmitOpen;
    private View llNoSubmit;
    private View llSubmit;
    private TextView tvHintNoSubmit;
    private TextView tvHintSubmit;
    private String classId;
    /**
     * These argument keys are shared by newInstance and initData.
     */
    private static final String KEY_HW_ID = "KEY_HW_ID";
    private static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    private SubmitCheckStatusPresenter presenter;
    private Context context;

    public SubmitStatusFragment() {

    }

    /**
     * Takes classId before hwId, which is the reverse of UpdateFragment.newInstance, so callers
     * must mind the order.
     */
    public static SubmitStatusFragment newInstance(String classId, String hwId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLASS_ID, classId);
        bundle.putString(KEY_HW_ID, hwId);
        SubmitStatusFragment fragment = new SubmitStatusFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_submit;
    }

    @Override
    public void initData() {
        // When there are no arguments, an empty Bundle is read, so both ids come back null and the
        // check below finishes the host activity.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        hwId = bundle.getString(KEY_HW_ID);
        classId = bundle.getString(KEY_CLASS_ID);
        if (TextUtils.isEmpty(hwId) || TextUtils.isEmpty(classId)) {
            MyLogUtil.w("上个页面传递的参数不满足",
                    "hwId:" + hwId + "   classId:" + classId);
            // The presenter stays null after this early return, which is why initView checks it
            // before loading.
            mActivity.finish();
            return;
        }

        presenter = new SubmitCheckStatusPresenter(this);
    }

    @Override
    public void initView() {
        llNoSubmit = $(R.id.ll_noSubmit);
        llSubmit = $(R.id.ll_submit);
        tvUnsubmitCount = (TextView) $(R.id.tv_NoSubmit);
        tvUnsubmitCount = (TextView) $(R.id.tv_NoSubmit);
        ivNoSubmitOpen = $(R.id.iv_open);
        tvSubmitCount = (TextView) $(R.id.tv_submit);
        ivSubmitOpen = $(R.id.iv_submit_open);
        submittedGrid = (GridView) $(R.id.gv_submit);
        unsubmittedGrid = (GridView) $(R.id.gv_noSumit);
        tvHintNoSubmit = $(R.id.tv_hint_no_submit);
        tvHintSubmit = $(R.id.tv_hint_submit);
        // Drawn before any data arrives, so both counts read 0 and both empty hints show, since a
        // grid with no adapter has a count of 0.
        refreshViews();
        // The selected state marks a section as expanded, and onClick toggles it.
        ivNoSubmitOpen.setSelected(true);
        ivSubmitOpen.setSelected(true);

        // 加载数据
        if (presenter != null) {
            presenter.loadStatus(UserManager.INSTANCE.getToken(), hwId, classId);
        }

    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        if (submitStatus != null) {
            // A new adapter is set on every refresh, so each response replaces the whole contents
            // of both grids.
            unsubmittedGrid.setAdapter(new NoOkAdapter(submitStatus.getUnsubmited()));
            submittedGrid.setAdapter(new SubmitAdapter(submitStatus.getSubmited()));
        }

        // 设置高度
        setGridHeight(unsubmittedGrid, R.layout.teac_item_no_submit);

        // Once data has arrived, the counts come from the grids' adapters; before that they read
        // 0.
        tvUnsubmitCount.setText("未提交" + (submitStatus == null ? 0 : unsubmittedGrid.getCount()) + "人");
        tvSubmitCount.setText("已提交" + (submitStatus == null ? 0 : submittedGrid.getCount()) + "人");

        // 设置是否显示"无数据"
        tvHintNoSubmit.setVisibility(unsubmittedGrid == null || unsubmittedGrid.getCount() <= 0 ? View.VISIBLE : View.GONE);

        tvHintSubmit.setVisibility(submittedGrid == null || submittedGrid.getCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 gridView 的高度
     */
    private void setGridHeight(GridView gridView, int layoutItemNoSubmit) {
        // With no items, the grid's current height is left unchanged.
        if (gridView == null || gridView.getCount() == 0) {
            return;
        }
        View itemView = LayoutInflater.from(getContext()).inflate(layoutItemNoSubmit, gridView, false);
        // measure(0, 0) passes UNSPECIFIED specs, because a MeasureSpec value of 0 is UNSPECIFIED,
        // so the item reports its natural height.
        itemView.measure(0, 0);
        // gridView的行数
        int row = (int) Math.ceil(gridView.getCount() / (double) 3);
        // GridView 总高度
        int viewHeight = itemView.getMeasuredHeight() * row;

        int maxViewHeight = viewHeight;
        // 当子View总高度大于手机屏幕高度时，额外增加 dimen_88 的高度
        if (viewHeight > getScreenHeight()) {
            maxViewHeight += getResources().getDimensionPixelOffset(R.dimen.dimen_88);
        }

        // The cast requires the grid's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        layoutParams.height = maxViewHeight;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        // getActivity() is dereferenced directly, so this requires the fragment to be attached.
        // The result is the display height in pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void initEvent() {
        llNoSubmit.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_submit) {
            // The toggle happens first, and the new state then decides visibility.
            ivSubmitOpen.setSelected(!ivSubmitOpen.isSelected());
            if (ivSubmitOpen.isSelected()) {
                submittedGrid.setVisibility(View.VISIBLE);
            } else {
                submittedGrid.setVisibility(View.GONE);
            }
        } else if (i == R.id.ll_noSubmit) {
            ivNoSubmitOpen.setSelected(!ivNoSubmitOpen.isSelected());
            if (ivNoSubmitOpen.isSelected()) {
                unsubmittedGrid.setVisibility(View.VISIBLE);
            } else {
                unsubmittedGrid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showStatus(SubmitCheckStatusResponse response) {
        // Each response replaces the stored status before the views are redrawn.
        submitStatus = response.result;
        refreshViews();
    }

    @Override
    public void showError(String msg) {

    }
}
