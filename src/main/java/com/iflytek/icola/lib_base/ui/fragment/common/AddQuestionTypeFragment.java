/*
 * Dialog with a number picker for choosing how many questions of one kind to add. The factory
 * methods pack type, count, title, subtitle, font size, optional labels and a default selection
 * into the arguments. initData reads them back. initView builds labels "1".."count" when none were
 * given, configures the picker and sets the title by type. Type 6 also keeps a formatted subtitle
 * in step with the picker. Either button hides the dialog and then notifies the optional listener.
 * Callers read the choice with getSelectValue or getCurrentValue.
 */
package com.iflytek.icola.lib_base.ui.fragment.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.newclass.app_teacher_core.R;

public class AddQuestionTypeFragment extends BaseDialogFragment {

    private static final String ADD_TYPE = "type";
    private static final String ADD_COUNT = "count";
    private static final String ADD_FONT_SIZE = "font_size";
    private static final String ADD_DEFAULT = "add_default";
    private static final String ADD_TITLE = "title";
    private static final String ADD_SUB_TITLE = "subtitle";
    private static final String ADD_CONTENT = "content";

    /**
     * Only the codes 1, 2, 3, 4 and 6 set a title and an initial picker value. Any other code
     * leaves both untouched.
     */
    private int type;
    private int count;
    private int fontSize;
    /**
     * A 1-based picker value, so value v shows strings[v - 1].
     */
    private int default_value_select;
    private String title;
    String subTitle;
    /**
     * Labels shown by the picker. The label at index i belongs to picker value i + 1.
     */
    String[] strings;
    private NumberPickerView np_number;
    private TextView tv_title;

    // 自定义添加布局
    TextView tv_subtitle;

    /**
     * May stay null, in which case the buttons only hide the dialog.
     */
    DialogButtonClickListener mDialogButtonClickListener;

    public void setDialogButtonClickListener(DialogButtonClickListener listener) {
        this.mDialogButtonClickListener = listener;
    }

    /**
     * Uses 20 numbers, no title or subtitle, and default 0, which initView replaces with the
     * middle value.
     */
    public static AddQuestionTypeFragment newInstance(int type) {
        return newInstance(type, 20, null, null, 0);
    }

    public static AddQuestionTypeFragment newInstance(int type, int count, int add_default) {
        return newInstance(type, count, null, null, 0, null, add_default);
    }

    public static AddQuestionTypeFragment newInstance(
            int type, int count, String title, String subTitle, int fontSize) {

        return newInstance(type, count, title, subTitle, fontSize, null, 0);
    }

