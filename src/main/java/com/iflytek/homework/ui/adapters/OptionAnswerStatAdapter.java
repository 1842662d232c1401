/*
 * Lists answer statistics for each option of an objective question. Each row shows how many
 * students picked the option, their share of `totalCount`, and a bar for that share. It also shows
 * a collapsible list of names. `setSelectedOption` marks which option id gets the "right"
 * background. Only one row at a time is expanded: `selectedPosition` records it, `onClick` toggles
 * it, and the rows are redrawn so the others collapse.
 */
package com.iflytek.homework.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ContextListAdapter;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.homework.R;
import com.iflytek.homework.model.OptionAnswerStat;

import java.util.List;

public class OptionAnswerStatAdapter extends ContextListAdapter implements View.OnClickListener {

	/**
	 * `selectedOptionId` is compared against each row's option id. `totalCount` is the divisor for
	 * every percentage. `selectedPosition` is -1 when no name list is open.
	 */
	private String selectedOptionId = null;
	private int totalCount = 0;
	private int selectedPosition = -1;

	/**
	 * This does not refresh the list, so call it before the rows are bound or notify afterwards.
	 */
	public void setSelectedOption(String selectedOptionId, int totalCount) {
		this.selectedOptionId = selectedOptionId;
		this.totalCount = totalCount;
	}

	@Override
	public void setView(int position, View v, Object data) {
		fillView(position, v, (OptionAnswerStat) data);
	}

	public void fillView(int position, View v, OptionAnswerStat rec) {
		ViewHolder vh = (ViewHolder) v.getTag();
		// The holder is created on the first bind of a view and cached in its tag. The same holder
		// is also set on the "see names" container so `onClick` can reach the row's views.
		if (vh == null) {
			vh = new ViewHolder();
			vh.option = (TextView) v.findViewById(R.id.option_tv);
			vh.percentage = (TextView) v.findViewById(R.id.option_percentage_tv);
			vh.percentageBar = (ProgressBar) v.findViewById(R.id.option_progress_pb);
			vh.seeNamesContainer = v.findViewById(R.id.option_see_names_container);
			vh.indicatorImg = (ImageView) v.findViewById(R.id.option_see_names_img);
			vh.names = (TextView) v.findViewById(R.id.option_stus_names_tv);
			
			vh.seeNamesContainer.setOnClickListener(this);
			vh.seeNamesContainer.setTag(vh);
			
			v.setTag(vh);
		}
		// The position is updated on every bind because recycled views move between rows, and
		// `onClick` relies on this value.
		vh.position = position;

		String optionName = null;

		if (rec.getOption() != null) {
			optionName = rec.getOption().getId();
			vh.option.setText(optionName);
		}

		// 正确和错误选项以不同背景区分
		if (!TextUtils.isEmpty(selectedOptionId) && selectedOptionId.equals(optionName)) {
			vh.option.setBackgroundResource(R.drawable.bg_check_homework_objective_right_option);
		} else {
			vh.option.setBackgroundResource(R.drawable.bg_check_homework_objective_wrong_option);
		}

		if (rec.getUsers() != null) {

			// Example: 3 users out of 12 gives 25.0, shown as "  3人 占比25.0%". `%4s` pads "3人" to
			// four characters. A `totalCount` of 0 gives 0 and avoids dividing by zero.
			float progress = (totalCount == 0) ? 0 : (rec.getUsers().size() * 1f / totalCount * 100);

			vh.percentage.setText(String.format("%4s 占比%.1f%s", String.format("%d人", rec.getUsers().size()),
					progress, "%"));
			// The cast truncates, so 33.3 fills the bar to 33.
			vh.percentageBar.setProgress((int)progress);
		} else {
			vh.percentage.setText("");
			vh.percentageBar.setProgress(0);
		}
		
		List<String> users =  rec.getUsers();
		StringBuilder sb = new StringBuilder();
		// Names are joined with "、" and no trailing separator. A null or empty user list falls
		// back to "暂无学生名单".
		if(users != null) {
			for(int i = 0;i < users.size(); i++) {
				sb.append(users.get(i));
				if(i < users.size()-1) {
					sb.append("、");
				}
			}
		}
		String names = sb.toString();
		if(TextUtils.isEmpty(names)) {
			names = "暂无学生名单";
		}
		vh.names.setText(names);
		
		// Expansion follows `selectedPosition`, not the recycled view's previous state, so only
		// the selected row shows its names.
		if(position == selectedPosition) {
			vh.names.setVisibility(View.VISIBLE);
			vh.indicatorImg.setImageResource(R.drawable.ic_check_down_pre);
		} else {
			vh.indicatorImg.setImageResource(R.drawable.ic_check_down_nor);
			vh.names.setVisibility(View.GONE);
		}
	}

	private static class ViewHolder {

		TextView option;

		TextView percentage;

		ProgressBar percentageBar;

		View seeNamesContainer;

		ImageView indicatorImg;

		TextView names;
		
		int position = 0;

	}

	@Override
	public void onClick(View v) {
		// If a different row is tapped, it is expanded at once and the list is invalidated, so the
		// row that was open before collapses on redraw. Tapping the open row again collapses it
		// directly and clears the selection.
		ViewHolder vh = (ViewHolder) v.getTag();
		int position = vh.position;
		if(selectedPosition != position) {
			selectedPosition = position;
			AnalyticsHelper.logEvent(mContext, "checkHomework_seeStudentNames");
			vh.names.setVisibility(View.VISIBLE);
			vh.indicatorImg.setImageResource(R.drawable.ic_check_down_pre);
			// Redraws the rows so the row expanded before collapses.
			notifyDataSetInvalidated();
		} else {
			selectedPosition = -1;
			vh.indicatorImg.setImageResource(R.drawable.ic_check_down_nor);
			vh.names.setVisibility(View.GONE);
		}
	}

	/**
	 * This invalidates the list only if a row is actually expanded, which avoids a redraw when
	 * nothing is open.
	 */
	public void clearSelection() {
		if(selectedPosition != -1) {
			selectedPosition = -1;
			notifyDataSetInvalidated();
		}
	}
}
