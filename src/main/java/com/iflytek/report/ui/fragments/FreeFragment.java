package com.iflytek.report.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
     * Argument key for the ids of the questions already chosen.
     */
    protected final static String KEY_QUESTION_IDS = "key_question_ids";
    /**
     * The number of extension questions. It is -1 while the count field is empty. It starts at 3,
     * which setupCountInput writes into the field.
     */
    protected int expandCount = 3;
    protected RelativeLayout editCountLayout;
    protected View editCountLine;
    protected TextView topicCountText;
    protected EditText countEditText;
    protected TextView stateText;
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
        // Each entry's tag is the PaperMode applied when it is clicked. The last entry is the
        // cancel item.
        popupItems.add(new BottomPopupItemEntity("错题重做", PaperMode.MODE_REDO, 0));
        popupItems.add(new BottomPopupItemEntity("错题拓展", PaperMode.MODE_EXPAND, 0));
        popupItems.add(new BottomPopupItemEntity("错题重做+错题拓展", PaperMode.MODE_TWO, 0));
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
        // The count row stays hidden until MODE_TWO is chosen.
        editCountLayout.setVisibility(View.GONE);
        editCountLine.setVisibility(View.GONE);
        refreshSummary();
    }

    protected void refreshSummary() {
        // questionIds must be non-null here. The label becomes "继续选题" once any id exists, and the
        // count is coloured, as in "已选：5 题".
        stateText.setText(questionIds.size() > 0 ? "继续选题" : "去选题");
        SpannableStringBuilder sb = SpanColorUtils.colorSpannable("已选：", "#262729");
        sb.append(SpanColorUtils.colorSpannable(questionIds.size() + "", "#3FC1C6"));
        sb.append(SpanColorUtils.colorSpannable(" 题", "#262729"));
        topicCountText.setText(sb);
    }

    @Override
    protected void bindListeners() {
        // Questions are picked on the common-problem list this screen was opened from.
        rootView.findViewById(R.id.chose_rl).setOnClickListener(new FreeFragment$1(this));
        paperModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow(getContext()).withOutsideTouchable(true).setEntities(popupItems).setOnItemEntityListener(new BottomAdapter.OnItemEntityListener() {
                    @Override
                    public void onItemEntity(BottomPopupEntity entity) {
                        // Choosing a mode submits straight away.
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
                    // Only MODE_TWO reacts, which is also the only mode in which
                    // updateEditVisibility shows the count row.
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
                // An empty field maps to -1. Any other text is read as an int.
                String trim = s.toString().trim();
                if ("".equals(trim)) {
                    expandCount = -1;
                } else {
                    expandCount = Integer.valueOf(trim);
                }
            }
        });
        // This is set after the watcher is attached, so the watcher also stores the initial value.
        countEditText.setText(String.valueOf(expandCount));
    }

    protected void updateEditVisibility() {
        int visible = paperMode == PaperMode.MODE_TWO ? View.VISIBLE : View.GONE;
        editCountLayout.setVisibility(visible);
        editCountLine.setVisibility(visible);
    }

    public void submit() {
        // At least one question id is required.
        if (questionIds == null || questionIds.size() == 0) {
            CustomToast.showShort(getContext(), "请添加题目");
            return;
        }
        // The ids are sent as a JSON array, such as ["a","b"].
        String idsJson = new Gson().toJson(questionIds);
        // MODE_REDO needs no count. The other modes need a non-empty count field, even while that
        // row is hidden.
        if (!TextUtils.isEmpty(countEditText.getText().toString()) || paperMode == PaperMode.MODE_REDO) {
            onResponseMessage(0, idsJson, null);
        } else {
            CustomToast.showShort(getContext(), "请输入拓展题数量");
        }

    }

    @Override
    protected void onResponseMessage(int requestCode, String topicIdsJson, String kpsMsg) {
        showLoading();
        // submit passes requestCode 0. paperMode.tag and expandCount go with the ids.
        ReportManager.getInstance().getReportService().productHomeworkByType(getContext(), this.subjectId, this.sectionId, requestCode, this.paperMode.tag,
            this.expandCount, topicIdsJson, kpsMsg, new FreeFragment$6(this));
    }
}
