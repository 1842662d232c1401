/*
 * Fills one analysis row from a WeaknessSolidifyListBean. It builds a count sentence with the
 * number coloured, a source line naming the homework, and a level icon chosen by the count.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class WeakAnalysisViewHolder extends BaseViewHolder {

    private TextView tvWeakNum;

    private TextView tvWeakFrom;

    private TextView tvDecorateWork;

    private ImageView ivWeakLevel;

    /**
     * The base class passes an untyped object, so any element that is not this bean type throws
     * ClassCastException at the cast.
     */
    @Override
    public void setData(Object o) {
        bindData((GetWeakListResponse.ResultBean.WeaknessSolidifyListBean) o);
    }

    public WeakAnalysisViewHolder(View view) {
        super(view);
        tvWeakNum = (TextView) view.findViewById(R.id.tv_weak_num);
        tvWeakFrom = (TextView) view.findViewById(R.id.tv_weak_from);
        tvDecorateWork = (TextView) view.findViewById(R.id.tv_decorate_work);
        ivWeakLevel = (ImageView) view.findViewById(R.id.iv_weak_level);
    }

    public void bindData(GetWeakListResponse.ResultBean.WeaknessSolidifyListBean data) {
        // Calls super.setData rather than this.setData, because calling this.setData would
        // re-enter the override and recurse.
        super.setData(data);

        String weakNumTx = "发现" + data.getWeakCount() + "个薄弱点";
        SpannableString spannableString = new SpannableString(
                weakNumTx);
        // The span runs from index 2 to four characters before the end. Because the fixed prefix
        // has two characters and the fixed suffix has four, it covers exactly the count. Example:
        // a count of 12 gives an 8-character string and a span over indices 2 to 4.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF45653")), 2,
                weakNumTx.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWeakNum.setText(spannableString);
        tvWeakFrom.setText("分析自" + data.getHwName());

        // Counts from 1 to 5 pick level one and 6 to 10 pick level two. Everything else, including
        // 0 and anything above 10, picks level three.
        if (data.getWeakCount() >= 1 && data.getWeakCount() <= 5) {
            ivWeakLevel.setImageResource(R.mipmap.teac_icon_weak_level_one);
        } else if (data.getWeakCount() >= 6 && data.getWeakCount() <= 10) {
            ivWeakLevel.setImageResource(R.mipmap.teac_icon_weak_level_two);
        } else {
            ivWeakLevel.setImageResource(R.mipmap.teac_icon_weak_level_three);
        }
    }
}
