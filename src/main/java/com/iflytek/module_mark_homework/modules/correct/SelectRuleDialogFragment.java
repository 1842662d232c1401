/*
 * Shows a dialog for choosing between two rule modes for one class and homework pair, and
 * remembers the last choice for each pair. initData reads both ids from the arguments and loads
 * the saved mode from shared preferences under the key classId-hmId, defaulting to RULE_STU. Card
 * taps change mCurrStatus and restyle the cards via setViewStatus. Confirm saves the mode under
 * the same key, notifies the listener and dismisses, while cancel dismisses without saving.
 */
package com.iflytek.module_mark_homework.modules.correct;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_teacher_core.R;

public class SelectRuleDialogFragment extends BaseDialogFragment{

    /**
     * Bundle keys shared by newInstance and initData; only matching between those two matters.
     */
    public static final String KEY_CLASS_ID = "KEY_CORRECT";
    public static final String KEY_HW_ID = "KEY_HW_ID";
    String mClassId;
    String mHmId;
    public static final int RULE_STU = 1;
    public static final int RULE_QUE = 2;

    /**
     * No retention is given here, so Java's default class retention applies.
     */
    @IntDef({RULE_QUE, RULE_STU})
    public @interface RuleStatus{}

    /**
     * Current choice, loaded from preferences in initData and changed by card taps or
     * setCurrStatus.
     */
    @RuleStatus
    int mCurrStatus;
    private LinearLayout ll_rule_stu;
    private LinearLayout ll_rule_que;
    private ImageView iv_rule_stu;
    private ImageView iv_rule_que;
    private TextView tv_rule_stu;
    private TextView tv_rule_que;

    @Override
    public int layoutId() {
        return R.layout.mark_fragment_select_rule_dialog;
    }

    /**
     * Both ids end up in the preferences key: class "c1" and homework "h9" give "c1-h9", and a
     * null id appears as "null" in the key.
     */
    public static SelectRuleDialogFragment newInstance(String classId, String hmId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLASS_ID, classId);
        bundle.putString(KEY_HW_ID, hmId);
        SelectRuleDialogFragment selectRuleDialogFragment = new SelectRuleDialogFragment();
        selectRuleDialogFragment.setArguments(bundle);
        return selectRuleDialogFragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        mClassId = bundle.getString(KEY_CLASS_ID);
        mHmId = bundle.getString(KEY_HW_ID);
        // This key must match the one written on confirm; while nothing is stored yet, the student
        // rule is shown first.
        mCurrStatus = SharedPreferencesHelper.getInt(mActivity, mClassId + "-" + mHmId, RULE_STU);
    }

    @Override
    public void initView() {
        ll_rule_stu = $(R.id.ll_rule_stu);
        ll_rule_que = $(R.id.ll_rule_question);
        iv_rule_stu = $(R.id.iv_rule_stu);
        iv_rule_que = $(R.id.iv_rule_que);
        tv_rule_stu = $(R.id.tv_rule_stu);
        tv_rule_que = $(R.id.tv_rule_que);
        // Called after binding so the loaded mode is visible before any tap.
        setViewStatus();
    }

    @Override
    public void initEvent() {
        ll_rule_stu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrStatus = RULE_STU;
                setViewStatus();
            }
        });
        ll_rule_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrStatus = RULE_QUE;
                setViewStatus();
            }
        });
        $(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the callback, so a dialog opened later for the same pair starts
                // from this choice.
                SharedPreferencesHelper.putInt(mActivity, mClassId + "-" + mHmId, mCurrStatus);
                if (mOnRuleSelectListener != null){
                    mOnRuleSelectListener.onRuleSelect(mCurrStatus);
                }
                dismissAllowingStateLoss();
            }
        });
        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Optional; when it is null, confirm still saves and dismisses.
     */
    OnRuleSelectListener mOnRuleSelectListener;

    /**
     * Overrides the mode without restyling or saving; initData also writes this field, so the
     * later of the two takes effect.
     */
    public void setCurrStatus(int currStatus) {
        mCurrStatus = currStatus;
    }

    public void setOnRuleSelectListener(OnRuleSelectListener onRuleSelectListener) {
        mOnRuleSelectListener = onRuleSelectListener;
    }

    public interface OnRuleSelectListener{
        void onRuleSelect(@RuleStatus int status);
    }

    /**
     * Highlights the chosen card with the selected background, icon and colour, and shows the
     * other card as normal. Any value besides RULE_QUE is drawn like RULE_STU through the default
     * branch, though the field itself keeps that value.
     */
    final void setViewStatus(){
        switch (mCurrStatus){
            case RULE_STU:
                ll_rule_stu.setBackgroundResource(R.drawable.mark_select_rule_selected);
                iv_rule_stu.setImageResource(R.mipmap.ic_correct_rule_stu_selected);
                tv_rule_stu.setTextColor(Color.parseColor("#00B4FF"));

                ll_rule_que.setBackgroundResource(R.drawable.mark_select_rule_normal);
                iv_rule_que.setImageResource(R.mipmap.ic_correct_rule_que_normal);
                tv_rule_que.setTextColor(Color.parseColor("#222222"));
                break;
            case RULE_QUE:
                ll_rule_stu.setBackgroundResource(R.drawable.mark_select_rule_normal);
                iv_rule_stu.setImageResource(R.mipmap.ic_correct_rule_stu_normal);
                tv_rule_stu.setTextColor(Color.parseColor("#222222"));

                ll_rule_que.setBackgroundResource(R.drawable.mark_select_rule_selected);
                iv_rule_que.setImageResource(R.mipmap.ic_correct_rule_que_selected);
                tv_rule_que.setTextColor(Color.parseColor("#00B4FF"));
                break;
            default:
                ll_rule_stu.setBackgroundResource(R.drawable.mark_select_rule_selected);
                iv_rule_stu.setImageResource(R.mipmap.ic_correct_rule_stu_selected);
                tv_rule_stu.setTextColor(Color.parseColor("#00B4FF"));

                ll_rule_que.setBackgroundResource(R.drawable.mark_select_rule_normal);
                iv_rule_que.setImageResource(R.mipmap.ic_correct_rule_que_normal);
                tv_rule_que.setTextColor(Color.parseColor("#222222"));
                break;
        }
    }
}
