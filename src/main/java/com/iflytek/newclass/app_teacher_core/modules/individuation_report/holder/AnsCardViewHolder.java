/*
 * Renders one answer-card cell for an objectively judged question: an integer result type picks
 * both a result icon and a matching card background. An attachment marker shows only when the item
 * has one, and tapping the cell sends the question's sort number to the PageChangeListener given
 * at construction. setData casts the adapter's object and forwards to bindData.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PageChangeListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AnsCardViewHolder extends BaseViewHolder {

    private View container;
    private ImageView correctIcon, attachmentIcon;
    private TextView sortText;

    PageChangeListener presenter;

    public AnsCardViewHolder(View itemView, PageChangeListener presenter) {
        super(itemView);

        this.presenter = presenter;
        container = itemView.findViewById(R.id.rl_container);
        correctIcon = itemView.findViewById(R.id.iv_is_correct);
        attachmentIcon = itemView.findViewById(R.id.iv_attachment);
        sortText = itemView.findViewById(R.id.tv_sort_order);
    }

    public void bindData(final IRStudentReportModel data) {
        if (data != null) {
            // The payload must be an AnsCardModel; any other type makes the cast throw.
            final IRStudentReportModel.AnsCardModel originData = (IRStudentReportModel.AnsCardModel) data.data;
            int resultType = originData.resultType;
            correctIcon.setBackground(getResultIcon(resultType));
            container.setBackground(getResultBackground(resultType));

            attachmentIcon.setVisibility(originData.isHaveAttachment ? View.VISIBLE : View.GONE);
            sortText.setText(String.valueOf(originData.sort));

            // Re-registered on each bind so recycled views report the current item's sort.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onPageChanged(originData.sort);
                }
            });
        }
    }

    /**
     * 1 maps to the correct icon and 2 to the wrong icon; every other value, such as 0 or 3, gets
     * the half-correct icon.
     */
    private Drawable getResultIcon(int resultType) {
        Drawable drawable;
        if (resultType == 1) {
            drawable = getContext().getResources().getDrawable(R.mipmap.tea_ic_correct);
        } else if (resultType == 2) {
            drawable = getContext().getResources().getDrawable(R.mipmap.tea_ic_wrong);
        } else {
            drawable = getContext().getResources().getDrawable(R.mipmap.ic_half_correct);
        }
        return drawable;
    }

    /**
     * Uses the same 1 / 2 / other split as getResultIcon, pairing green with correct, red with
     * wrong and orange with everything else.
     */
    private Drawable getResultBackground(int resultType) {
        Drawable drawable;
        if (resultType == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.tea_bg_green_ans_card);
        } else if (resultType == 2) {
            drawable = getContext().getResources().getDrawable(R.drawable.tea_bg_red_ans_card);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.tea_bg_orange_ans_card);
        }
        return drawable;
    }

    @Override
    public void setData(Object data) {
        bindData((IRStudentReportModel) data);
    }
}
