/*
 * A row of five time-period tabs (week, month, two months, half year, academic year), each paired
 * with a date label. The constructor inflates the layout, finds all ten views and tags each tab
 * with its period key. It wires the clicks and selects the half-year tab by default, then asks the
 * report service for the date texts asynchronously. A tab click marks that tab selected, shows
 * only its date label and resizes every tab to its selected or unselected dimensions. It then
 * passes the tab's tag to the OnTimeListener.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.TimeInfo;

/**
 * 时间段 tab 选择
 */

public class PointHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * View id of the most recently clicked tab; it starts at -1 but is set during construction by
     * the default selection.
     */
    private int selectedId = -1;
    TextView weekDateView, monthDateView, twoMonthsDateView, halfYearDateView, academicYearDateView;
    private TextView weekView, monthView, twoMonthsView, halfYearView, academicYearView;

    public PointHeaderView(Context context) {
        this(context, null);
    }

    public PointHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_point_header, this);

        // 获取组件
        weekView = (TextView) findViewById(R.id.week);
        monthView = (TextView) findViewById(R.id.month);
        twoMonthsView = (TextView) findViewById(R.id.twoMonths);
        halfYearView = (TextView) findViewById(R.id.halfYear);
        academicYearView = (TextView) findViewById(R.id.academicYear);
        // These tag strings are exactly what OnTimeListener.onTime receives, so changing them
        // changes what listeners get.
        weekView.setTag("week");
        monthView.setTag("month");
        twoMonthsView.setTag("twoMonths");
        halfYearView.setTag("halfYear");
        academicYearView.setTag("academicYear");
        weekDateView = (TextView) findViewById(R.id.week_date);
        monthDateView = (TextView) findViewById(R.id.month_date);
        twoMonthsDateView = (TextView) findViewById(R.id.twoMonths_date);
        halfYearDateView = (TextView) findViewById(R.id.halfYear_date);
        academicYearDateView = (TextView) findViewById(R.id.academicYear_date);
        // This must follow all the findViewById calls, because it triggers onClick, which touches
        // every tab and date view.
        setupClickListeners();
        loadTimeInfo();
    }

    private void loadTimeInfo() {
        // onData fills the five date labels from the response; onError does nothing, so on failure
        // the labels keep whatever text the layout gives them.
        ReportManager.getInstance().getReportService().getTime(getContext(), new DataCallback<TimeInfo>(this) {
            @Override
            public void onData(TimeInfo data) {
                weekDateView.setText(data.getWeek());
                monthDateView.setText(data.getMonth());
                twoMonthsDateView.setText(data.getTwoMonths());
                halfYearDateView.setText(data.getHalfYear());
                academicYearDateView.setText(data.getAcademicYear());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void setupClickListeners() {
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        twoMonthsView.setOnClickListener(this);
        halfYearView.setOnClickListener(this);
        academicYearView.setOnClickListener(this);
        // Default selection; it runs inside the constructor, before setOnTimeListener can be
        // called, so this first selection is never reported to a listener.
        onClick(halfYearView);
    }

    @Override
    public void onClick(View v) {
        // 修改布局
        selectedId = v.getId();
        // INVISIBLE rather than GONE keeps each label's space, so switching tabs does not shift
        // the row.
        weekDateView.setVisibility(selectedId == R.id.week ? VISIBLE : INVISIBLE);
        monthDateView.setVisibility(selectedId == R.id.month ? VISIBLE : INVISIBLE);
        twoMonthsDateView.setVisibility(selectedId == R.id.twoMonths ? VISIBLE : INVISIBLE);
        halfYearDateView.setVisibility(selectedId == R.id.halfYear ? VISIBLE : INVISIBLE);
        academicYearDateView.setVisibility(selectedId == R.id.academicYear ? VISIBLE : INVISIBLE);
        weekView.setSelected(selectedId == R.id.week);
        monthView.setSelected(selectedId == R.id.month);
        twoMonthsView.setSelected(selectedId == R.id.twoMonths);
        halfYearView.setSelected(selectedId == R.id.halfYear);
        academicYearView.setSelected(selectedId == R.id.academicYear);

        // refreshTabSize reads isSelected(), so it must run after the setSelected calls above.
        refreshTabSize(weekView);
        refreshTabSize(monthView);
        refreshTabSize(twoMonthsView);
        refreshTabSize(halfYearView);
        refreshTabSize(academicYearView);

        // 回调总览
        if (timeListener != null) {
            // The tag is cast to String, so v must be one of the five tagged tabs; any other view
            // without a String tag would throw here.
            timeListener.onTime((String) v.getTag());
        }
    }

    //重新计算 tab 的尺寸
    private void refreshTabSize(TextView view) {
        // Views without layout params are left unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (view.isSelected()) {
                // The selected tab is wider and taller than the others and gets bottom padding.
                // OSUtils.isTabletCached() chooses between two sets of dimensions.
                params.width = getResources().getDimensionPixelOffset(OSUtils.isTabletCached() ? R.dimen.px156 : R.dimen.px116);
                params.height = getResources().getDimensionPixelOffset(OSUtils.isTabletCached() ? R.dimen.px76 :  R.dimen.px64);
                view.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.px10));
            } else {
                params.width = getResources().getDimensionPixelOffset(OSUtils.isTabletCached() ? R.dimen.px150 : R.dimen.px110);
                params.height = getResources().getDimensionPixelOffset(OSUtils.isTabletCached() ? R.dimen.px60 : R.dimen.px50);
                view.setPadding(0, 0, 0, 0);
            }
            // Reassigning the params asks for a relayout, so the new size takes effect.
            view.setLayoutParams(params);
        }
    }

    /**
     * Receives one of the five tag strings set in the constructor.
     */
    public interface OnTimeListener {
        void onTime(String time);
    }

    private OnTimeListener timeListener;

    public void setOnTimeListener(OnTimeListener listener) {
        timeListener = listener;
    }
}
