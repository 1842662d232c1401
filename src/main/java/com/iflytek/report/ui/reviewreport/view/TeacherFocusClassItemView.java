/*
 * Shows one ranked focus entry for the teacher report: a one-based rank drawn as a medal for ranks
 * 1 to 3 or as a number otherwise, the class-subject name, and three counts shown as a dash when
 * missing. The tablet or phone medal for ranks 2 and 3 is picked by checking what the inflated
 * layout contains.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_TeacherData;
import com.iflytek.report.utils.ValueFormatUtils;

public class TeacherFocusClassItemView extends LinearLayout {
    private TextView rankNumTv, classNameTv, weakNumTv, wrongNumTv, downNumTv;
    private ImageView rankImageView;

    public TeacherFocusClassItemView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the other item views, this inflates through the system LayoutInflater service and has
     * no constructor taking defStyleAttr.
     */
    public TeacherFocusClassItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.review_report_teacher_focusclass_item, this);

        rankImageView = (ImageView) findViewById(R.id.rank_img_view);
        rankNumTv = (TextView) this.findViewById(R.id.rank_num_view);
        classNameTv = (TextView) this.findViewById(R.id.class_name_view);
        weakNumTv = (TextView) this.findViewById(R.id.weak_num_view);
        wrongNumTv = (TextView) this.findViewById(R.id.wrong_num_view);
        downNumTv = (TextView) this.findViewById(R.id.down_num_view);
    }

    /**
     * rank is one-based, unlike the zero-based positions in the other item views. focusClassInfo
     * is read without a null check, so it must not be null.
     */
    public void bindData(int rank, HttpEntity_TeacherData.FocusClassInfo focusClassInfo) {
        // The device form comes from the inflated layout itself: only a layout containing
        // pad_content counts as a tablet.
        boolean isPad = (findViewById(R.id.pad_content) != null);
        switch (rank) {
            case 1:
                rankImageView.setVisibility(VISIBLE);
                // Rank 1 uses the same drawable on both device forms, and the medal is set as the
                // background, not the image source.
                rankImageView.setBackgroundResource(R.drawable.report_master_ranking_first);
                rankNumTv.setVisibility(GONE);
                break;
            case 2:
                rankImageView.setVisibility(VISIBLE);
                if (isPad) {
                    rankImageView.setBackgroundResource(R.drawable.report_master_ranking_second_pad);
                } else {
                    rankImageView.setBackgroundResource(R.drawable.report_master_ranking_second);
                }
                rankNumTv.setVisibility(GONE);
                break;
            case 3:
                rankImageView.setVisibility(VISIBLE);
                if (isPad) {
                    rankImageView.setBackgroundResource(R.drawable.report_master_ranking_third_pad);
                } else {
                    rankImageView.setBackgroundResource(R.drawable.report_master_ranking_third);
                }
                rankNumTv.setVisibility(GONE);
                break;
            // Any other rank, 0 and negatives included, shows its number as text, so rank 4
            // displays "4".
            default:
                rankImageView.setVisibility(GONE);
                rankNumTv.setVisibility(VISIBLE);
                rankNumTv.setText(rank + "");
                break;
        }
        classNameTv.setText(focusClassInfo.classSubjectName);
        weakNumTv.setText(ValueFormatUtils.valueOrDash(focusClassInfo.weakKnowCount));
        wrongNumTv.setText(ValueFormatUtils.valueOrDash(focusClassInfo.commWrongQuesCount));
        downNumTv.setText(ValueFormatUtils.valueOrDash(focusClassInfo.sharpFallStuCount));
    }
}
