/*
 * A two-tab switch between the average-score and score-rate view types. It keeps the current type
 * in one field and restyles both tabs whenever that type changes. Clicks change the type, restyle
 * the tabs and notify the listener. setViewType changes it silently, without a callback. Tab
 * styles are applied only on a change, so the layout's own styling shows until the first switch.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;

public class ViewTypeTabView extends LinearLayout {
    /**
     * Starts as AVERAGE_SCORE without calling updateTabs, so the initial look comes from the
     * layout and not from this value.
     */
    ViewType viewType = ViewType.AVERAGE_SCORE;
    OnViewTypeChangedListener listener;

    private TextView averageScoreText;
    private View averageScoreIndicator;
    private TextView rateText;
    private View rateIndicator;

    public ViewTypeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.paper_analysis_tab, this);

        LinearLayout averageScoreTabLayout = (LinearLayout) findViewById(R.id.average_score_tab);
        averageScoreText = (TextView) findViewById(R.id.average_score_tv);
        averageScoreIndicator = findViewById(R.id.average_score_indicator);
        LinearLayout rateTabLayout = (LinearLayout) findViewById(R.id.rate_tab);
        rateText = (TextView) findViewById(R.id.rate_tv);
        rateIndicator = findViewById(R.id.rate_indicator);

        averageScoreTabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing and sends no callback.
                if (viewType != ViewType.AVERAGE_SCORE) {
                    viewType = ViewType.AVERAGE_SCORE;
                    updateTabs();

                    // The listener is called after the field and the styles are updated, so it
                    // sees a consistent state.
                    if (listener != null) {
                        listener.onChanged(ViewType.AVERAGE_SCORE);
                    }
                }
            }
        });

        rateTabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewType != ViewType.SCORE_RATE) {
                    viewType = ViewType.SCORE_RATE;
                    updateTabs();

                    if (listener != null) {
                        listener.onChanged(ViewType.SCORE_RATE);
                    }
                }
            }
        });
    }

    public void setOnViewTypeChangedListener(OnViewTypeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Programmatic change: restyles only when the type differs and never calls the listener, so a
     * listener that calls this cannot loop.
     */
    public void setViewType(ViewType viewType) {
        if (viewType != this.viewType) {
            this.viewType = viewType;
            updateTabs();
        }
    }

    /**
     * Highlights one tab and dims the other: colour, bold text and indicator visibility are
     * swapped as a pair.
     */
    final void updateTabs() {
        if (viewType == ViewType.AVERAGE_SCORE) {
            averageScoreText.setTextColor(Color.parseColor("#FF3FC1C6"));
            averageScoreText.getPaint().setFakeBoldText(true);
            averageScoreIndicator.setVisibility(View.VISIBLE);
            rateText.setTextColor(Color.parseColor("#FF606D75"));
            rateText.getPaint().setFakeBoldText(false);
            rateIndicator.setVisibility(View.INVISIBLE);
        } else {
            rateText.setTextColor(Color.parseColor("#FF3FC1C6"));
            rateText.getPaint().setFakeBoldText(true);
            rateIndicator.setVisibility(View.VISIBLE);
            averageScoreText.setTextColor(Color.parseColor("#FF606D75"));
            averageScoreText.getPaint().setFakeBoldText(false);
            averageScoreIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnViewTypeChangedListener {
        void onChanged(ViewType viewType);
    }
}
