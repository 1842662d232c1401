/*
 * Shows one focus-list entry from its own layout with the same three fields as
 * FirstFocusClassItemView, but with a different rule for which positions get icon badges.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.DirectorData;
import com.iflytek.report.utils.ValueFormatUtils;

public class OtherFocusClassItemView extends LinearLayout {

    private TextView classNameTv;
    private TextView weakKnowCountTv;
    private TextView commWrongCountTv;
    private ImageView rankIconIv;
    private TextView rankTextTv;

    /**
     * The shorter constructors pass null attributes and a zero style, so inflation happens once in
     * the three-argument form.
     */
    public OtherFocusClassItemView(Context context) {
        this(context, null);
    }

    public OtherFocusClassItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherFocusClassItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.report_adapter_focus_on_class_other_layout, this, true);
        classNameTv = (TextView) this.findViewById(R.id.class_name_tv);
        weakKnowCountTv = (TextView) this.findViewById(R.id.weak_know_count_tv);
        commWrongCountTv = (TextView) this.findViewById(R.id.comm_wrong_count_tv);
        rankIconIv = (ImageView) this.findViewById(R.id.rank_icon_iv);
        rankTextTv = (TextView) this.findViewById(R.id.rank_text_tv);
    }

    /**
     * A null item leaves the earlier content unchanged. Positions 1 and 2 get icon badges;
     * position 0 and positions 3 and up get a one-based number, so position 4 shows "5". The class
     * name is set as is, so a null name shows as empty text rather than a dash.
     */
    public void bindClassItem(DirectorData.ClassInfo classInfo, int position) {
        if (classInfo != null) {
            classNameTv.setText(classInfo.className);
            commWrongCountTv.setText(ValueFormatUtils.valueOrDash(classInfo.commWrongQuesCount));
            weakKnowCountTv.setText(ValueFormatUtils.valueOrDash(classInfo.weakKnowCount));
            if (position == 1) {
                rankIconIv.setVisibility(View.VISIBLE);
                rankTextTv.setVisibility(GONE);
                rankIconIv.setImageResource(R.drawable.report_review_ic_second);
            } else if (position == 2) {
                rankIconIv.setVisibility(View.VISIBLE);
                rankTextTv.setVisibility(GONE);
                rankIconIv.setImageResource(R.drawable.report_review_ic_thrid);
            } else {
                rankIconIv.setVisibility(View.GONE);
                rankTextTv.setVisibility(View.VISIBLE);
                rankTextTv.setText(String.valueOf(position + 1));
            }
        }
    }

}
