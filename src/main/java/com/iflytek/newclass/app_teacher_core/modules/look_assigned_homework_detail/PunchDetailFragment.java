/*
 * Shows a check-in homework's detail: newInstance packs the punch model and top model into
 * arguments, initData reads the punch model back, and initView fills the error-count text from it.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.PunchDownModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.TopModel;

/**
 * 打卡作业
 */
public class PunchDetailFragment extends AbstractHomeworkDetailFragment {

    /**
     * Shared by newInstance and initData so the stored model can be read back.
     */
    private static final String PUNCH_KEY = "KEY_PUNCH_MODEL";

    private TextView errorCountView;
    private PunchDownModel punchModel;

    public static PunchDetailFragment newInstance(PunchDownModel punchModel, TopModel statisticsModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PUNCH_KEY, punchModel);
        bundle.putParcelable("KEY_TOP_MODEL", statisticsModel);
        PunchDetailFragment practiceDetailFragment = new PunchDetailFragment();
        practiceDetailFragment.setArguments(bundle);
        return practiceDetailFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_punch_detail;
    }

    @Override
    public void initData() {
        super.initData();
        punchModel = getArguments().getParcelable(PUNCH_KEY);
    }

    @Override
    public void initView() {
        super.initView();
        errorCountView = (TextView) $(R.id.tv_error_count);
        // A missing model and a model with marking turned off both show the not-set label.
        // Otherwise the marked question count is shown, so 3 gives 3题.
        if (punchModel != null && punchModel.isOpenMark) {
            errorCountView.setText(punchModel.markedQuesCount + "题");
        } else {
            errorCountView.setText("未设置错题统计");
        }
    }

    @Override
    public void initEvent() {
    }
}