    /**
     * The arguments are stored in the fragment's arguments so they survive recreation. A null from
     * means numeric labels are generated later.
     */
    public static AddQuestionTypeFragment newInstance(
            int type,
            int count,
            String title,
            String subTitle,
            int fontSize,
            String[] from,
            int add_default) {

        Bundle args = new Bundle();
        args.putInt(ADD_TYPE, type);
        args.putInt(ADD_COUNT, count);
        args.putInt(ADD_FONT_SIZE, fontSize);
        args.putInt(ADD_DEFAULT, add_default);
        args.putString(ADD_TITLE, title);
        args.putString(ADD_SUB_TITLE, subTitle);
        args.putStringArray(ADD_CONTENT, from);
        AddQuestionTypeFragment fragment = new AddQuestionTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.tea_fragment_add_type;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(ADD_TYPE);
            count = bundle.getInt(ADD_COUNT);
            fontSize = bundle.getInt(ADD_FONT_SIZE);
            // The -1 fallback applies only when the key is missing; every factory here stores it.
            default_value_select = bundle.getInt(ADD_DEFAULT, -1);
            title = bundle.getString(ADD_TITLE);
            subTitle = bundle.getString(ADD_SUB_TITLE);
            strings = bundle.getStringArray(ADD_CONTENT);
            // Given labels override the passed count, so 5 labels give count 5. Without labels, a
            // count of 0 becomes 20.
            if (strings != null) {
                count = strings.length;
            } else {
                count = count == 0 ? 20 : count;
            }
        }
    }

    @Override
    public void initView() {
        np_number = $(R.id.np_number);
        tv_title = $(R.id.tv_title);
        tv_subtitle = $(R.id.subtitle);
        // For example, count 3 yields {"1", "2", "3"}.
        if (strings == null) {
            strings = new String[count];
            for (int i = 0; i < count; i++) {
                strings[i] = String.valueOf(i + 1);
            }
        }

        np_number.setDisplayedValues(strings);
        // The minimum is 1, so the range 1..count maps onto labels 0..count-1.
        np_number.setMinValue(1);
        np_number.setMaxValue(count);

        // Out-of-range defaults fall back to half the label count. For example, 20 labels select
        // 10, and 5 labels select 2.
        if (default_value_select <= 0 || default_value_select > count) {
            default_value_select = strings.length / 2;
        }

        if (type == 1) {
            tv_title.setText("添加选择题");
            np_number.setValue(default_value_select);
        } else if (type == 3) {
            tv_title.setText("添加判断题");
            np_number.setValue(default_value_select);
        } else if (type == 2) {
            tv_title.setText("添加填空题");
            np_number.setValue(default_value_select);
        } else if (type == 4) {
            tv_title.setText("添加简答题");
            // Short-answer questions always start at 1, whatever default was passed.
            default_value_select = 1;
            np_number.setValue(default_value_select);
        } else if ( type == 6 ) {
            // 自定义布局：标题、副标题及选值联动
            tv_title.setText(title);
            // subTitle is a format pattern filled with the current label. For example, "Add %s"
            // with default 10 over generated labels shows "Add 10".
            tv_subtitle.setText(String.format(subTitle, strings[default_value_select - 1]));
            tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tv_subtitle.setTextColor(getResources().getColor(R.color.color_ffad10));
            // If the subtitle's layout params are not LinearLayout params, the cast fails and the
            // margins are simply left unchanged.
            try {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_subtitle.getLayoutParams();
                layoutParams.setMargins(
                        (int) getResources().getDimension(R.dimen.dimen_20),
                        (int) getResources().getDimension(R.dimen.dimen_20),
                        (int) getResources().getDimension(R.dimen.dimen_20),
                        (int) getResources().getDimension(R.dimen.dimen_20));
                tv_subtitle.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
            np_number.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    // Reformats the subtitle with the newly selected label so the text follows the
                    // picker.
                    tv_subtitle.setText(String.format(subTitle, strings[newVal - 1]));
                }
            });
            np_number.setValue(default_value_select);
        }
    }

    @Override
    public void initEvent() {
        $(R.id.btn_cancel)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is hidden first, then the listener, if set, is told
                                // about the cancel.
                                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                                if (mDialogButtonClickListener != null) {
                                    mDialogButtonClickListener.onClickCancel();
                                }
                            }
                        });

        $(R.id.btn_ensure)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ensure path mirrors cancel: hide first, then notify the
                                // listener.
                                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                                if (mDialogButtonClickListener != null) {
                                    mDialogButtonClickListener.onClickEnsure();
                                }
                            }
                        });
    }

    public interface DialogButtonClickListener {
        /** 取消 点击事件 */
        void onClickCancel();

        /** 确认 点击事件 */
        void onClickEnsure();
    }

    /**
     * Parses the label at the current value. With generated labels, value 7 gives 7. Custom labels
     * that are not integers make Integer.parseInt throw NumberFormatException.
     */
    public int getSelectValue() {
        return Integer.parseInt(np_number.getContentByCurrValue());
    }

    /**
     * Returns the raw 1-based picker position, which matches getSelectValue only for generated
     * labels.
     */
    public int getCurrentValue() {
        return np_number.getValue();
    }
}
