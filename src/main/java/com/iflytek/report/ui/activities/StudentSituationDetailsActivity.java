/*
 * Shows one student's learning details and lets the user toggle whether that student is followed.
 * onCreateActivity reads a parcelable StudentSituationModel from the intent. initViews sets the
 * title, the follow label and a detail fragment chosen by the subject id. toggleAttention sends
 * the opposite flag to the server, flips the model's flag only when the server answers "true",
 * notifies StudentSituationActivity and redraws the label. The loading dialog is shared through
 * showLoading, which toggles between showing and dismissing.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.ui.fragments.StudentDetailFragment;
import com.iflytek.report.ui.fragments.SingleSubjectDetailFragment;
import com.iflytek.report.utils.ColorTextUtils;

/**
 * 单个学生学习情况详情页
 */
public class StudentSituationDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent key under which launch stores the model as a Parcelable extra.
     */
    private static final String STUDENT_MODEL_KEY = "studentModel";

    private LoadingDialog loadingDialog;

    public static void launch(Context context, StudentSituationModel studentModel) {
        Intent intent = new Intent(context, StudentSituationDetailsActivity.class);
        intent.putExtra(STUDENT_MODEL_KEY, studentModel);
        context.startActivity(intent);
    }

    StudentSituationModel studentModel;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_student_learning_situation_detail);
        // Read before initViews, which uses the model for the title, the label and the fragment.
        studentModel = getIntent().getParcelableExtra(STUDENT_MODEL_KEY);
        initViews();
    }

    private TextView attentionView;

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        attentionView = (TextView) findViewById(R.id.tv_attentived);
        attentionView.setVisibility(View.VISIBLE);
        attentionView.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText(studentModel == null ? "单个学生详情" : studentModel.getStuName());
        // The title falls back to a fixed text when the model is null.
        refreshAttention();
        // StudentDetailFragment is used when ColorTextUtils.isAllType accepts the subject id;
        // otherwise SingleSubjectDetailFragment is used. Either one receives the same model.
        getSupportFragmentManager().beginTransaction().replace(

                R.id.container, isSubjectValid() ? StudentDetailFragment.newInstance(studentModel) : SingleSubjectDetailFragment.newInstance(studentModel)).commitAllowingStateLoss();

    }

    private boolean isSubjectValid() {
        return ColorTextUtils.isAllType(studentModel.getSubjectId());
    }

    /**
     * Flag "0" calls setAttentionState(true), which shows "关注" with the normal icon. Any other
     * flag shows "已关注". A null model leaves the view unchanged.
     */
    private void refreshAttention() {
        if (studentModel != null) {
            setAttentionState(TextUtils.equals("0", studentModel.getAttentionFlag()));
        }
    }

    private void setAttentionState(boolean isAttentioned) {
        Drawable icon = null;
        if (isAttentioned) {
            attentionView.setText("关注");
            icon = loadIconDrawable(R.drawable.icon_attentived_nor);
        } else {
            attentionView.setText("已关注");
            icon = loadIconDrawable(R.drawable.icon_attentived);
        }

        if (icon != null) {
            attentionView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.px12));
            attentionView.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's bounds, so each icon is given a px34 square
     * here.
     */
    private Drawable loadIconDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            int d = getContext().getResources().getDimensionPixelOffset(R.dimen.px34);
            drawable.setBounds(0, 0, d, d);
        }
        return drawable;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * The requested flag is "1" when the current flag is "0", and "0" for anything else, including
     * null. The local flag is not changed until the server confirms.
     */
    private void toggleAttention() {
        showLoading();
        final String tempFlag = TextUtils.equals(studentModel.getAttentionFlag(), "0") ? "1" : "0";
        ReportManager.getInstance().getReportService().saveAttentionStudent(this, studentModel.getClassId(), studentModel.getSubjectId(), studentModel.getStuId(), tempFlag, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object obj) {
                // The dialog opened in toggleAttention is showing at this point, so this
                // showLoading call dismisses it.
                showLoading();
                // Only a response whose text is exactly "true" counts. Then "1" becomes "0" and
                // "0" becomes "1", while other values stay as they are, and code 5000 is sent to
                // StudentSituationActivity. The label is redrawn on both branches.
                if (obj != null && TextUtils.equals("true", obj.toString())) {
                    if (TextUtils.equals("1", studentModel.getAttentionFlag())) {
                        studentModel.setAttentionFlag("0");
                    } else if (TextUtils.equals("0", studentModel.getAttentionFlag())) {
                        studentModel.setAttentionFlag("1");
                    }
                    Message msg = Message.obtain();
                    msg.what = 5000;
                    AppEngine2.getInstance().dispatchMessageToClass(StudentSituationActivity.class, msg);
                } else {
                    CustomToast.showShort(getContext(), "页面出错，请稍后重试");
                }
                setAttentionState(TextUtils.equals("0", studentModel.getAttentionFlag()));
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // As in onSuccess, this call closes the open dialog before the error toast.
                showLoading();
                CustomToast.showShort(getContext(), "页面出错，请稍后重试");
            }
        });
    }


    public void showLoading() {
        showLoading("加载中。。。");
    }

    /**
     * Acts as a toggle. The first call creates and shows the dialog; later calls dismiss it if it
     * is showing and show it again if not. A paired call, as in toggleAttention and its callbacks,
     * therefore opens and then closes it.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(msg);
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.show(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_attentived) {
            toggleAttention();
        }
    }
}
