/*
 * Renders one answer-card cell for a scored question: the score text, its color and the card
 * background all come from the same three-way grading of the student's score against the full
 * score. Ungraded items get a grey card and a fixed label. A badge in the corner marks excellent
 * or typical-wrong answers. Tapping the cell reports the question's sort number to the
 * PageChangeListener supplied at construction. Items reach the holder through setData, which casts
 * the adapter's object and forwards to bindData.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PageChangeListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AnsCardScoreViewHolder extends BaseViewHolder {

    private View container;
    private TextView scoreText;
    private ImageView rightTopIcon, audioLabelIcon;
    private TextView sortOrderText;

    /**
     * Receives the sort number of the tapped card; fixed for the holder's lifetime.
     */
    PageChangeListener presenter;

    public AnsCardScoreViewHolder(View itemView, PageChangeListener presenter) {
        super(itemView);

        this.presenter = presenter;
        container = itemView.findViewById(R.id.rl_container);
        scoreText = itemView.findViewById(R.id.tv_score);
        rightTopIcon = itemView.findViewById(R.id.iv_right_top);
        sortOrderText = itemView.findViewById(R.id.tv_sort_order);
        audioLabelIcon = itemView.findViewById(R.id.iv_audio_label);
    }

    public void bindData(final IRStudentReportModel data) {
        if (data != null) {
            // The wrapped payload must be an AnsCardScoreModel, or the cast throws; the adapter
            // has to route only score-card items to this holder.
            final IRStudentReportModel.AnsCardScoreModel originData = (IRStudentReportModel.AnsCardScoreModel) data.data;
            boolean isCorrected = originData.isCorrected;
            scoreText.setText(buildScoreText(isCorrected, originData.stuScore, originData.fullScore));
            scoreText.setTextColor(getScoreColor(isCorrected, originData.stuScore, originData.fullScore));
            container.setBackground(getCardBackground(isCorrected, originData.stuScore, originData.fullScore));
            // Excellent takes precedence: if both flags are set, only the excellent badge shows.
            // The else branch hides the badge so a recycled view does not keep an earlier item's
            // icon.
            if (originData.isExcellent) {
                rightTopIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_excellent));
                rightTopIcon.setVisibility(View.VISIBLE);
            } else if (originData.isTypicalWrong) {
                rightTopIcon.setBackground(getContext().getResources().getDrawable(R.mipmap.ic_typical_wrong));
                rightTopIcon.setVisibility(View.VISIBLE);
            } else {
                rightTopIcon.setVisibility(View.GONE);
            }
            sortOrderText.setText(String.valueOf(originData.sort));

            // A new listener is set on every bind, replacing the old one, so a recycled view
            // always reports the sort of the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onPageChanged(originData.sort);
                }
            });
        }
    }

    @ColorInt
    private int getScoreColor(boolean isCorrected, double stuScore, double fullScore) {
        int color;
        if (isCorrected) {
            if (stuScore <= 0) {
                color = Color.parseColor("#FFFF5050");
            } else if (stuScore > 0 && stuScore < fullScore) {
                color = Color.parseColor("#FFFFC11A");
            } else {
                color = Color.parseColor("#FF00CC56");
            }
        } else {
            color = Color.parseColor("#FF999999");
        }
        return color;
    }

    private SpannableStringBuilder buildScoreText(boolean isCorrected, double stuScore, double fullScore) {
        SpannableStringBuilder scoreStringBuilder;
        if (isCorrected) {
            // The student score becomes the main text and "/" plus the full score the suffix, with
            // the factor 0.75f handed to StringUtils for the suffix.
            scoreStringBuilder = StringUtils.toWithLittleSuffix(StringUtils.formatDoubleWithoutDotZero(stuScore, "0.0"),
                    "/" + StringUtils.formatDoubleWithoutDotZero(fullScore, "0"), 0.75f);
        } else {
            scoreStringBuilder = new SpannableStringBuilder("未批");
        }
        return scoreStringBuilder;
    }

    /**
     * Mirrors getScoreColor's branches so the text color and card background always agree for the
     * same inputs.
     */
    private Drawable getCardBackground(boolean isCorrected, double stuScore, double fullScore) {
        Drawable bg;
        if (isCorrected) {
            if (stuScore <= 0) {
                bg = getContext().getResources().getDrawable(R.drawable.tea_bg_red_ans_card);
            } else if (stuScore > 0 && stuScore < fullScore) {
                bg = getContext().getResources().getDrawable(R.drawable.tea_bg_orange_ans_card);
            } else {
                bg = getContext().getResources().getDrawable(R.drawable.tea_bg_green_ans_card);
            }
        } else {
            bg = getContext().getResources().getDrawable(R.drawable.tea_bg_grey_ans_card);
        }
        return bg;
    }

    @Override
    public void setData(Object data) {
        bindData((IRStudentReportModel) data);
    }
}
