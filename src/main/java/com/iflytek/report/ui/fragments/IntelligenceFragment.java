/*
 * Builds a practice paper from filter conditions rather than from picked ids. The filters are the
 * chosen score-rate ranges, a sort order, a question count and a paper mode, plus the report's
 * subject, section and class. Rate ranges are picked in ChoseRateActivity and come back through
 * onActivityResult. Choosing a mode or a sort order from the bottom popups submits at once. submit
 * checks the count text, then onResponseMessage sends everything through productHomework with an
 * empty id list. GeneratePaperHandler passes the reply to the base class's handleJsonResponse or
 * shows a toast on failure.
 */
package com.iflytek.report.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.entity.BottomPopupItemEntity;
import com.iflytek.report.model.entity.ChoseRateEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.activities.ChoseRateActivity;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;
import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupWindow;
import com.iflytek.report.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速智能出题界面。 对应自选条件拓展
 */
public class IntelligenceFragment extends AbstractGroupQuestionFragment {

    /**
     * The rate ranges to filter by. initViews seeds one default entry, and onActivityResult
     * replaces the whole list.
     */
    protected ArrayList<ChoseRateEntity> chosenRates = new ArrayList<>();
    /**
     * Number of questions to request. It starts at 10, follows the count field, and becomes -1
     * when the field is empty.
     */
    int topicCount = 10;
    protected RelativeLayout editCountLayout;
    protected View editCountLine;
    private TextView rateRangeText;

    TextView paperModeText;
    ArrayList<BottomPopupEntity> modePopupItems = new ArrayList<>();
    ArrayList<BottomPopupEntity> sortPopupItems = new ArrayList<>();
    TextView sortText;
    protected EditText countEditText;
    /**
     * 0:从低到高， 1：从高到低
     */
    protected int sortOrder = 0;
    private String classId;

