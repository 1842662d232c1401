/*
 * Tablet version of the intelligent paper-building screen; it collects sort order, paper mode,
 * question count and one or more score-rate ranges into state inherited from IntelligenceFragment.
 * initArguments replaces the inherited chosenRates with four fixed ranges plus a custom 0–100
 * range that starts checked. initViews must run before bindListeners, because the listeners use
 * the views it finds. Clicks and text edits update sortOrder, paperMode and the checked flags or
 * scores in chosenRates. Before the parent handles a response, onResponseMessage checks the custom
 * range, and buildRateRangesJson turns every checked range into a JSON array of range strings.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ChoseRateEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 智能组卷（平板）
 */
public class PadIntelligenceFragment extends IntelligenceFragment {
    private TextView redoModeButton, expandModeButton;
    TextView scoreRange1Button, scoreRange2Button, scoreRange3Button, scoreRange4Button, freeRangeButton;
    TextView sortMode1Button;
    TextView sortMode2Button;

    EditText startRateEdit;
    EditText endRateEdit;

    /**
     * The same object as chosenRates.get(4); the score-rate listener reaches it by that index, and
     * the text watchers and validation reach it through this field.
     */
    ChoseRateEntity customRate;

    /**
     * Puts the report entity in the arguments bundle under "key_entity" and returns a fragment
     * that has no other setup.
     */
    public static PadIntelligenceFragment newInstance2(ReportEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_entity", entity);
        PadIntelligenceFragment fragment = new PadIntelligenceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Clears the parent's ranges so that the list holds exactly the five entries below;
        // indexes 0–3 must match scoreRange1Button–scoreRange4Button and index 4 must be the
        // custom range, because the click listener uses these positions.
        chosenRates.clear();
        chosenRates.add(new ChoseRateEntity("0%~20%", "0~0.2", ChoseRateEntity.CONTENT_TYPE));
        chosenRates.add(new ChoseRateEntity("20%~40%", "0.2~0.4", ChoseRateEntity.CONTENT_TYPE));
        chosenRates.add(new ChoseRateEntity("40%~60%", "0.4~0.6", ChoseRateEntity.CONTENT_TYPE));
        chosenRates.add(new ChoseRateEntity("60%~70%", "0.6~0.7", ChoseRateEntity.CONTENT_TYPE));
        customRate = new ChoseRateEntity("自定义", "0.6~1.0", ChoseRateEntity.OTHER_TYPE);
        chosenRates.add(customRate);

        // The name and scores set here replace the values passed to the constructor; if the custom
        // range is checked, buildRateRangesJson rebuilds its rateRange from these scores, so the
        // "0.6~1.0" string is not sent.
        customRate.setRateName("0%~100%");
        customRate.setStartScore(0);
        customRate.setEndScore(100);
        customRate.setChecked(true);// 默认选择的是自定义
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_intelligence_pad;
    }

    @Override
    protected void initViews() {
        countEditText = (EditText) rootView.findViewById(R.id.edit_count);
        editCountLayout = (RelativeLayout) rootView.findViewById(R.id.edit_count_rl);
        editCountLine = rootView.findViewById(R.id.edit_count_line);
        redoModeButton = (TextView) rootView.findViewById(R.id.btn_mode_redo);
        expandModeButton = (TextView) rootView.findViewById(R.id.btn_mode_expand);
        sortMode1Button = (TextView) rootView.findViewById(R.id.btn_sort_mode1);
        // Starts with the first sort button highlighted.
        sortMode1Button.setSelected(true);
        sortMode2Button = (TextView) rootView.findViewById(R.id.btn_sort_mode2);
        scoreRange1Button = (TextView) rootView.findViewById(R.id.btn_score_range1);
        scoreRange2Button = (TextView) rootView.findViewById(R.id.btn_score_range2);
        scoreRange3Button = (TextView) rootView.findViewById(R.id.btn_score_range3);
        scoreRange4Button = (TextView) rootView.findViewById(R.id.btn_score_range4);
        freeRangeButton = (TextView) rootView.findViewById(R.id.btn_score_free_range);
        // Starts with the free-range button highlighted, to match customRate being checked.
        freeRangeButton.setSelected(true);

        startRateEdit = (EditText) rootView.findViewById(R.id.edit_start_rate);
        endRateEdit = (EditText) rootView.findViewById(R.id.edit_end_rate);
    }

