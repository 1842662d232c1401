/*
 * Builds a practice paper from a given list of question ids, handed over in the arguments. The
 * user chooses a paper mode from a bottom popup, and choosing one also submits. For the combined
 * redo-plus-expand mode, the user also sets how many extra questions to add. submit checks the ids
 * and the count text, then onResponseMessage sends the ids as JSON with the mode tag and
 * expandCount to the server. GeneratePaperHandler passes the reply to the base class's
 * handleJsonResponse. Tapping the question-picking row closes the activity rather than opening a
 * picker.
 */
package com.iflytek.report.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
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
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;
import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupWindow;
import com.iflytek.report.utils.SpanColorUtils;
import com.iflytek.report.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 自主扩题
 */
public class FreeFragment extends AbstractGroupQuestionFragment {
    /**
     * Bundle key for the question ids that newInstance stores and initArguments reads.
     */
    protected final static String KEY_QUESTION_IDS = "key_question_ids";
    /**
     * The number of extra questions to generate. It starts at 3 and tracks the count field. An
     * empty field sets it to -1.
     */
    protected int expandCount = 3;
    protected RelativeLayout editCountLayout;
    protected View editCountLine;
    protected TextView topicCountText;
    protected EditText countEditText;
    protected TextView stateText;
    /**
     * Questions picked on the previous screen. refreshSummary and submit read its size, so it must
     * not be null.
     */
    protected ArrayList<String> questionIds;
    TextView paperModeText;
    ArrayList<BottomPopupEntity> popupItems = new ArrayList<>();

