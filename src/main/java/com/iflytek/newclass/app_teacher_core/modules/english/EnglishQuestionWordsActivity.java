/*
 * Lets the teacher pick words from one section and returns the same list, with its selected flags
 * updated, through setResult. Each selected word stands for questionTypeNum questions. selectedNum
 * therefore tracks questions, not words; it starts from the caller's count and is pushed to the
 * adapter after every change. Single toggles arrive from the adapter through
 * SelectNumChangedListener, and the check-all icon selects or clears everything. refreshSelection
 * then rebuilds the counter text and the check-all state from the flags.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionWordsAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;
import com.iflytek.newclass.app_teacher_core.modules.english.other.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示章节的可选单词，选择结果通过 setResult 返回
 */
public class EnglishQuestionWordsActivity extends BaseMvpActivity {

    /**
     * Extra keys. WORD_LIST_KEY is used both for the input list and for the returned list.
     */
    public static final String WORD_LIST_KEY = "word_list";
    public static final String SECTION_NAME_KEY = "section_name";
    public static final String QUES_TYPE_NUM_KEY = "ques_type_num";
    public static final String QUES_SELECTED_NUM_KEY = "ques_selected_num";

    private TextView countText;
    private ImageView checkAllImage;
    private RecyclerView recyclerView;
    private TextView okText;

    EnglishQuestionWordsAdapter adapter;

    List<EnglishWordModel> wordList = new ArrayList<>();
    private String sectionName = "";

    /**
     * True when every word is selected. Only refreshSelection sets it, and the check-all click
     * reads it.
     */
    boolean allSelected = false;
    /**
     * Number of questions each selected word adds.
     */
    int questionTypeNum = 0;
    /**
     * Running total of questions, seeded by the caller.
     */
    int selectedNum = 0;

    /**
     * A null activity is ignored. The list is cast to ArrayList so it can travel as a Serializable
     * extra, so callers must pass an ArrayList.
     */
    public static void start(Activity activity, int requestCode, List<EnglishWordModel> wordList, String sectionName, int quesTypeNum, int quesSelectedNum) {
        if (activity != null) {
            Intent intent = new Intent(activity, EnglishQuestionWordsActivity.class);
            intent.putExtra(WORD_LIST_KEY, (ArrayList<EnglishWordModel>) wordList);
            intent.putExtra(SECTION_NAME_KEY, sectionName);
            intent.putExtra(QUES_TYPE_NUM_KEY, quesTypeNum);
            intent.putExtra(QUES_SELECTED_NUM_KEY, quesSelectedNum);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_words;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Relies on the list extra being present, which start always provides.
        wordList.addAll((List<EnglishWordModel>) intent.getSerializableExtra(WORD_LIST_KEY));
        sectionName = intent.getStringExtra(SECTION_NAME_KEY);
        questionTypeNum = intent.getIntExtra(QUES_TYPE_NUM_KEY, 0);
        selectedNum = intent.getIntExtra(QUES_SELECTED_NUM_KEY, 0);
    }

    @Override
    public void initView() {
        countText = $(R.id.tv_num);
        checkAllImage = $(R.id.iv_check_all);
        recyclerView = $(R.id.recycler_view);
        okText = $(R.id.tv_ok);

        adapter = new EnglishQuestionWordsAdapter(this, wordList);
        // The adapter gets the per-word question count and the current question total.
        adapter.setSelectedCount(questionTypeNum);
        adapter.setExtraCount(selectedNum);
        recyclerView.setAdapter(adapter);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        setTitle(sectionName);

        // First draw of the counter and the check-all icon, from the flags already set on the
        // incoming words.
        refreshSelection();
    }

    @Override
    public void initEvent() {
        adapter.setSelectNumChangedListener(new SelectNumChangedListener() {
            @Override
            public void onChanged(boolean plus) {
                // For example, with questionTypeNum 3 and selectedNum 12, selecting a word gives
                // 15 and deselecting one gives 9.
                if (plus) {
                    selectedNum += questionTypeNum;
                } else {
                    selectedNum -= questionTypeNum;
                }
                adapter.setExtraCount(selectedNum);
                refreshSelection();
            }
        });
        checkAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When all words are selected, the icon clears every one of them. Otherwise it
                // selects the rest only if canSelectMore allows the whole batch, never just part
                // of it.
                if (allSelected) {
                    for (EnglishWordModel model : wordList) {
                        if (model.isSelected()) {
                            model.setSelected(false);
                            // Only words that were selected subtract, so the total drops by
                            // exactly their questions.
                            selectedNum -= questionTypeNum;
                        }
                    }
                    adapter.setExtraCount(selectedNum);
                    adapter.notifyDataSetChanged();
                    refreshSelection();
                } else if (canSelectMore()) {
                    for (EnglishWordModel model : wordList) {
                        if (!model.isSelected()) {
                            model.setSelected(true);
                            // Only newly selected words add to the total, so words already
                            // selected are not counted twice.
                            selectedNum += questionTypeNum;
                        }
                    }
                    adapter.setExtraCount(selectedNum);
                    adapter.notifyDataSetChanged();
                    refreshSelection();
                }
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The same list, with flags changed in place, goes back to the caller under the
                // input key.
                intent.putExtra(WORD_LIST_KEY, (ArrayList<EnglishWordModel>) wordList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Counts selected words, not questions, for the "已选（n/total）" label.
     */
    final void refreshSelection() {
        int n = 0;
        for (EnglishWordModel model : wordList) {
            if (model.isSelected()) {
                n++;
            }
        }
        String selectedStr = "已选（" + String.valueOf(n) + "/" + wordList.size() + "）";
        SpannableStringBuilder builder = new SpannableStringBuilder(selectedStr);
        // The first span covers the first len(n)+1 characters, for example three characters when n
        // is 12.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), 0, String.valueOf(n).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the digits of n, which start at index 3 after "已选（". For example, n = 12 colors
        // indices 3 and 4.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), 3, String.valueOf(n).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(builder);

        // An empty list gives n = 0 = size. It then counts as all selected, and the icon shows
        // checked.
        if (n == wordList.size()) {
            allSelected = true;
            checkAllImage.setImageResource(R.drawable.tea_english_icon_checkbox_checked);
        } else {
            allSelected = false;
            checkAllImage.setImageResource(R.drawable.tea_english_icon_checkbox_uncheck);
        }
    }

    // 全选后题目总数不能超过 300
    final boolean canSelectMore() {
        // Counts unselected words. For example, 11 unselected words at 3 questions each plus 270
        // gives 303, which is over the limit, so a toast is shown and nothing is selected.
        int n = 0;
        for (EnglishWordModel model : wordList) {
            if (!model.isSelected()) {
                n++;
            }
        }
        // The cap applies to the total after selection, and a total of exactly 300 still passes.
        if (n * questionTypeNum + selectedNum > 300) {
            ToastHelper.showToast(this, "一次最多布置" + String.valueOf(300) + "道题哦，请老师分批布置吧");
            return false;
        }
        return true;
    }

    /**
     * Registered with the adapter in initEvent. plus tells the handler whether to add or subtract
     * one word's questions.
     */
    public interface SelectNumChangedListener {
        void onChanged(boolean plus);
    }
}
