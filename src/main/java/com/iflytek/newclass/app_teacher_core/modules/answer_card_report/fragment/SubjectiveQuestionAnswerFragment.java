/*
 * Shows one student's answer to a subjective question. newInstance packs an option bean into the
 * fragment arguments, initData unpacks it into optionBean, and initView reads that field to fill
 * the subtitle, full score, student score, comment audio, answer flag and answer-image grid. The
 * image list comes from fillAnswerPaths, which walks the student's answers in sort order and swaps
 * in a revised image wherever a revision has the same sort order. The comment audio player is kept
 * in a field so onPause and onDestroy can release it.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.widget.AllSizeGridView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter.QuestionAdapter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;
import com.iflytek.speech.media.AudioPlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubjectiveQuestionAnswerFragment extends BaseMvpFragment {

    /**
     * Set by initData from the arguments. initView dereferences it without a null check, so the
     * argument must be present.
     */
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private static final String ARG_KEY = "optionListBean";
    private AudioPlayView audioPlayView;
    /**
     * Per-answer match flag written by fillAnswerPaths. After the inner loop it is true only when
     * a revision with the same sort order was found for the current answer.
     */
    private boolean reviseMatched = false;

    /**
     * Stores the bean as a Parcelable under ARG_KEY so initData can read it back. The framework
     * keeps the arguments when the fragment is recreated.
     */
    public static SubjectiveQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_KEY, bean);
        SubjectiveQuestionAnswerFragment fragment = new SubjectiveQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_stu_fragment_subjective_question_answer;
    }

    @Override
    public void initData() {
        optionBean = getArguments().getParcelable(ARG_KEY);
    }

    @Override
    public void initView() {
        audioPlayView = $(R.id.audio_view);
        AllSizeGridView qgvMyAnswer = $(R.id.qgv_my_answer);
        TextView tvType = $(R.id.tv_type);
        TextView tvScore = $(R.id.tv_score);
        ImageView imgScoreStatus = $(R.id.img_score_status);
        TextView tvQuestionScore = $(R.id.tv_question_score);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);
        RelativeLayout rlStuScore = $(R.id.rl_stu_score);
        TextView tvNoDo = $(R.id.tv_no_do);
        /**
         * 子标题
         */
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            // Joins the whole-question number and the subtitle with a dot, so 3 and a subtitle
            // "Essay" give "3.Essay". With an empty subtitle the text stays as laid out.
            tvType.setText(optionBean.getWholeSort() + "." + optionBean.getSortTitle());
        }
        /**
         * 题目分值
         */
        if (optionBean.getTotalScore() != -1) {
            // Reached only when the total is not -1, which marks a missing total; a missing total
            // falls to the dashes branch below.
            tvQuestionScore.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tvQuestionScore.setText("(满分--分)");
        }
        /**
         * 学生该题目的得分
         */
        if (optionBean.isCorrected()) {
            // The score row shows only for a corrected answer whose score is not -1. Both other
            // cases hide it.
            if (optionBean.getStuScore() != -1) {
                rlStuScore.setVisibility(View.VISIBLE);
                // formatScore drops the fraction of whole scores, so 4.0 shows as 4 and 4.5 as
                // 4.5.
                tvScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlStuScore.setVisibility(View.GONE);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }
        // The delete control is hidden before the player is loaded, because here the player is
        // used only for playback.
        audioPlayView.setDeleteAudioPlayViewVisible(false);
        /**
         * 点评音频
         */
        if (!TextUtils.isEmpty(optionBean.getCommentAudio())) {
            llRightAnswer.setVisibility(View.VISIBLE);
            if (optionBean.getCommentAudioTime() > -1) {
                // The stored time is multiplied by 1000 before it is passed, so 12 becomes 12000.
                // Zero passes through as 0, and any negative time also falls back to 0.
                audioPlayView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioPlayView.initData(0, optionBean.getCommentAudio());
            }
        } else {
            llRightAnswer.setVisibility(View.GONE);
        }

        /**
         * 题目状态：AnswerFlag 1 典型错误，2 优秀，其余无状态
         */
        if (optionBean.getAnswerFlag() == 1) {
            imgScoreStatus.setVisibility(View.VISIBLE);
            imgScoreStatus.setImageResource(R.mipmap.teac_stu_ic_answer_typical_error);
        } else if (optionBean.getAnswerFlag() == 2) {
            imgScoreStatus.setVisibility(View.VISIBLE);
            imgScoreStatus.setImageResource(R.mipmap.teac_stu_ic_answer_excellent);
        } else {
            imgScoreStatus.setVisibility(View.GONE);
        }

        /**
         * 学生的答案列表
         */
        if (CommonUtils.isEmpty(optionBean.getAnswerResList())) {
            // With no answer resources, the "not done" text replaces the grid and no adapter is
            // built.
            tvNoDo.setVisibility(View.VISIBLE);
            qgvMyAnswer.setVisibility(View.GONE);
        } else {
            tvNoDo.setVisibility(View.GONE);
            qgvMyAnswer.setVisibility(View.VISIBLE);
            // Sorting works on new lists, so the order of the bean's own lists is left untouched.
            ArrayList<String> imgPathsList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> reviseList = new ArrayList<>();
            if (!CommonUtils.isEmpty(optionBean.getAnswerResList())) {
                answerList.addAll(optionBean.getAnswerResList());
            }
            if (!CommonUtils.isEmpty(optionBean.getReviseResList())) {
                reviseList.addAll(optionBean.getReviseResList());
            }
            // Both lists are put in ascending sort order, so the grid shows images in that order
            // and fillAnswerPaths can match answers to revisions by sort order.
            Collections.sort(answerList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean lhs, BigQuestionDetailResponse.ResultBean.QuesResListBean rhs) {
                    return lhs.getSortOrder() - rhs.getSortOrder();
                }
            });
            Collections.sort(reviseList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean lhs, BigQuestionDetailResponse.ResultBean.QuesResListBean rhs) {
                    return lhs.getSortOrder() - rhs.getSortOrder();
                }
            });
            fillAnswerPaths(imgPathsList, answerList, reviseList);
            if (!CommonUtils.isEmpty(imgPathsList)) {
                QuestionAdapter adapter = new QuestionAdapter(getActivity());
                adapter.setImagePaths(imgPathsList);
                qgvMyAnswer.setAdapter(adapter);
            }
        }
    }

    /**
     * Builds one path per answer, in answer order, and uses a revision's path instead when the
     * revision has the same sort order. For answers with sort orders 1, 2 and 3 and one revision
     * with sort order 2, the result is answer 1, revision 2, answer 3. With no revisions every
     * answer path is used; with no answers nothing is added, even if revisions exist.
     */
    private void fillAnswerPaths(List<String> imgPathsList, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerList, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> reviseList) {
        if (!CommonUtils.isEmpty(reviseList) && !CommonUtils.isEmpty(answerList)) {
            for (int i = 0; i < answerList.size(); i++) {
                for (int j = 0; j < reviseList.size(); j++) {
                    // The first revision with an equal sort order wins, and the break keeps
                    // reviseMatched true. A mismatch on the last revision leaves it false, so the
                    // answer's own path is used.
                    if (answerList.get(i).getSortOrder() == reviseList.get(j).getSortOrder()) {
                        imgPathsList.add(reviseList.get(j).getResourcePath());
                        reviseMatched = true;
                        break;
                    } else {
                        reviseMatched = false;
                    }
                }
                if (!reviseMatched) {
                    imgPathsList.add(answerList.get(i).getResourcePath());
                }
            }
        } else if (CommonUtils.isEmpty(reviseList) && !CommonUtils.isEmpty(answerList)) {
            for (int i = 0; i < answerList.size(); i++) {
                imgPathsList.add(answerList.get(i).getResourcePath());
            }
        }
    }

    /**
     * 整数分值去掉小数部分
     */
    private String formatScore(double f) {
        // A zero remainder means a whole number, printed through an int cast (7.0 gives 7).
        // Otherwise the double's own text is used (7.5 gives 7.5).
        return f % 1.0 == 0 ? String.valueOf((int) f) : String.valueOf(f);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or destroy that happens before initView has assigned the
        // player. The release runs in both callbacks.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    /**
     * Orders resources by ascending sort order and returns the difference of the two values.
     */
    private static class AnswerSortOrderComparator
            implements Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean> {
        final SubjectiveQuestionAnswerFragment fragment;

        AnswerSortOrderComparator(SubjectiveQuestionAnswerFragment outerFragment) {
            fragment = outerFragment;
        }


        @Override
        public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
            return resListBean.getSortOrder() - t1.getSortOrder();
        }
    }

    /**
     * Same ascending sort-order comparison as AnswerSortOrderComparator.
     */
    private static class ReviseSortOrderComparator
            implements Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean> {
        final SubjectiveQuestionAnswerFragment fragment;

        ReviseSortOrderComparator(SubjectiveQuestionAnswerFragment outerFragment) {
            fragment = outerFragment;
        }


        @Override
        public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
            return resListBean.getSortOrder() - t1.getSortOrder();
        }
    }
}
