/*
 * Shows a plain list of student names in a `RecyclerView`, with one text row per name. `setNames`
 * swaps in a new list and redraws all rows.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.homework.R;

import java.util.ArrayList;
import java.util.List;

public class MasterLowStudentAdapter extends RecyclerView.Adapter<MasterLowStudentAdapter.ViewHolder>  {

	private List<String> names = new ArrayList<String>();
	private Context context;
	
	/**
	 * The given list is kept as is, not copied, so later changes by the caller show up the next
	 * time rows are bound.
	 */
	public MasterLowStudentAdapter(Context context,List<String> names) {
		this.context=context;
		this.names=names;
	}	
	
	public void setNames(List<String> names){
		this.names=names;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so `setNames(null)` gives zero rows and no bind is
		// attempted.
		return names == null ? 0 : names.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is inflated without a parent, so layout parameters from the parent are not
		// applied to the row root.
		View v=View.inflate(parent.getContext(), R.layout.low_master_item, null);
		ViewHolder holder=new ViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTv.setText(names.get(position));
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder{
		TextView mTv;
		
		public ViewHolder(View view) {
			super(view);
			mTv=(TextView) view.findViewById(R.id.low_stu_name);
		}
	}

}
