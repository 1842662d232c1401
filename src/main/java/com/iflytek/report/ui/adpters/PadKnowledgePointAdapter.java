/*
 * Shows each knowledge-point row with its name, a count, school, area and class mastery rates, and
 * school, area and class test counts, using "-" for any cell whose nested bean is missing. The
 * class rate also sets the colour of the name and of the class rate. Each row's toggle writes the
 * selected flag back into its item and passes the item to an optional listener. deselectById
 * clears that flag from outside and redraws only that row. stateVisible and typeCode together
 * decide whether the toggle shows, and setStateVisible takes effect only when rows are next bound.
 */
package com.iflytek.report.ui.adpters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.PadWeakSpotInfo;
import com.iflytek.report.ui.widget.StateView;
import com.iflytek.report.ui.widget.popup.RecyclerAdapterTypeEx;

import java.util.Locale;

public class PadKnowledgePointAdapter extends RecyclerAdapterTypeEx<PadWeakSpotInfo> {
    /**
     * Optional; it is null-checked in the toggle callback, so without it toggling still updates
     * the item's selected flag.
     */
    OnPointStateListener pointStateListener;
    /**
     * Starts false, so toggles stay hidden until setStateVisible(true) is called and rows are
     * bound again.
     */
    private boolean stateVisible = false;
    /**
     * Fixed at construction; bindItem compares it with "03" to hide both the exam count and the
     * toggle.
     */
    private String typeCode;

    public interface OnPointStateListener {
        void onPointState(PadWeakSpotInfo padWeakSpotInfo);
    }

