/*
 * Shows a subjective question that a student has revised. It puts the original answer photos and
 * the revision photos in two grids, each ordered by sortOrder. Like the other answer views, the
 * option bean travels through the fragment arguments and initData must run before initView.
 * initView also sets the header and the score, a pass or no-pass stamp from isAdopt, and an
 * optional comment audio clip with its duration. The audio view is kept in a field so that onPause
 * and onDestroy can release it.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * description：订正主观题
 */
public class RevisingSubjectiveQuestionFragment extends BaseMvpFragment {
    /**
     * Read back by initData; both must use the same key.
     */
    private static final String argumentKey = "optionListBean";
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean;
    /**
     * Kept as a field, not a local, because onPause and onDestroy release its audio.
     */
    private AudioPlayView audioPlayView;
    private View lineView;

    /**
     * newInstance
     *
     * @param optionListBean 答题集合
     * @return 返回对象
     */
    public static RevisingSubjectiveQuestionFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(argumentKey, optionListBean);
        RevisingSubjectiveQuestionFragment fragment = new RevisingSubjectiveQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_stu_fragment_revising_subjective;
    }

    @Override
    public void initData() {
        // getArguments() is null when newInstance was not used, which makes this throw.
        optionListBean = getArguments().getParcelable(argumentKey);
    }

    @Override
    public void initView() {
        TextView questionScoreText = (TextView) $(R.id.tv_question_score);
        AllSizeGridView qgvRevisingAfter = $(R.id.qgv_revising_after);
        AllSizeGridView qgvRevisingBefore = $(R.id.qgv_revising_before);
        TextView noDoText = $(R.id.tv_no_do);
        audioPlayView = $(R.id.audio_view);
        TextView scoreText = $(R.id.tv_score);
        LinearLayout scoreLayout = $(R.id.rl_stu_score);
        ImageView scoreStatusImg = $(R.id.img_score_status);
        LinearLayout rightAnswerLayout = $(R.id.ll_right_answer);
        lineView = $(R.id.view_line);

        // Each grid has its own adapter, so the before and after image lists stay separate.
        QuestionAdapter questionAdapterBefore = new QuestionAdapter(getActivity());
        ((AllSizeGridView) qgvRevisingBefore).setAdapter(questionAdapterBefore);

        QuestionAdapter questionAdapterAfter = new QuestionAdapter(getActivity());
        ((AllSizeGridView) qgvRevisingAfter).setAdapter(questionAdapterAfter);
        // Hides the audio view's delete control.
        audioPlayView.setDeleteAudioPlayViewVisible(false);
        TextView type = (TextView) $(R.id.tv_type);
        if (!TextUtils.isEmpty(optionListBean.getSortTitle())) {
            type.setText(optionListBean.getWholeSort() + "." + optionListBean.getSortTitle());
        }
        // -1.0 marks an unknown full score, shown as "--".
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
        //isAdopt：1 通过，2 不通过，其他不显示
        if (optionListBean.getIsAdopt() == 2) {

            scoreStatusImg.setImageResource(R.mipmap.teac_stu_ic_answer_no_pass);

            scoreStatusImg.setVisibility(View.VISIBLE);
        } else if (optionListBean.getIsAdopt() == 1) {
            scoreStatusImg.setImageResource(R.mipmap.teac_stu_ic_answer_pass);
            scoreStatusImg.setVisibility(View.VISIBLE);

        } else {
            scoreStatusImg.setVisibility(View.INVISIBLE);
        }
        // Without a comment audio URL, the divider and the layout holding the audio are hidden.
        // With one, the duration is multiplied by 1000 before initData, e.g. 12 becomes 12000; a
        // value of -1 or below passes 0.
        if (TextUtils.isEmpty(optionListBean.getCommentAudio())) {
            lineView.setVisibility(View.GONE);
            rightAnswerLayout.setVisibility(View.GONE);
        } else {
            audioPlayView.setVisibility(View.VISIBLE);
            rightAnswerLayout.setVisibility(View.VISIBLE);
            if (optionListBean.getCommentAudioTime() > -1) {
                audioPlayView.initData(optionListBean.getCommentAudioTime() * 1000, optionListBean.getCommentAudio());
            } else {
                audioPlayView.initData(0, optionListBean.getCommentAudio());
            }
        }
        // The "last" path list is filled from the original answers, and the "recent" one from the
        // revisions.
        List<String> lastAnswerPhotoList = new ArrayList<>();
        List<String> recentAnswerPhotoList = new ArrayList<>();
        List<BigQuestionDetailResponse.ResultBean.QuesResListBean> quesResList = new ArrayList<>();
        List<BigQuestionDetailResponse.ResultBean.QuesResListBean> reviseResList = new ArrayList<>();
        List<BigQuestionDetailResponse.ResultBean.QuesResListBean> recentAnswerPhotoBeans = new ArrayList<>();
        List<BigQuestionDetailResponse.ResultBean.QuesResListBean> lastAnswerPhotoBeans = new ArrayList<>();
        // Copies the bean's lists so that sorting does not reorder the bean itself; a null or
        // empty source leaves the copy empty.
        if (!CommonUtils.isEmpty(optionListBean.getAnswerResList())) {
            quesResList.addAll(optionListBean.getAnswerResList());
        }
        if (!CommonUtils.isEmpty(optionListBean.getReviseResList())) {
            reviseResList.addAll(optionListBean.getReviseResList());
        }
        // Ascending by sortOrder, e.g. orders 3, 1, 2 become 1, 2, 3.
        Collections.sort(quesResList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
            @Override
            public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                return resListBean.getSortOrder() - t1.getSortOrder();
            }
        });
        Collections.sort(reviseResList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
            @Override
            public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                return resListBean.getSortOrder() - t1.getSortOrder();
            }
        });
        Collections.sort(recentAnswerPhotoBeans, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
            @Override
            public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                return resListBean.getSortOrder() - t1.getSortOrder();
            }
        });
        Collections.sort(lastAnswerPhotoBeans, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
            @Override
            public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                return resListBean.getSortOrder() - t1.getSortOrder();
            }
        });
        // collectResourcePaths returns the list it fills, so this tests the original photo paths.
        // With none, the "not done" label replaces the before grid.
        if (!CommonUtils.isEmpty(collectResourcePaths(lastAnswerPhotoList, quesResList))) {
            questionAdapterBefore.setImagePaths(lastAnswerPhotoList);
            noDoText.setVisibility(View.GONE);
            qgvRevisingBefore.setVisibility(View.VISIBLE);
        } else {
            noDoText.setVisibility(View.VISIBLE);
            qgvRevisingBefore.setVisibility(View.GONE);
        }
        // The after grid's visibility is not changed here; with no revision paths, its adapter
        // simply gets no paths.
        if (!CommonUtils.isEmpty(collectResourcePaths(recentAnswerPhotoList, reviseResList))) {
            questionAdapterAfter.setImagePaths(recentAnswerPhotoList);
        }
    }

    /**
     * 提取资源路径
     *
     * @param resourcePaths   路径加入的集合
     * @param answerPhotoList 资源集合
     * @return resourcePaths
     */
    private List<String> collectResourcePaths(List<String> resourcePaths, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerPhotoList) {
        // Appends every resource path in the list's current (sorted) order, without filtering null
        // or duplicate values, and returns the same list it was given.
        for (int i = 0; i < answerPhotoList.size(); i++) {
            resourcePaths.add(answerPhotoList.get(i).getResourcePath());
        }
        return resourcePaths;
    }

    @Override
    public void initEvent() {

    }

    /**
     * Whole scores lose the ".0": 3.0 gives "3", and 3.5 stays "3.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before initView has set the field.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases again on destroy, for the case where the fragment is destroyed after being
        // paused.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }
}
