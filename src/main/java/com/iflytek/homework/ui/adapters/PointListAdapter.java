/*
 * Shows a list of exam points by their anchor comment. The row at `selectedPosition` is
 * highlighted with a tinted background and fake bold text. `setSelectedPosition` moves the
 * highlight and redraws the list, and `bindView` applies the highlight to each row as it is bound.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ExamPointInfo;

import java.util.ArrayList;

public class PointListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ExamPointInfo> points;
	/**
	 * This defaults to 0, so the first row is highlighted until another position is set.
	 */
	private int selectedPosition = 0;

	public PointListAdapter(Context context, ArrayList<ExamPointInfo> points) {
		this.context = context;
		this.points = points;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * The value is not range-checked. A position outside the list simply leaves no row
	 * highlighted.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so `getItem` and `bindView` are never called on
		// it.
		return CollectionUtils.isEmpty(points) ? 0 : points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell the rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_knowledge_point_list_item, null);
			
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_point_name);
			viewHolder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		bindView(position, viewHolder);

		return convertView;
	}

	/**
	 * Both branches set the background and the bold flag, so a recycled row never keeps the
	 * highlight from the row it showed before.
	 */
	private void bindView(int position, ViewHolder viewHolder) {
		viewHolder.txtName.setText(points.get(position).getAnchorComment());
		
		if(selectedPosition == position) {
			viewHolder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.color_f3f9fc));
			viewHolder.txtName.getPaint().setFakeBoldText(true);
		} else {
			viewHolder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.txtName.getPaint().setFakeBoldText(false);
		}
	}

	private class ViewHolder {
		TextView txtName;
		RelativeLayout layoutContent;
	}
}
