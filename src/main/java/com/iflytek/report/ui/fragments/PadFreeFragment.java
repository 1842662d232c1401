/*
 * Tablet layout for free paper composition: initViews binds the summary and count-input views and
 * refreshes the summary, and bindListeners wires the return row, the next button and three mode
 * buttons. Each mode button carries its PaperMode as a view tag, which selectMode reads to set
 * paperMode, update the selected states and show the count input only in MODE_TWO. Redo mode is
 * chosen while listeners are bound, before setupCountInput runs.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;

import java.util.ArrayList;

/**
 * Pad自由组卷Fragment
 * 区别: 布局不同，和Phone的Fragment ，部分逻辑不同.
 */
public class PadFreeFragment extends FreeFragment {
    private TextView redoButton;
    private TextView twoButton;
    private TextView expandButton;

    public static PadFreeFragment newInstance3(ReportEntity entity, ArrayList<String> questionIds) {
        Bundle args = new Bundle();
        args.putParcelable("key_entity", entity);
        args.putStringArrayList("key_question_ids", questionIds);
        PadFreeFragment fragment = new PadFreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_free_pad;
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.chose_rl);
        topicCountText = (TextView) rootView.findViewById(R.id.chose_topic_count);
        stateText = (TextView) rootView.findViewById(R.id.chose_state_tv);
        countEditText = (EditText) rootView.findViewById(R.id.edit_count);
        redoButton = (TextView) rootView.findViewById(R.id.btn_mode_redo);
        expandButton = (TextView) rootView.findViewById(R.id.btn_mode_expand);
        twoButton = (TextView) rootView.findViewById(R.id.btn_mode_two);
        editCountLayout = (RelativeLayout) rootView.findViewById(R.id.edit_count_rl);
        editCountLine = rootView.findViewById(R.id.edit_count_line);
        // Called last, after every view field above is assigned.
        refreshSummary();

    }

    @Override
    protected void bindListeners() {
        // Questions are picked on the common-problem list this screen was opened from.
        rootView.findViewById(R.id.chose_rl).setOnClickListener(new FreeFragment.FinishClickListener(this));

        rootView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paperMode == PaperMode.MODE_TWO) {
                    if (countEditText != null) {
                        String textCount = countEditText.getText().toString();
                        // An empty field counts as 0; in MODE_TWO only a count above zero submits,
                        // so "0" or an empty field does nothing while "3" submits. Other modes
                        // submit without checking the count.
                        int count = TextUtils.isEmpty(textCount) ? 0 : Integer.parseInt(textCount);
                        if (count > 0) {
                            submit();
                        }
                    }
                } else {
                    submit();
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(v);
            }
        };
        // Tags must be set before any click and before the default selectMode below, since
        // selectMode casts the tag to PaperMode.
        redoButton.setTag(PaperMode.MODE_REDO);
        expandButton.setTag(PaperMode.MODE_EXPAND);
        twoButton.setTag(PaperMode.MODE_TWO);
        redoButton.setOnClickListener(listener);
        expandButton.setOnClickListener(listener);
        twoButton.setOnClickListener(listener);
        // Selects redo mode by default, which also hides the count input.
        selectMode(redoButton);
        setupCountInput();
    }

    //选择新的模式，整理UI表现(PHONE 和PAD 显示不同)
    void selectMode(View view) {
        // The view must be one of the three mode buttons; a view without a PaperMode tag leaves
        // paperMode null and changes no selected state, though the count input is still hidden.
        paperMode = (PaperMode) view.getTag();
        if (paperMode == PaperMode.MODE_REDO) {
            view.setSelected(true);
            expandButton.setSelected(false);
            twoButton.setSelected(false);
        } else if (paperMode == PaperMode.MODE_EXPAND) {
            view.setSelected(true);
            redoButton.setSelected(false);
            twoButton.setSelected(false);
        } else if (paperMode == PaperMode.MODE_TWO) {
            view.setSelected(true);
            redoButton.setSelected(false);
            expandButton.setSelected(false);
        }
        updateEditVisibility();
    }

    @Override
    protected void updateEditVisibility() {
        // INVISIBLE rather than GONE keeps the input's space in the layout while it is hidden.
        int mode = View.VISIBLE;
        if (paperMode != PaperMode.MODE_TWO) {
            mode = View.INVISIBLE;
        }
        editCountLayout.setVisibility(mode);
        editCountLine.setVisibility(mode);
    }
}