    public static FreeFragment newInstance(ReportEntity reportEntity, ArrayList<String> questionIds) {
        Bundle args = new Bundle();
        args.putParcelable("key_entity", reportEntity);
        args.putStringArrayList(KEY_QUESTION_IDS, questionIds);
        FreeFragment fragment = new FreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        questionIds = bundle.getStringArrayList(KEY_QUESTION_IDS);
        popupItems.add(new BottomPopupItemEntity("错题重做", PaperMode.MODE_REDO, 0));
        popupItems.add(new BottomPopupItemEntity("错题拓展", PaperMode.MODE_EXPAND, 0));
        popupItems.add(new BottomPopupItemEntity("错题重做+错题拓展", PaperMode.MODE_TWO, 0));
        // The cancel entry has the value -1 and a different last argument from the three mode
        // entries.
        popupItems.add(new BottomPopupItemEntity("取消", -1, 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_free;
    }

    @Override
    protected void initViews() {
        countEditText = (EditText) rootView.findViewById(R.id.edit_count);
        topicCountText = (TextView) rootView.findViewById(R.id.chose_topic_count);
        stateText = (TextView) rootView.findViewById(R.id.chose_state_tv);
        paperModeText = (TextView) rootView.findViewById(R.id.chose_paper_mode);
        editCountLayout = (RelativeLayout) rootView.findViewById(R.id.edit_count_rl);
        editCountLine = rootView.findViewById(R.id.edit_count_line);
        // The count editor is hidden until the combined mode is chosen, through
        // updateEditVisibility.
        editCountLayout.setVisibility(View.GONE);
        editCountLine.setVisibility(View.GONE);
        refreshSummary();
    }

    protected void refreshSummary() {
        // The label reads "继续选题" when there are ids and "去选题" when there are none. The count
        // follows in its own color, for example "已选：" then "5" then " 题".
        stateText.setText(questionIds.size() > 0 ? "继续选题" : "去选题");
        SpannableStringBuilder sb = SpanColorUtils.colorSpannable("已选：", "#262729");
        sb.append(SpanColorUtils.colorSpannable(questionIds.size() + "", "#3FC1C6"));
        sb.append(SpanColorUtils.colorSpannable(" 题", "#262729"));
        topicCountText.setText(sb);
    }

    @Override
    protected void bindListeners() {
        // Questions are picked on the common-problem list this screen was opened from.
        rootView.findViewById(R.id.chose_rl).setOnClickListener(new FinishClickListener(this));
        paperModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow(getContext()).withOutsideTouchable(true).setEntities(popupItems).setOnItemEntityListener(new BottomAdapter.OnItemEntityListener() {
                    @Override
                    public void onItemEntity(BottomPopupEntity entity) {
                        // Choosing a mode applies it at once. The field, the label and the editor
                        // visibility change, and then submit runs with the new mode.
                        paperMode = (PaperMode) entity.getValue();
                        paperModeText.setText(entity.getName());
                        updateEditVisibility();
                        submit();
                    }
                }).showAtBottom(rootView);
            }
        });
        setupCountInput();
    }

    protected void setupCountInput() {
        rootView.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只在模式为全部时才响应加减号
                if (paperMode == PaperMode.MODE_TWO) {
                    // expandCount takes the int that ViewUtils returns for the edited field.
                    expandCount = ViewUtils.decrementCount(countEditText, 1);
                }
            }
        });
        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只在模式为全部时才响应加减号
                if (paperMode == PaperMode.MODE_TWO) {
                    expandCount = ViewUtils.incrementCount(countEditText, 100, 1);
                }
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
                    // An empty field is stored as -1. submit blocks this case except in redo mode,
                    // where -1 is what gets sent.
                    expandCount = -1;
                } else {
                    expandCount = Integer.valueOf(trim);
                }
            }
        });
        // Setting the text runs the watcher above, so expandCount is read back from the field,
        // which starts at 3.
        countEditText.setText(String.valueOf(expandCount));
    }

    protected void updateEditVisibility() {
        // Only the combined mode shows the count editor and its divider line.
        int visible = paperMode == PaperMode.MODE_TWO ? View.VISIBLE : View.GONE;
        editCountLayout.setVisibility(visible);
        editCountLine.setVisibility(visible);
    }

    public void submit() {
        // Without ids, nothing is sent and only a toast appears.
        if (questionIds == null || questionIds.size() == 0) {
            CustomToast.showShort(getContext(), "请添加题目");
            return;
        }
        // For example, ids a and b become the JSON ["a","b"].
        String idsJson = new Gson().toJson(questionIds);
        // The count must be filled in unless the mode is redo, which does not use it.
        if (!TextUtils.isEmpty(countEditText.getText().toString()) || paperMode == PaperMode.MODE_REDO) {
            onResponseMessage(0, idsJson, null);
        } else {
            CustomToast.showShort(getContext(), "请输入拓展题数量");
        }

    }

    @Override
    protected void onResponseMessage(int requestCode, String topicIdsJson, String kpsMsg) {
        showLoading();
        // Sends the subject, section, mode tag, expandCount, id JSON and kpsMsg. Loading stays up
        // until GeneratePaperHandler dismisses it.
        ReportManager.getInstance().getReportService().productHomeworkByType(getContext(), this.subjectId, this.sectionId, requestCode, this.paperMode.tag,
            this.expandCount, topicIdsJson, kpsMsg, new GeneratePaperHandler(this));
    }

    static class FinishClickListener implements View.OnClickListener {
        final FreeFragment fragment;

        FinishClickListener(FreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FragmentActivity fragmentActivity = this.fragment.getActivity();
            if (fragmentActivity != null) {
                // Closing the activity returns to the screen where the questions were picked.
                fragmentActivity.finish();
            }
        }
    }

    private static class PaperModeClickListener implements View.OnClickListener {
        final FreeFragment fragment;

        PaperModeClickListener(FreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            new BottomPopupWindow(this.fragment.getContext()).withOutsideTouchable(true).setEntities(this.fragment.popupItems).setOnItemEntityListener(new PaperModeSelectListener(this)).showAtBottom(this.fragment.rootView);
        }

        private static class PaperModeSelectListener implements BottomAdapter.OnItemEntityListener {
            final PaperModeClickListener clickListener;

            PaperModeSelectListener(PaperModeClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onItemEntity(BottomPopupEntity entity) {
                this.clickListener.fragment.paperModeText.setText(entity.getName());
                // Applies the mode and the editor visibility but does not submit, unlike the
                // inline listener in bindListeners.
                this.clickListener.fragment.paperMode = (PaperMode) entity.getValue();
                this.clickListener.fragment.updateEditVisibility();
            }
        }
    }

    private static class MinusClickListener implements View.OnClickListener {
        final FreeFragment fragment;

        MinusClickListener(FreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Stops at 0. The field shows the new value with the cursor at the end.
            if (this.fragment.expandCount > 0) {
                FreeFragment freeFragment = this.fragment;
                freeFragment.expandCount = freeFragment.expandCount - 1;
                this.fragment.countEditText.setText(String.valueOf(this.fragment.expandCount));
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }
    }

    private static class PlusClickListener implements View.OnClickListener {
        final FreeFragment fragment;

        PlusClickListener(FreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Stops at 3.
            if (this.fragment.expandCount < 3) {
                FreeFragment freeFragment = this.fragment;
                freeFragment.expandCount = freeFragment.expandCount + 1;
                this.fragment.countEditText.setText(String.valueOf(this.fragment.expandCount));
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }
    }

    private static class ExpandCountWatcher implements TextWatcher {
        final FreeFragment fragment;

        ExpandCountWatcher(FreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A leading zero is replaced with "1", so "05" becomes "1". setText runs the watcher
            // again on the new text.
            if (s.length() > 0 && s.toString().startsWith("0")) {
                this.fragment.countEditText.setText("1");
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
            // Values above 3 are cut to "3", so "7" becomes "3".
            if (s.length() > 0 && Integer.parseInt(s.toString()) > 3) {
                this.fragment.countEditText.setText("3");
                this.fragment.countEditText.setSelection(this.fragment.countEditText.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                // An empty field counts as 0 here, and the minus icon is dimmed.
                this.fragment.expandCount = 0;
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
                return;
            }
            int count = Integer.parseInt(s.toString());
            if (count > 3) {
                count = 3;
            }
            this.fragment.expandCount = count;
            // Dims the minus icon at 1 or below and the plus icon at 3. Between the two, both are
            // fully visible.
            if (this.fragment.expandCount <= 1) {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(0.5f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
            } else if (this.fragment.expandCount >= 3) {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(0.5f);
            } else {
                this.fragment.rootView.findViewById(R.id.img_minus).setAlpha(1.0f);
                this.fragment.rootView.findViewById(R.id.img_add).setAlpha(1.0f);
            }
        }
    }

    private static class GeneratePaperHandler implements BaseResponseHandler.CommonHandler {
        final FreeFragment fragment;

        GeneratePaperHandler(FreeFragment fragment) {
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