    @Override
    protected void bindListeners() {
        // 下一步
        rootView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // 切换排序方法
        View.OnClickListener changeSort = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the clicked button, clears the other one, and sets sortOrder to 0 for
                // the first button or 1 for the second.
                v.setSelected(true);
                if (v == sortMode1Button) {
                    sortOrder = 0;
                    sortMode2Button.setSelected(false);
                } else if (v == sortMode2Button) {
                    sortOrder = 1;
                    sortMode1Button.setSelected(false);
                }
            }
        };
        sortMode1Button.setOnClickListener(changeSort);
        sortMode2Button.setOnClickListener(changeSort);

        // 切换组卷模式
        View.OnClickListener changeModelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              updateModeSelection(v);
            }
        };
        // The tags set here are what updateModeSelection reads to choose paperMode, so they must
        // be set before the first call below.
        redoModeButton.setTag(PaperMode.MODE_REDO);
        expandModeButton.setTag(PaperMode.MODE_EXPAND);
        redoModeButton.setOnClickListener(changeModelListener);
        expandModeButton.setOnClickListener(changeModelListener);
        // Selects redo mode at start, so paperMode has a value before any click.
        updateModeSelection(redoModeButton);

        // 选择题量大小
        setupCountInput();

        bindScoreRateListeners();
    }

    /**
     * 点击选择得分率时的一些操作的监听
     */
    private void bindScoreRateListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset button only turns on: clicking it again does not uncheck its range, and
                // other presets stay checked, so several presets can be sent together. Any preset
                // click unchecks the custom range.
                v.setSelected(true);
                if (v == scoreRange1Button) {
                    chosenRates.get(0).setChecked(true);
                    freeRangeButton.setSelected(false);
                    chosenRates.get(4).setChecked(false);
                } else if (v == scoreRange2Button) {
                    chosenRates.get(1).setChecked(true);
                    freeRangeButton.setSelected(false);
                    chosenRates.get(4).setChecked(false);
                } else if (v == scoreRange3Button) {
                    chosenRates.get(2).setChecked(true);
                    freeRangeButton.setSelected(false);
                    chosenRates.get(4).setChecked(false);
                } else if (v == scoreRange4Button) {
                    chosenRates.get(3).setChecked(true);
                    freeRangeButton.setSelected(false);
                    chosenRates.get(4).setChecked(false);
                } else {
                    for (ChoseRateEntity entity : chosenRates) {
                        entity.setChecked(false);
                    }
                    chosenRates.get(4).setChecked(true);
                    scoreRange1Button.setSelected(false);
                    scoreRange2Button.setSelected(false);
                    scoreRange3Button.setSelected(false);
                    scoreRange4Button.setSelected(false);
                }
            }
        };
        scoreRange1Button.setOnClickListener(listener);
        scoreRange2Button.setOnClickListener(listener);
        scoreRange3Button.setOnClickListener(listener);
        scoreRange4Button.setOnClickListener(listener);
        freeRangeButton.setOnClickListener(listener);

        // 自定义得分率的输入监听
        startRateEdit.addTextChangedListener(new NumTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Input with a leading zero and more than one character, such as "05", empties the
                // field. That setText calls this watcher again with empty text, which leaves the
                // start score at 0. A single "0" goes to the parse branch instead.
                if (text.startsWith("0") && text.trim().length() > 1) {
                    startRateEdit.setText("");
                    customRate.setStartScore(0);
                } else if (!TextUtils.isEmpty(text)) {
                    int num = Integer.parseInt(text);

                    // Values above 100 reset to 0. For example, "150" becomes "0" with the cursor
                    // at the end, and the second call from setText stores 0.
                    if (num > 100) {
                        num = 0;
                        startRateEdit.setText("0");
                        startRateEdit.setSelection(startRateEdit.getText().length());
                    }
                    customRate.setStartScore(num);
                } else {
                    customRate.setStartScore(0);
                }
            }
        });
        endRateEdit.addTextChangedListener(new NumTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.startsWith("0") && text.trim().length() > 1) {
                    endRateEdit.setText("");
                    customRate.setEndScore(0);
                } else if (!TextUtils.isEmpty(text)) {
                    int num = Integer.parseInt(text);
                    // Unlike the start field, values above 100 are clamped to 100. For example,
                    // "150" becomes "100" and the end score is 100.
                    if (num > 100) {
                        num = 100;
                        endRateEdit.setText(String.valueOf(num));
                        endRateEdit.setSelection(endRateEdit.getText().length());
                    }
                    customRate.setEndScore(num);
                } else {
                    customRate.setEndScore(0);
                }
            }
        });
        // The text is set after the watchers are attached, so they run once now and write the
        // start and end scores 0 and 100 back into customRate.
        startRateEdit.setText(String.format(Locale.CHINA, "%d", customRate.getStartScore()));
        endRateEdit.setText(String.format(Locale.CHINA, "%d", customRate.getEndScore()));
    }

    @Override
    protected void onResponseMessage(int type, String data, String msg) {
        // 自定义的得分率不能为空
        if (customRate.isChecked()) {
            if (TextUtils.isEmpty(startRateEdit.getText().toString()) || TextUtils.isEmpty(endRateEdit.getText().toString())) {
                CustomToast.showShort(getContext(), "请输入得分率");
                return;
            } else if (customRate.getStartScore() >= customRate.getEndScore()) {
                CustomToast.showShort(getContext(), "开始得分率不能大于或等于结束得分率");
                return;
            }
        }

        super.onResponseMessage(type, data, msg);
    }

    /**
     * 构造得分率的json
     */
    @Override
    protected String buildRateRangesJson() {
        // Collects the rateRange string of each checked entity in list order, so preset ranges
        // come before the custom range.
        List<String> rateRanges = new ArrayList<>();
        for (ChoseRateEntity entity : chosenRates) {
            if (entity.isChecked()) {
                if (entity.getType() == ChoseRateEntity.OTHER_TYPE) {
                    int start = entity.getStartScore();
                    int end = entity.getEndScore();
                    // Turns the percentages into fractions printed as Float strings; start 0 and
                    // end 100 give "0.0~1.0", and 30 and 85 give "0.3~0.85". The result is stored
                    // on the entity itself.
                    entity.setRateRange(String.format(Locale.CHINA, "%s~%s", start / 100f, end / 100f));
                }

                String rateRange = entity.getRateRange();
                rateRanges.add(rateRange);
            }
        }
        Gson gson = new Gson();
        // Serializes the strings as a JSON array, for example ["0~0.2","0.0~1.0"].
        return gson.toJson(rateRanges);
    }

    /**
     * An adapter with empty methods, so the two rate watchers above only need to override
     * afterTextChanged.
     */
    class NumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 更新模式选择
     */
    private void updateModeSelection(View v){
        // Reads the PaperMode tag set in bindListeners, then highlights the clicked button and
        // clears the other mode button.
        paperMode = (PaperMode) v.getTag();
        if (paperMode == PaperMode.MODE_REDO) {
            v.setSelected(true);
            expandModeButton.setSelected(false);
        } else if (paperMode == PaperMode.MODE_EXPAND) {
            v.setSelected(true);
            redoModeButton.setSelected(false);
        }
    }

}
