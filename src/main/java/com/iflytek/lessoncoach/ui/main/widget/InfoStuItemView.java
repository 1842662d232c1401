/*
 * Shows one student as a card with name, last rank, follow state, avatar and a status line with an
 * icon. StuItemView's constructor calls initView, which inflates the card and caches its child
 * views. Each later onFillView call writes a Student into those views. The status line follows the
 * student's status, and for ATTENTION it falls back to the decline, fluctuation and critical flags
 * in that order.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;

public class InfoStuItemView extends StuItemView {

    CCircleImageView mStuHeaderImg;

    TextView mStuNameTv;

    TextView mStuRankTv;

    TextView mStuStatusTv;

    TextView mFollowTv;

    public InfoStuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoStuItemView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without attaching and then added by hand, so the card becomes this layout's
        // only child.
        View view = mInflater.inflate(R.layout.view_student_item, this, false);
        mStuNameTv = (TextView) view.findViewById(R.id.stu_name_tv);
        mStuRankTv = (TextView) view.findViewById(R.id.stu_rank_tv);
        mStuStatusTv = (TextView) view.findViewById(R.id.stu_status_tv);
        mFollowTv = (TextView) view.findViewById(R.id.stu_follow_tv);
        mStuHeaderImg = (CCircleImageView) view.findViewById(R.id.user_header_img);
        addView(view);
    }

    @Override
    public void onFillView(Student info) {
        // A null student leaves whatever the view showed before.
        if(info == null) {
            return;
        }
        mStuNameTv.setText(info.getmUserName());
        String lastRank = info.getmLastRank();
        // A last rank of "-1" means no rank and shows the empty-rank string; any other value, such
        // as "3", is formatted into the index string.
        String rank = "-1".equals(lastRank)?getResources().getString(R.string.lesson_stu_status_rank_empty_str):getResources().getString(R.string.lesson_stu_status_rank_index_str,info.getmLastRank());
        mStuRankTv.setText(rank);
        // Made visible first because the NORMAL branch and the unflagged ATTENTION branch hide it,
        // and a later fill of the same view would otherwise stay hidden.
        mStuStatusTv.setVisibility(VISIBLE);
        if(info.isAttention()) {
            setTextTopDrawable(mFollowTv,R.drawable.ic_followed
            );
            mFollowTv.setText(getResources().getString(R.string.lesson_stu_status_attention_str));
        } else {
            setTextTopDrawable(mFollowTv,R.drawable.ic_not_followed);
            mFollowTv.setText(getResources().getString(R.string.lesson_stu_status_not_attention_str));
        }
        // An empty or null icon URL skips the loader and shows the default head directly; the same
        // default is also passed into the loader's display options.
        if(!TextUtils.isEmpty(info.getmHeadIcon())) {
            ImageLoaderHelper.displayImage(info.getmHeadIcon(),mStuHeaderImg, ImageLoaderHelper.getDisplayOptions(R.drawable.user_default_head));
        } else {
            mStuHeaderImg.setImageResource(R.drawable.user_default_head);
        }
        switch (info.getmStatus()) {
            case ATTENTION:
                // Flags are checked in a fixed order, so a student who is both declining and
                // fluctuating shows only the decline line; with no flag set the line is hidden.
                if(info.isDecline()) {
                    mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_decline_index_str,info.getmDeclineRank()));
                    setTextLeftDrawable(mStuStatusTv,R.drawable.ic_decline);
                } else if(info.isFluc()) {
                    mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_fluction_index_str));
                    setTextLeftDrawable(mStuStatusTv,R.drawable.ic_fluctuation);
                } else if(info.isCritical()) {
                    mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_critical_index_str));
                    setTextLeftDrawable(mStuStatusTv,R.drawable.ic_criticality);
                } else {
                    mStuStatusTv.setVisibility(GONE);
                }
                break;
            case NORMAL:
                mStuStatusTv.setVisibility(GONE);
                break;
            case DECLINE:
                mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_decline_index_str,info.getmDeclineRank()));
                setTextLeftDrawable(mStuStatusTv,R.drawable.ic_decline);
                break;
            case FLUCUATION:
                mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_fluction_index_str));
                setTextLeftDrawable(mStuStatusTv,R.drawable.ic_fluctuation);
                break;
            case CRITICAL:
                mStuStatusTv.setText(getResources().getString(R.string.lesson_stu_status_critical_index_str));
                setTextLeftDrawable(mStuStatusTv,R.drawable.ic_criticality);
                break;
            // Any other status leaves the status line visible with its previous text and icon.
            default:
                break;
        }

    }

   /**
    * Left empty: this view shows a single student, and the paired tablet rows call onFillView on
    * each half instead.
    */
   @Override
    public void onFillTabletView(Student info, Student info2) {

    }

    /**
     * setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to the
     * drawable's minimum size first, or the icon would not show. All four compound slots are
     * replaced, keeping only the top one.
     */
    private void setTextTopDrawable(TextView textView,int drawbleId) {
        Drawable drawable = getResources().getDrawable(drawbleId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
    /**
     * Same as setTextTopDrawable, but the icon goes left of the text.
     */
    private void setTextLeftDrawable(TextView textView,int drawbleId) {
        Drawable drawable = getResources().getDrawable(drawbleId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
