/*
 * Shows one student's answer to a true/false question on an answer-card report. newInstance stores
 * the option bean in the arguments; initData reads it back before initView uses it. The header,
 * full-score and student-score logic matches the choice-question view. Answers appear as icons:
 * "A" maps to the right icon and "B" to the error icon, both for the student's answer and for the
 * correct answer. A "not done" label replaces the student's answer row when no answer exists.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;

/**
 * description：判断题答题；
 */
public class JudgeQuestionAnswerFragment extends BaseMvpFragment {
    /**
     * Filled by initData; initView dereferences it throughout.
     */
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean;
    /**
     * Must match the key read in initData, or getParcelable returns null.
     */
    private static final String argumentKey = "optionListBean";
    private TextView isRightView;

    public static JudgeQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(argumentKey, optionListBean);
        JudgeQuestionAnswerFragment fragment = new JudgeQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_stu_fragment_judge_question;
    }

    @Override
    public void initData() {
        // Throws if the fragment was created without arguments, as when newInstance is bypassed.
        optionListBean = getArguments().getParcelable(argumentKey);
    }

    @Override
    public void initView() {
        ImageView myAnswerImage = $(R.id.img_my_answer);
        ImageView rightAnswerImage = $(R.id.img_right_answer);
        TextView scoreText = $(R.id.tv_judge_score);
        TextView questionScoreText = $(R.id.tv_question_score);
        RelativeLayout scoreLayout = $(R.id.rl_stu_score);
        ImageView answerStatusImage = $(R.id.img_answer);
        TextView rightAnswerText = $(R.id.tv_no_public);
        TextView noDoText = $(R.id.tv_no_do);
        isRightView = $(R.id.tv_is_right);
        LinearLayout myAnswerLayout = $(R.id.ll_mine_answer);
        TextView type = (TextView) $(R.id.tv_type);
        // Sets "wholeSort.sortTitle" only when the title is non-empty; otherwise the layout's text
        // remains.
        if (!TextUtils.isEmpty(optionListBean.getSortTitle())) {
            type.setText(optionListBean.getWholeSort() + "." + optionListBean.getSortTitle());
        }
        // -1.0 means no full score and is shown as "--".
        if (optionListBean.getTotalScore() != -1.0) {
            questionScoreText.setText("(满分" + optionListBean.getTotalScore() + "分)");
        } else {
            questionScoreText.setText("(满分--分)");
        }
        /*
        isCorrected: true已改 false 未改
        stuScore： 得分
         */
        if (optionListBean.isCorrected() && optionListBean.getStuScore() != -1.0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreText.setText(formatScore(optionListBean.getStuScore()) + "分");
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
        //有回答
        if (!TextUtils.isEmpty(optionListBean.getStuAnswer())) {
            noDoText.setVisibility(View.GONE);
            myAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            //无回答
            noDoText.setVisibility(View.VISIBLE);
            myAnswerLayout.setVisibility(View.GONE);
        }
        // The status icon and the label are always hidden here, while the correct-answer icon is
        // always shown.
        answerStatusImage.setVisibility(View.GONE);
        rightAnswerText.setVisibility(View.GONE);
        rightAnswerImage.setVisibility(View.VISIBLE);
        //正确答案展示 是否存在
        if (optionListBean.isRight()) {//正确的情况
            isRightView.setText("回答正确");
            isRightView.setTextColor(Color.parseColor("#FF05C1AE"));
            answerStatusImage.setImageResource(R.mipmap.teac_stu_ic_stu_free_right);
            // TextUtils.equals is exact and case-sensitive, so "a", an empty answer or null
            // matches neither branch, and the layout's default image stays.
            if (TextUtils.equals("A", optionListBean.getStuAnswer())) {
                myAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionListBean.getStuAnswer())) {
                myAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_error);
            }
        } else {//错误的情况
            isRightView.setText("回答错误");
            isRightView.setTextColor(Color.parseColor("#FFFF673E"));
            answerStatusImage.setImageResource(R.mipmap.teac_stu_ic_stu_free_error);
            if (TextUtils.equals("A", optionListBean.getStuAnswer())) {
                myAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionListBean.getStuAnswer())) {
                myAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_error);
            }
        }
        // Same mapping for the correct answer; any value other than "A" or "B" leaves the icon
        // unchanged.
        if (TextUtils.equals("A", optionListBean.getAnswer())) {
            rightAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_right);
        } else if (TextUtils.equals("B", optionListBean.getAnswer())) {
            rightAnswerImage.setImageResource(R.mipmap.teac_stu_ic_no_public_error);
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Whole numbers lose the ".0" (5.0 gives "5"), while 2.5 stays "2.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

}
