/*
 * Renders one knowledge-point mastery card. The mastery rate picks a color tier that drives the
 * card's outline and a translucent fill bar. The bar's height grows from the bottom in proportion
 * to progressRate. The card also shows the rate as a percentage, a rise or fall arrow with the
 * change amount, and counts of weak students and frequent mistakes. The change figure and arrow
 * appear only when the change is positive.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KpMasteryViewHolder extends BaseViewHolder {

    private TextView titleText, masteryRateText, changeRateText;
    private TextView weakCountText, highWrongText;
    private ImageView improveIcon;
    private View progressView;

    public KpMasteryViewHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(R.id.tv_title);
        masteryRateText = itemView.findViewById(R.id.tv_mastery_rate);
        improveIcon = itemView.findViewById(R.id.iv_is_improve);
        changeRateText = itemView.findViewById(R.id.tv_change_rate);
        weakCountText = itemView.findViewById(R.id.tv_weak_student_count);
        highWrongText = itemView.findViewById(R.id.tv_high_wrong_count);
        progressView = itemView.findViewById(R.id.v_progress_mastery_rate);
    }

    public void bindData(KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean data) {
        if (data != null) {
            ((GradientDrawable) itemView.getBackground().mutate()).setStroke(1, getMasteryColor(data.anchorMastryRate, "FF"));
            GradientDrawable progressDrawable = (GradientDrawable) progressView.getBackground().mutate();
            float radius = getContext().getResources().getDimension(R.dimen.dimen_10);
            // A partial bar rounds only its bottom two corners, because the first four radii, the
            // top-left and top-right pairs, are zero. A full bar rounds all four.
            if (data.progressRate < 1f) {
                progressDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            } else {
                progressDrawable.setCornerRadius(radius);
            }
            progressDrawable.setColor(getMasteryColor(data.anchorMastryRate, "1A"));
            float progressHeight = getContext().getResources().getDimension(R.dimen.dimen_190);
            // Example: progressRate 0.5 gives half of dimen_190, truncated to an int. Aligned to
            // the parent's bottom, the bar fills upward.
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (progressHeight * data.progressRate));
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            progressView.setLayoutParams(progressParams);

            titleText.setText(data.anchorName);
            masteryRateText.setText(StringUtils.convertPercentLittleSuffixNoDotZero(data.anchorMastryRate, 0.6f));
            ImgLoader.INSTANCE.loadImage(data.masteryImprove ? R.mipmap.tea_ic_improve_arrow : R.mipmap.ic_decline_arrow, improveIcon);
            changeRateText.setText(StringUtils.formatDoubleWithoutDotZero(data.anchorMastryFloatRate, "0%"));
            // A change of zero or below hides both the figure and the arrow, so the arrow set just
            // above only shows for a positive change.
            changeRateText.setVisibility(data.anchorMastryFloatRate > 0 ? View.VISIBLE : View.GONE);
            improveIcon.setVisibility(data.anchorMastryFloatRate > 0 ? View.VISIBLE : View.GONE);
            changeRateText.setTextColor(getChangeColor(data.anchorMastryFloatRate, data.masteryImprove));
            weakCountText.setText(StringUtils.convertInt(data.weakStuCount));
            highWrongText.setText(StringUtils.convertInt(data.mistakesCount));
        }
    }

    @Override
    public void setData(Object data) {
        bindData((KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean)data);
    }

    @ColorInt
    private int getMasteryColor(double masteryRate, String alpha) {
        String colorString;
        if (masteryRate < 0) {
            colorString = "#" + alpha + "A7B2BC";
        } else if (masteryRate < 0.35) {
            colorString = "#" + alpha + "FF5050";
        } else if (masteryRate < 0.65) {
            colorString = "#" + alpha + "FFAD10";
        } else {
            colorString = "#" + alpha + "00CC56";
        }
        return Color.parseColor(colorString);
    }

    @ColorInt
    private int getChangeColor(double changeRate, boolean isImprove) {
        return changeRate > 0 ? Color.parseColor(isImprove ? "#FF05c1ae" : "#FFFF5050") : Color.BLACK;
    }
}