    public static IntelligenceFragment newInstance(ReportEntity model) {
        Bundle args = new Bundle();
        args.putParcelable("key_entity", model);
        IntelligenceFragment fragment = new IntelligenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        if (reportEntity != null) {
            // classId stays null if the entity is missing and is sent that way.
            classId = reportEntity.getClassId();
        }
        modePopupItems.add(new BottomPopupItemEntity("错题重做", PaperMode.MODE_REDO, 0));
        modePopupItems.add(new BottomPopupItemEntity("错题拓展", PaperMode.MODE_EXPAND, 0));
        // One cancel entry, with the value -1, is shared by both popups.
        BottomPopupItemEntity entityCancel = new BottomPopupItemEntity("取消", -1, 1);
        modePopupItems.add(entityCancel);

        sortPopupItems.add(new BottomPopupItemEntity("从低到高排序", 0, 0));
        sortPopupItems.add(new BottomPopupItemEntity("从高到低排序", 1, 0));
        sortPopupItems.add(entityCancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_intelligence;
    }

    @Override
    protected void initViews() {
        // 界面默认值
        chosenRates.add(new ChoseRateEntity("0%~20%", "0~0.2", ChoseRateEntity.CONTENT_TYPE));
        rateRangeText = (TextView) rootView.findViewById(R.id.rate_range);
        rateRangeText.setText(chosenRates.get(0).getRateName());
        countEditText = (EditText) rootView.findViewById(R.id.edit_count);
        paperModeText = (TextView) rootView.findViewById(R.id.chose_paper_mode);
        sortText = (TextView) rootView.findViewById(R.id.rate_sort);
        editCountLayout = (RelativeLayout) rootView.findViewById(R.id.edit_count_rl);
        editCountLine = rootView.findViewById(R.id.edit_count_line);
    }

    @Override
    protected void bindListeners() {
        rootView.findViewById(R.id.rateRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChoseRateActivity.class);
                // The current ranges go to ChoseRateActivity so it can show them. onActivityResult
                // reads the new list from the result.
                intent.putParcelableArrayListExtra(ChoseRateActivity.rateEntityKey, chosenRates);
                startActivityForResult(intent, ChoseRateActivity.requestCode);
            }
        });
        setupCountInput();
        paperModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow(getContext()).withOutsideTouchable(true).setEntities(modePopupItems).setOnItemEntityListener(new BottomAdapter.OnItemEntityListener() {
                    @Override
                    public void onItemEntity(BottomPopupEntity entity) {
                        // Choosing a mode applies it and submits right away with the current
                        // ranges, sort order and count.
                        paperMode = (PaperMode) entity.getValue();
                        paperModeText.setText(entity.getName());
                        submit();
                    }
                }).showAtBottom(rootView);
            }
        });
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow(getContext()).withOutsideTouchable(true).setEntities(sortPopupItems).setOnItemEntityListener(new BottomAdapter.OnItemEntityListener() {
                    @Override
                    public void onItemEntity(BottomPopupEntity entity) {
                        // Choosing a sort order also submits at once.
                        sortOrder = (int) entity.getValue();
                        sortText.setText(entity.getName());
                        submit();
                    }
                }).showAtBottom(rootView);

            }
        });
    }

    protected void setupCountInput() {
        rootView.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topicCount takes the int that ViewUtils returns for the edited field.
                topicCount = ViewUtils.decrementCount(countEditText, 1);
            }
        });
        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicCount = ViewUtils.incrementCount(countEditText, 100, 1);
            }
        });
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if ("".equals(trim)) {
                    // An empty field is stored as -1. submit refuses to send while the field is
                    // empty.
                    topicCount = -1;
                } else {
                    topicCount = Integer.valueOf(trim);
                }
            }
        });
        // Setting the text runs the watcher, so topicCount is read back from the field, which
        // starts at 10.
        countEditText.setText(String.valueOf(topicCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from ChoseRateActivity with its own result code are handled. Anything else
        // leaves the ranges unchanged.
        if (requestCode == ChoseRateActivity.requestCode && resultCode == ChoseRateActivity.resultCode) {
            if (intent != null) {
                chosenRates = intent.getParcelableArrayListExtra(ChoseRateActivity.rateEntityKey);
                StringBuffer buffer = new StringBuffer();
                int index = 0;
                for (ChoseRateEntity entity : chosenRates) {
                    buffer.append(entity.getRateName());
                    // A "；" goes between names but not after the last one. For example, three
                    // ranges show as "A；B；C", and a single range shows alone.
                    if (index < chosenRates.size() - 1 && chosenRates.size() > 1) {
                        buffer.append("；");
                    }
                    index++;
                }
                rateRangeText.setText(buffer);
            }
        }
    }

    public void submit() {
        if (!TextUtils.isEmpty(countEditText.getText().toString())) {
            // This path sends no picked ids, so the id JSON is an empty array and kpsMsg is null.
            onResponseMessage(0, "[]", null);
        } else {
            CustomToast.showShort(getContext(), "请输入试题数量");
        }
    }

    @Override
    protected void onResponseMessage(int requestCode, String topicIdsJson, String kpsMsg) {
        showLoading();
        // Sends the ranges as JSON, the sort order, the count, the mode tag, the subject, the
        // section and the class. Loading stays up until GeneratePaperHandler dismisses it.
        ReportManager.getInstance().getReportService().productHomework(getContext(), requestCode, buildRateRangesJson(),
                this.sortOrder, this.topicCount, this.paperMode.tag, this.subjectId, this.sectionId,classId,
                topicIdsJson, new GeneratePaperHandler(this));
    }

    protected String buildRateRangesJson() {
        List<String> rateRanges = new ArrayList<>();
        for (ChoseRateEntity rateEntity : chosenRates) {
            // Only the range values go to the server. With the default entry, the result is
            // ["0~0.2"].
            rateRanges.add(rateEntity.getRateRange());
        }
        return new Gson().toJson(rateRanges);
    }

    private static class ChoseRateClickListener implements View.OnClickListener {
        final IntelligenceFragment fragment;

        ChoseRateClickListener(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            ChoseRateActivity.start(this.fragment, this.fragment.chosenRates);
        }
    }

    private static class PaperModeClickListener implements View.OnClickListener {
        final IntelligenceFragment fragment;

        PaperModeClickListener(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            new BottomPopupWindow(this.fragment.getContext()).withOutsideTouchable(true).setEntities(this.fragment.modePopupItems).setOnItemEntityListener(new PaperModeSelectListener(this)).showAtBottom(this.fragment.rootView);
        }

        private static class PaperModeSelectListener implements BottomAdapter.OnItemEntityListener {
            final PaperModeClickListener clickListener;

            PaperModeSelectListener(PaperModeClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onItemEntity(BottomPopupEntity entity) {
                this.clickListener.fragment.paperModeText.setText(entity.getName());
                // Applies the mode but does not submit, unlike the inline listener in
                // bindListeners.
                this.clickListener.fragment.paperMode = (PaperMode) entity.getValue();
            }
        }
    }

    private static class SortClickListener implements View.OnClickListener {
        final IntelligenceFragment fragment;

        SortClickListener(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            new BottomPopupWindow(this.fragment.getContext()).withOutsideTouchable(true).setEntities(this.fragment.sortPopupItems).setOnItemEntityListener(new SortSelectListener(this)).showAtBottom(this.fragment.rootView);
        }

        private static class SortSelectListener implements BottomAdapter.OnItemEntityListener {
            final SortClickListener clickListener;

            SortSelectListener(SortClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onItemEntity(BottomPopupEntity entity) {
                this.clickListener.fragment.sortText.setText(entity.getName());
                // Applies the sort order but does not submit.
                this.clickListener.fragment.sortOrder = (Integer) entity.getValue();
            }
        }
    }

    private static class MinusClickListener implements View.OnClickListener {
        final IntelligenceFragment fragment;

        MinusClickListener(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Stops at 0. The field shows the new value with the cursor at the end.
            if (this.fragment.topicCount > 0) {
                IntelligenceFragment intelligenceFragment = this.fragment;
                intelligenceFragment.topicCount = intelligenceFragment.topicCount - 1;
                this.fragment.countEditText.setText(String.valueOf(this.fragment.topicCount));
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }
    }

    private static class PlusClickListener implements View.OnClickListener {
        final IntelligenceFragment fragment;

        PlusClickListener(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Stops at 100.
            if (this.fragment.topicCount < 100) {
                IntelligenceFragment intelligenceFragment = this.fragment;
                intelligenceFragment.topicCount = intelligenceFragment.topicCount + 1;
                this.fragment.countEditText.setText(String.valueOf(this.fragment.topicCount));
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }
    }

    private static class TopicCountWatcher implements TextWatcher {
        final IntelligenceFragment fragment;

        TopicCountWatcher(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A leading zero is replaced with "1", so "07" becomes "1". setText runs the watcher
            // again on the new text.
            if (s.length() > 0 && s.toString().startsWith("0")) {
                this.fragment.countEditText.setText("1");
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
            // Only texts of three or more characters are checked, so "150" becomes "100".
            if (s.length() > 2 && Integer.parseInt(s.toString()) > 100) {
                this.fragment.countEditText.setText("100");
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                // An empty field counts as 0 here, and the minus icon is dimmed.
                this.fragment.topicCount = 0;
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
                return;
            }
            int count = Integer.parseInt(s.toString());
            // Caps the value at 100, then dims the minus icon at 1 or below and the plus icon at
            // 100.
            if (count > 100) {
                count = 100;
            }
            this.fragment.topicCount = count;
            if (this.fragment.topicCount <= 1) {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
            } else if (this.fragment.topicCount >= 100) {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(0.5f);
            } else {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
            }
        }
    }

    private static class GeneratePaperHandler implements BaseResponseHandler.CommonHandler {
        final IntelligenceFragment fragment;

        GeneratePaperHandler(IntelligenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object info) {
            this.fragment.dismissLoading();
            // A reply that handleJsonResponse rejects ends the same way as a failed request, with
            // a toast.
            if (!this.fragment.handleJsonResponse(info)) {
                onFailed(-1, "");
            }
        }

        @Override
        public void onFailed(int code, String errorInfo) {
            this.fragment.dismissLoading();
            CustomToast.showShort(this.fragment.getContext(), "试卷生成失败");
        }
    }
}
