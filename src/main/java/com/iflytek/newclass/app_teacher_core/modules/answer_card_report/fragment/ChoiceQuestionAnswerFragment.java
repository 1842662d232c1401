/*
 * Shows one student's answer to a choice question on an answer-card report. newInstance stores the
 * option bean in the fragment arguments, and initData reads it back; initView needs that bean, so
 * initData must run first. initView fills in the question number and title, the full score and the
 * student's score. It shows the student's answer in upper case or a "not done" label, and red or
 * green right/wrong text. Last, it adds the correct answer as TextViews built at runtime by
 * addAnswerViews.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * description：选择题答题；
 */
public class ChoiceQuestionAnswerFragment extends BaseMvpFragment {
    /**
     * Set only by initData from the arguments; every branch of initView dereferences it, so it
     * must be set before the view is built.
     */
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean;
    /**
     * Shared by newInstance and initData; if the two strings differ, getParcelable returns null
     * and initView fails.
     */
    private static final String argumentKey = "optionListBean";
    private TextView isRightView;
    private List<String> myAnswerList = new ArrayList<>();
    /**
     * Holds at most one entry, the whole correct-answer string; initView clears it first so a
     * rebuilt view does not carry over an earlier entry.
     */
    private List<String> rightAnswerList = new ArrayList<>();
    /**
     * ARGB hex strings for Color.parseColor: green for a right answer, red for a wrong one, dark
     * for the correct-answer text.
     */
    private static final String greenColor = "#FF05C1AE";
    private static final String redColor = "#FFFF673E";
    private static final String darkColor = "#FF262729";
    private TextView myAnswerView;

    /**
     * The bean must be Parcelable; putting it in the arguments rather than a field lets the
     * framework restore it when it recreates the fragment.
     */
    public static ChoiceQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(argumentKey, optionListBean);
        ChoiceQuestionAnswerFragment fragment = new ChoiceQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_stu_fragment_choice_question_answer;
    }

    @Override
    public void initData() {
        // getArguments() is null if the fragment was built without newInstance, so this line would
        // throw.
        optionListBean = getArguments().getParcelable(argumentKey);
    }

    @Override
    public void initView() {
        myAnswerList.clear();
        rightAnswerList.clear();
        TextView type = (TextView) $(R.id.tv_type);
        TextView questionScoreText = (TextView) $(R.id.tv_question_score);
        LinearLayout myAnswerLayout = $(R.id.ll_my_answer);
        LinearLayout rightAnswerLayout = $(R.id.ll_right_answer);
        TextView scoreText = $(R.id.tv_score);
        LinearLayout scoreLayout = $(R.id.rl_stu_score);
        ImageView answerStatusImage = $(R.id.img_answer);
        TextView rightAnswerText = $(R.id.tv_right_answer);
        TextView noDoText = $(R.id.tv_no_do);
        isRightView = $(R.id.tv_is_right);
        myAnswerView = $(R.id.tv_my_answer);
        // The title is only set when sortTitle is non-empty, and it is prefixed with the
        // whole-card number, e.g. wholeSort 3 gives "3." followed by the title.
        if (!TextUtils.isEmpty(optionListBean.getSortTitle())) {
            type.setText(optionListBean.getWholeSort() + "." + optionListBean.getSortTitle());
        }
        // -1.0 is the "no full score" value and shows "--"; the full score is joined as-is, not
        // passed through formatScore.
        if (optionListBean.getTotalScore() != -1.0) {
            questionScoreText.setText("(满分" + optionListBean.getTotalScore() + "分)");
        } else {
            questionScoreText.setText("(满分--分)");
        }
        /*
        isCorrected: true已改 false 未改
        stuScore： 得分
         */
        if (optionListBean.isCorrected()) {
            if (optionListBean.getStuScore() != -1.0) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreText.setText(formatScore(optionListBean.getStuScore()) + "分");
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
        //有回答
        if (!TextUtils.isEmpty(optionListBean.getStuAnswer())) {
            // Upper-cased for display, e.g. "ab" shows as "AB".
            myAnswerView.setText(optionListBean.getStuAnswer().toUpperCase());
            noDoText.setVisibility(View.GONE);
            myAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            //无回答
            noDoText.setVisibility(View.VISIBLE);
            myAnswerLayout.setVisibility(View.GONE);
        }
        //正确答案
        if (!TextUtils.isEmpty(optionListBean.getAnswer())) {
            // The whole answer string is added as one entry, so "AB" becomes one TextView, not one
            // per letter.
            rightAnswerList.add(optionListBean.getAnswer());
        }
        // Both are hidden here, so the icon chosen below stays hidden within this method.
        answerStatusImage.setVisibility(View.GONE);
        rightAnswerText.setVisibility(View.GONE);
        //正确答案展示 是否存在
        if (optionListBean.isRight()) {//正确的情况
            isRightView.setText("回答正确");
            isRightView.setTextColor(Color.parseColor(greenColor));
            answerStatusImage.setImageResource(R.mipmap.teac_stu_ic_stu_free_right);
        } else {//错误的情况
            isRightView.setText("回答错误");
            isRightView.setTextColor(Color.parseColor(redColor));
            answerStatusImage.setImageResource(R.mipmap.teac_stu_ic_stu_free_error);
        }
        // The views are appended to the layout's existing children.
        addAnswerViews(rightAnswerList, rightAnswerLayout, darkColor);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Builds one wrap-content TextView per entry in list order, with upper-cased text, size
     * font_30 and right padding dimen_20 between neighbours. One LayoutParams object is shared by
     * every view.
     */
    private void addAnswerViews(List<String> answerList, LinearLayout viewContainer, String textColor) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < answerList.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(answerList.get(i).toUpperCase());
            // COMPLEX_UNIT_PX because getDimensionPixelOffset has already converted the dimension
            // to pixels; the default sp unit would scale it again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_30));
            textView.setTextColor(Color.parseColor(textColor));
            textView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_20), 0);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(params);
            viewContainer.addView(textView);
        }
    }

    /**
     * Drops a zero fraction for whole numbers: 4.0 gives "4", and 4.5 gives "4.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }
}
