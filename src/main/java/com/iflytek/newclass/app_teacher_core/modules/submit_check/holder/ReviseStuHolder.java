/*
 * Binds one student cell: the name with a tooltip, a circular avatar with a default image, and an
 * optional score. The score is passed through CommonUtils.getNumber with 2. A whole number prints
 * as an integer; otherwise the digits after the dot are appended to the integer and dot in a
 * font_18 span.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.holder;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.ReviseCorrectStuModel;
import com.iflytek.newclass.app_teacher_core.utils.TooltipHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ReviseStuHolder extends BaseViewHolder<Object> {
    private TextView tvScore;
    private TextView tvName;
    private ImageView ivAvatar;
    public ReviseStuHolder(View itemView) {
        super(itemView);
        tvScore = $(R.id.tv_score);
        tvName = $(R.id.tv_name);
        ivAvatar = $(R.id.iv_avatar);
    }

    @Override
    public void setData(Object data) {
        // The cast throws if the adapter gives this holder anything other than a
        // ReviseCorrectStuModel.
        bindModel((ReviseCorrectStuModel) data);
    }

    public void bindModel(ReviseCorrectStuModel stuModel){
        // Stores the model in the base holder before binding the views.
        super.setData(stuModel);
        // 是否展示分数
        if (stuModel.showScore) {
            tvScore.setVisibility(View.VISIBLE);
            // 设置分数
            // float 值截取2位小数
            float stuScore = CommonUtils.getNumber(stuModel.stuScore, 2);
            // 取整数
            int integer = (int) stuScore;
            // 取小数
            float decimal = stuScore - integer;
            // Whole scores skip the span, so 90.0 prints as 90.
            if (decimal > 0f) {
                // 小数部分取分数文本中小数点后的位数（最多 2 位）
                SpannableStringBuilderCompact ssb = new SpannableStringBuilderCompact(integer + ".");

                String decimalStr = stuScore + "";
                // The digits come from the float's string form after the dot. For example, 87.5
                // becomes "87." followed by "5" in the font_18 span.
                decimalStr = decimalStr.substring(decimalStr.indexOf('.') + 1);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                        getContext().getResources().getDimensionPixelSize(R.dimen.font_18));
                ssb.append(decimalStr, absoluteSizeSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvScore.setText(ssb);
            } else {
                tvScore.setText(integer + "");
            }

        } else {
            // Visibility is set in both branches, so a recycled cell never keeps another student's
            // score visible.
            tvScore.setVisibility(View.GONE);
        }
        tvName.setText(stuModel.name);
        TooltipHelper.setTooltip(tvName, stuModel.name);

        // 头像
        ImgLoader.INSTANCE.loadCircleImage(stuModel.avatar, R.mipmap.teac_ico_default_round, ivAvatar);



    }


}
