/*
 * Shows a regular homework's answer card: newInstance packs a practice model and a top model into
 * the arguments, initData reads the practice model back and flattens it into a list of card
 * models, and initView puts that list into a vertical list under a styled header. The card list is
 * built and handed to the adapter in initData, so initView depends on initData having run first.
 * The adapter then picks a holder for each card model by its type.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.adapter.CardAdapter;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.PracticeModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.TopModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.BaseCardModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.DividerModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.JudgeModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.SelectionModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.SubjectiveModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.TitleModel;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规作业详情
 */
public class PracticeDetailFragment extends AbstractHomeworkDetailFragment {

    /**
     * Argument key for the practice model; newInstance writes it and initData reads it back, so
     * both must use this constant.
     */
    private static final String PRACTICE_KEY = "KEY_PRACTICE_MODEL";

    private PracticeModel practiceModel;
    private EasyRecyclerView recyclerView;
    private TextView answerCardView;
    /**
     * Flat, ordered card list: for each group a title, then one card per question, then a divider
     * unless it is the last group.
     */
    private List<BaseCardModel> cards;
    private CardAdapter cardAdapter;

    public static PracticeDetailFragment newInstance(PracticeModel practiceModel, TopModel statisticsModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PRACTICE_KEY, practiceModel);
        // The top model goes under a literal key that this class never reads back; only the
        // practice model is read in initData.
        bundle.putParcelable("KEY_TOP_MODEL", statisticsModel);
        PracticeDetailFragment practiceDetailFragment = new PracticeDetailFragment();
        practiceDetailFragment.setArguments(bundle);
        return practiceDetailFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_card_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // Must come before bindContent, which walks practiceModel.mainList; the adapter is created
        // only after cards is filled, so it starts with the full list.
        practiceModel = getArguments().getParcelable(PRACTICE_KEY);
        bindContent();
        cardAdapter = new CardAdapter(mActivity);
        cardAdapter.addAll(cards);
    }

    private void bindContent() {
        // Rebuilt from scratch on each call, so repeated runs do not duplicate cards. Example: two
        // groups with two questions and one question give title, question, question, divider,
        // title, question, which is six cards with no trailing divider.
        cards = new ArrayList<>();
        for (int i = 0; i < practiceModel.mainList.size(); i++) {
            // 题型
            PracticeModel.MainPracticeModel mainPracticeModel = practiceModel.mainList.get(i);

            //创建标题，每个大类只包含一个标题
            TitleModel titleModel = new TitleModel();
            // The title keeps the number of questions actually listed in this group, while the
            // question cards below take the group's own optionCount field.
            titleModel.optionCount = CommonUtils.getCollectionSize(mainPracticeModel.opts);
            titleModel.sort = mainPracticeModel.sort;
            titleModel.totalScore = mainPracticeModel.totalScore;
            titleModel.bigType = mainPracticeModel.type;
            cards.add(titleModel);

            // A group with no questions still gets its title and, unless it is last, its divider;
            // continue skips the per-question loop.
            if (CommonUtils.isEmpty(mainPracticeModel.opts)) {
                if (i != practiceModel.mainList.size() - 1) {
                    cards.add(new DividerModel());
                }
                continue;
            }

            // 题干
            for (PracticeModel.OptionPracticeModel optionPracticeModel : mainPracticeModel.opts) {
                // Choice questions store the answer as a zero-based option index and judge
                // questions as 0 or 1. Every other type becomes a subjective card that holds only
                // its sort.
                if (QuestionTypeHelper.isChoice(optionPracticeModel.type)) {
                    SelectionModel selectionModel = new SelectionModel();
                    selectionModel.optionCount = mainPracticeModel.optionCount;
                    selectionModel.sort = optionPracticeModel.sort;
                    // An empty answer becomes -1. Otherwise only the first character is used, so
                    // "C" gives 67 - 65 = 2, and "AC" keeps only A, giving 0.
                    if (StringUtils.isEmpty(optionPracticeModel.answer)) {
                        selectionModel.answer = -1;
                    } else {
                        //答案是A,B,C,D     获取正确答案只需知道A的ASCII码即可
                        selectionModel.answer = optionPracticeModel.answer.charAt(0) - 65;
                    }
                    cards.add(selectionModel);
                } else if (QuestionTypeHelper.isJudge(optionPracticeModel.type)) {
                    JudgeModel judgeModel = new JudgeModel();
                    judgeModel.optionCount = mainPracticeModel.optionCount;
                    judgeModel.sort = optionPracticeModel.sort;

                    // Only the exact strings A and B map to 0 and 1; anything else, including null
                    // or lowercase, gives -1, because the constant-first equals never throws.
                    if ("A".equals(optionPracticeModel.answer)) {
                        judgeModel.answer = 0;
                    } else if ("B".equals(optionPracticeModel.answer)) {
                        judgeModel.answer = 1;
                    } else {
                        judgeModel.answer = -1;
                    }
                    cards.add(judgeModel);
                } else {
                    SubjectiveModel subjectiveModel = new SubjectiveModel();
                    subjectiveModel.sort = optionPracticeModel.sort;
                    cards.add(subjectiveModel);
                }
            }

            // 添加分割线
            if (i != practiceModel.mainList.size() - 1) {
                // Dividers go only between groups, never after the last one.
                cards.add(new DividerModel());
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (EasyRecyclerView) $(R.id.rv_practice_list);
        answerCardView = (TextView) $(R.id.tv_answer_card);
        SpannableStringBuilderCompact braftEditorCompact = new SpannableStringBuilderCompact();
        braftEditorCompact.append("答题卡 ", new ForegroundColorSpan(Color.parseColor("#FF262729")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The header label is four characters including its trailing space, so spans 0 to 4 cover
        // just that label; the question count and total score appended after it in parentheses
        // stay unstyled.
        braftEditorCompact.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_30)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        braftEditorCompact.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        braftEditorCompact.append("(").append(String.valueOf(practiceModel.totalCount)).append("题,满分").append(String.valueOf(practiceModel.totalScore)).append("分)");
        answerCardView.setText(braftEditorCompact);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // cardAdapter was created in initData; setting it here shows the cards built by
        // bindContent.
        recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public void initEvent() {
        // Disables the list view; no click handling is set up for the cards here.
        recyclerView.setEnabled(false);
    }
}
