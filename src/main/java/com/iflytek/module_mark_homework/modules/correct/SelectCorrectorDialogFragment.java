/*
 * Shows a dialog where the user picks one of two correction modes and, for the student mode, a
 * deadline, then reports the choice through a listener. The starting mode arrives as a fragment
 * argument and is read in initData. Each tap on a mode card rewrites mCurrStatus and restyles both
 * cards via setViewStatus. In student mode the confirm button works in two steps: the first tap
 * swaps the mode panel for four number pickers, and the second builds a timestamp from them in
 * onClickEnsure. The teacher mode finishes on one tap, and the clickedNext flag carries the step
 * across taps until dismissal clears it.
 */
package com.iflytek.module_mark_homework.modules.correct;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.newclass.app_teacher_core.R;

import java.lang.annotation.Retention;
import java.util.Calendar;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class SelectCorrectorDialogFragment extends BaseDialogFragment {

    private OnSelectCorrectorListener mOnSelectCorrectorListener;
    private static final String KEY_STATUS = "KEY_STATUS";
    /**
     * The mode values are only compared for equality here, so they need not be consecutive.
     */
    public static final int CORRECT_TEAC = 1;
    public static final int CORRECT_STUD = 4;

    /**
     * Selected mode, changed by card taps or setCurrStatus. A value other than the two constants
     * makes setViewStatus do nothing and sends the confirm button down the teacher path.
     */
    int mCurrStatus;
    private LinearLayout ll_correct_tea;
    private LinearLayout ll_correct_self;
    private ImageView iv_correct_self;
    private ImageView iv_correct_tea;
    private TextView tv_correct_self;
    private TextView tv_correct_tea;
    Button btn_ensure;
    TextView tv_title;

    /**
     * Optional drawables passed to getDrawable; while one is null, the resource id paired with it
     * is loaded instead.
     */
    private Drawable mNormalSelf;
    private Drawable mNormalTea;
    private Drawable mSelectedTea;
    private Drawable mSelectedSelf;
    private Drawable mNormalBackgroundDrawble;
    private Drawable mSelectedBackgroundDrawble;
    private TextView tv_hint;
    private NumberPickerView np_hour;
    private NumberPickerView np_minute;
    /**
     * True once the first confirm tap in student mode has switched to the time pickers, so the
     * next tap finishes; onDismiss resets it.
     */
    boolean clickedNext;
    View ll_time_picker;
    View ll_correct_selector;
    NumberPickerView np_month;
    NumberPickerView np_day;

    /**
     * Stores the starting mode under KEY_STATUS in the arguments bundle, so the mode is kept when
     * the framework re-creates the fragment.
     */
    public static SelectCorrectorDialogFragment newInstance(@CorrectStatus int type){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, type);
        SelectCorrectorDialogFragment selectCorrectorDialogFragment = new SelectCorrectorDialogFragment();
        selectCorrectorDialogFragment.setArguments(bundle);
        return  selectCorrectorDialogFragment;
    }
    @Override
    public int layoutId() {
        return R.layout.mark_fragment_select_corrector_dialog;
    }

    @Override
    public void initData() {
        // getArguments() is null unless the fragment was given arguments, as newInstance does, so
        // getInt would fail without them.
        Bundle bundle = getArguments();
        mCurrStatus = bundle.getInt(KEY_STATUS);
    }

    @Override
    public void initView() {
        ll_correct_tea = $(R.id.ll_correct_tea);
        ll_correct_self = $(R.id.ll_correct_self);
        iv_correct_self = $(R.id.iv_correct_self);
        iv_correct_tea = $(R.id.iv_correct_tea);
        tv_correct_self = $(R.id.tv_correct_self);
        tv_correct_tea = $(R.id.tv_correct_tea);
        btn_ensure = $(R.id.btn_ensure);
        tv_title = $(R.id.tv_title);
        tv_hint = $(R.id.tv_hint);
        ll_time_picker = $(R.id.ll_time_picker);
        ll_correct_selector = $(R.id.ll_correct_selector);
        np_month = $(R.id.np_month);
        np_day = $(R.id.np_day);
        np_minute = $(R.id.np_minute);
        np_hour = $(R.id.np_hour);

        // Every picker starts at the current local time. The pickers show the string arrays, but
        // their values are the numeric ranges set below.
        Calendar calendar = Calendar.getInstance();
        Resources resources = getResources();
        np_month.setDisplayedValues(resources.getStringArray(R.array.mark_month));
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        // Calendar.MONTH is zero-based, so one is added: March gives 2 + 1 = 3, which fits the
        // picker's 1..12 range.
        np_month.setValue(calendar.get(Calendar.MONTH) + 1);

        np_day.setDisplayedValues(resources.getStringArray(R.array.mark_day));
        np_day.setMinValue(1);
        // The day range is the length of the current month, e.g. 30 in April; the month listener
        // adjusts it when the month changes.
        np_day.setMaxValue(calendar.getActualMaximum(Calendar.DATE));
        np_day.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        np_hour.setDisplayedValues(resources.getStringArray(R.array.mark_hour));
        np_hour.setMinValue(0);
        np_hour.setMaxValue(23);
        np_hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));

        np_minute.setDisplayedValues(resources.getStringArray(R.array.mark_minute));
        np_minute.setMinValue(0);
        np_minute.setMaxValue(59);
        np_minute.setValue(calendar.get(Calendar.MINUTE));

        // Runs after the views are bound, because it restyles them for the starting mode.
        setViewStatus();
    }

    @Override
    public void initEvent() {
        ll_correct_tea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrStatus = CORRECT_TEAC;
                setViewStatus();
            }
        });

        ll_correct_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrStatus = CORRECT_STUD;
                setViewStatus();
            }
        });

        $(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrStatus == CORRECT_STUD){

                    if (clickedNext){
                        onClickEnsure();
                    }else {
                        // Set before the panels are swapped, so the next tap reaches onClickEnsure
                        // instead of repeating this branch.
                        clickedNext = true;
                        btn_ensure.setText("确定");
                        tv_title.setText("学生自批截止时间");
                        ll_correct_selector.setVisibility(View.GONE);
                        ll_time_picker.setVisibility(View.VISIBLE);
                    }
                } else {
                    onClickEnsure();
                }
            }
        });

        $(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        np_month.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView view, int oldVal, final int newVal) {
                // limit the day picker to the length of the chosen month
                Calendar isRun = Calendar.getInstance();
                // The day is set to 1 first so that changing the month cannot roll over: on the
                // 31st, switching to February with day 31 would resolve into March.
                isRun.set(Calendar.DAY_OF_MONTH, 1);
                // newVal - 1 turns the picker's 1..12 value into the zero-based month. The year
                // stays the current one, so February's maximum follows this year's leap status.
                isRun.set(Calendar.MONTH, newVal - np_month.getMinValue());
                np_day.setMaxValue(isRun.getActualMaximum(Calendar.DATE));
            }
        });
    }

    /**
     * In student mode, builds an epoch-millisecond deadline from the pickers and passes it to
     * onSelectStu; otherwise it calls onSelectTea. Either way the dialog is dismissed, and a null
     * listener only skips the callback.
     */
    final void onClickEnsure() {
        if (mCurrStatus == CORRECT_STUD){
            // Seconds and milliseconds keep the current values. A month earlier than the
            // current one is taken to fall in the next year.
            Calendar calendar = Calendar.getInstance();
            // Example: in October (MONTH 9), picking 3 gives 2 < 9, so the year advances and the
            // deadline falls in March of next year. Picking October itself keeps the current year.
            if (np_month.getValue() - 1 < calendar.get(Calendar.MONTH)) {
                calendar.add(Calendar.YEAR, 1);
            }
            // These set calls are resolved together on getTimeInMillis, so setting the month
            // before the date causes no intermediate rollover.
            calendar.set(Calendar.MONTH, np_month.getValue() - 1);
            calendar.set(Calendar.DATE, np_day.getValue());
            calendar.set(Calendar.HOUR_OF_DAY, np_hour.getValue());
            calendar.set(Calendar.MINUTE, np_minute.getValue());
            if (mOnSelectCorrectorListener != null){
                mOnSelectCorrectorListener.onSelectStu(calendar.getTimeInMillis());
            }
        }else {
            if (mOnSelectCorrectorListener != null){
                mOnSelectCorrectorListener.onSelectTea();
            }
        }
        dismissAllowingStateLoss();
    }

    public void setOnSelectCorrectorListener(OnSelectCorrectorListener onSelectCorrectorListener) {
        this.mOnSelectCorrectorListener = onSelectCorrectorListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets a re-shown instance start again at the first step.
        clickedNext = false;
    }

    /**
     * Gives the chosen card the selected background, icon and highlight colour, and gives the
     * other card the normal ones. The hint is shown, and the button is labelled for the first
     * step, only in student mode.
     */
    final void setViewStatus(){
        switch (mCurrStatus){
            case CORRECT_STUD:
                ll_correct_self.setBackground(getDrawable(mNormalBackgroundDrawble, R.drawable.mark_select_corrector_selected));
                iv_correct_self.setImageDrawable(getDrawable(mNormalSelf, R.mipmap.ic_correct_self_selected));
                tv_correct_self.setTextColor(Color.parseColor("#00B4FF"));
                ll_correct_tea.setBackground(getDrawable(mSelectedBackgroundDrawble, R.drawable.mark_select_corrector_normal));
                iv_correct_tea.setImageDrawable(getDrawable(mSelectedTea, R.mipmap.ic_correct_tea_normal));
                tv_correct_tea.setTextColor(Color.parseColor("#666666"));
                tv_hint.setVisibility(View.VISIBLE);
                btn_ensure.setText("下一步");
                break;
            case CORRECT_TEAC:
                ll_correct_tea.setBackground(getDrawable(mSelectedBackgroundDrawble, R.drawable.mark_select_corrector_selected));
                iv_correct_tea.setImageDrawable(getDrawable(mSelectedTea, R.mipmap.ic_correct_tea_selected));
                tv_correct_tea.setTextColor(Color.parseColor("#00B4FF"));
                ll_correct_self.setBackground(getDrawable(mNormalBackgroundDrawble, R.drawable.mark_select_corrector_normal));
                iv_correct_self.setImageDrawable(getDrawable(mNormalSelf, R.mipmap.ic_correct_self_normal));
                tv_correct_self.setTextColor(Color.parseColor("#666666"));
                tv_hint.setVisibility(View.GONE);
                btn_ensure.setText("确定");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the given drawable, or loads drawableId through mActivity when it is null.
     */
    private Drawable getDrawable(Drawable drawable, int drawableId){
        if (drawable == null){
            return ContextCompat.getDrawable(mActivity, drawableId);
        }
        return drawable;
    }

    /**
     * Source-only marker that lets lint check int arguments, such as newInstance's, against the
     * two mode constants.
     */
    @Retention(SOURCE)
    @IntDef({CORRECT_TEAC, CORRECT_STUD})
    public @interface CorrectStatus{}

    /**
     * onSelectStu receives the deadline as epoch milliseconds from Calendar.getTimeInMillis.
     */
    public interface OnSelectCorrectorListener {
        void onSelectTea();
        void onSelectStu(long timestamp);

    }

    /**
     * Sets the mode without restyling; initData also writes this field from the arguments, so the
     * later of the two takes effect.
     */
    public void setCurrStatus(int currStatus) {
        mCurrStatus = currStatus;
    }
}