    public PadKnowledgePointAdapter(String typeCode) {
        this.typeCode = typeCode;
        // Both view types use the same holder class and differ only in layout, so bindItem handles
        // them the same way.
        registerViewHolder(1, R.layout.report_adapter_knowledge_point_item1, PadMasterViewHolder.class);
        registerViewHolder(2, R.layout.report_adapter_knowledge_point_item2, PadMasterViewHolder.class);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, final PadWeakSpotInfo info, int position) {
        if (viewHolder instanceof PadMasterViewHolder) {
            int visibility;
            PadWeakSpotInfo.MastereRateBean.ClassDetailBean classDetailBean;
            PadWeakSpotInfo.TestCountBean.ClassDetailBeanX classCountBean;
            float rateF;
            PadMasterViewHolder masterViewHolder = (PadMasterViewHolder) viewHolder;
            // collegeCount fills the exam-count cell; cellText is then reused as scratch text for
            // every cell below.
            String cellText = info.getCollegeCount();
            masterViewHolder.mPointName.setText(info.getName());
            masterViewHolder.mExamCount.setText(formatCount(cellText));
            // type "03" hides the exam count
            masterViewHolder.mExamCount.setVisibility(TextUtils.equals(this.typeCode, "03") ? View.GONE : View.VISIBLE);
            // A missing mastery bean makes the school, region and class rate cells all "-".
            PadWeakSpotInfo.MastereRateBean masterRate = info.getMastereRate();
            if (masterRate == null) {
                cellText = "-";
            } else {
                cellText = masterRate.getSchool();
            }
            masterViewHolder.mSchoolRate.setText(cellText);
            if (masterRate == null) {
                cellText = "-";
            } else {
                cellText = masterRate.getArea();
            }
            masterViewHolder.mRegionRate.setText(cellText);
            // classDetailBean is kept in a local because the class rate is read again further down
            // to choose text colours.
            if (masterRate == null) {
                classDetailBean = null;
            } else {
                classDetailBean = masterRate.getClassDetail();
            }
            if (classDetailBean == null) {
                cellText = "-";
            } else {
                cellText = classDetailBean.getRate();
            }
            masterViewHolder.mClassRate.setText(cellText);
            // Counts present go through formatCount, but the "-" placeholder for a missing bean is
            // shown without the suffix.
            PadWeakSpotInfo.TestCountBean testCount = info.getTestCount();
            if (testCount == null) {
                cellText = "-";
            } else {
                cellText = formatCount(testCount.getSchool());
            }
            masterViewHolder.mSchoolCount.setText(cellText);
            if (testCount == null) {
                cellText = "-";
            } else {
                cellText = formatCount(testCount.getArea());
            }
            masterViewHolder.mRegionCount.setText(cellText);
            if (testCount == null) {
                classCountBean = null;
            } else {
                classCountBean = testCount.getClassDetail();
            }
            if (classCountBean == null) {
                cellText = "-";
            } else {
                cellText = formatCount(classCountBean.getCount());
            }
            masterViewHolder.mClassCount.setText(cellText);
            // STATE_SELECTED means selected and STATE_NORMAL means unselected, matching the listener
            // below.
            masterViewHolder.mPointState.setState(info.isSelected() ? StateView.STATE_SELECTED : StateView.STATE_NORMAL);
            if (this.stateVisible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            masterViewHolder.mPointState.setVisibility(visibility);
            // A missing class detail gives an empty string, so parsing below fails and the rate
            // counts as 0.
            if (classDetailBean != null) {
                cellText = classDetailBean.getRate();
            } else {
                cellText = "";
            }
            // The percent sign is stripped before parsing; for example "65.5%" becomes 65.5, which
            // is under 70 and so shown in red. An empty, null or non-numeric rate throws, is
            // caught and becomes 0, so rows without a class rate are also highlighted.
            try {
                rateF = Float.parseFloat(cellText.replace("%", ""));
            } catch (Exception e) {
                e.printStackTrace();
                rateF = 0.0f;
            }
            // class mastery rate below 70% is highlighted
            String nameColor = "#212426";
            if (rateF < 70.0f) {
                nameColor = "#FF6A69";
            }
            masterViewHolder.mPointName.setTextColor(Color.parseColor(nameColor));
            String classRateColor = "#333333";
            if (rateF < 70.0f) {
                classRateColor = "#FF6A69";
            }
            masterViewHolder.mClassRate.setTextColor(Color.parseColor(classRateColor));
            // The listener is attached again on every bind, so a recycled holder always acts on
            // the item it currently shows.
            masterViewHolder.mPointState.setOnStateChangeListener(new StateView.OnStateChangeListener() {
                @Override
                public void onChange(StateView stateView, int toState) {
                    info.setSelected(toState == StateView.STATE_SELECTED);
                    if (PadKnowledgePointAdapter.this.pointStateListener != null) {
                        PadKnowledgePointAdapter.this.pointStateListener.onPointState(info);
                    }
                }
            });
            // This runs after the stateVisible choice above, so type "03" hides the state button
            // even when stateVisible is set.
            if (TextUtils.equals(this.typeCode, "03") || !this.stateVisible) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            masterViewHolder.mPointState.setVisibility(visibility);
        }
    }

    /**
     * Appends the count suffix to the raw text; for example "12" becomes "12次".
     */
    private String formatCount(String count) {
        return String.format(Locale.CHINA, "%s次", count);
    }

    /**
     * Stops at the first item whose id matches, so a duplicate id further on stays selected. It
     * calls no listener and refreshes only that row. An empty list or an id with no match changes
     * nothing.
     */
    public void deselectById(String questionId) {
        if (getItemCount() > 0) {
            for (PadWeakSpotInfo item : getItems()) {
                if (item != null && TextUtils.equals(item.getId(), questionId)) {
                    item.setSelected(false);
                    notifyItemChanged(getItems().indexOf(item));
                    return;
                }
            }
        }
    }

    public void setStateVisible(boolean stateVisible) {
        this.stateVisible = stateVisible;
    }

    public void setPointStateListener(OnPointStateListener pointStateListener) {
        this.pointStateListener = pointStateListener;
    }

    /**
     * Looks up each cell view once per inflated row so that binding needs no further view lookups.
     */
    static class PadMasterViewHolder extends RecyclerView.ViewHolder {
        private final TextView mClassCount;
        private final TextView mClassRate;
        private final TextView mExamCount;
        private final TextView mPointName;
        private final StateView mPointState;
        private final TextView mRegionCount;
        private final TextView mRegionRate;
        private final TextView mSchoolCount;
        private final TextView mSchoolRate;

        public PadMasterViewHolder(View itemView) {
            super(itemView);
            this.mPointName = (TextView) itemView.findViewById(R.id.point_name);
            this.mExamCount = (TextView) itemView.findViewById(R.id.exam_count);
            this.mSchoolRate = (TextView) itemView.findViewById(R.id.school_rate);
            this.mRegionRate = (TextView) itemView.findViewById(R.id.region_rate);
            this.mClassRate = (TextView) itemView.findViewById(R.id.class_rate);
            this.mSchoolCount = (TextView) itemView.findViewById(R.id.school_count);
            this.mRegionCount = (TextView) itemView.findViewById(R.id.region_count);
            this.mClassCount = (TextView) itemView.findViewById(R.id.class_count);
            this.mPointState = (StateView) itemView.findViewById(R.id.state_btn);
        }
    }
}
