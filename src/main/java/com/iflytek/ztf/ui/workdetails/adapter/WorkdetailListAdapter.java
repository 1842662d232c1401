/*
 * Feeds an expandable list from a single WorkloadDtoBean: each entry of getTable() is a group row,
 * and entries of getSubTable() are children of the last group only. setData replaces the bean and
 * notifies the list to redraw. With no bean or no table there are no groups. Group rows are
 * recycled through ParentViewHolder and show an arrow only on the last group, while child rows are
 * inflated anew on each call. Item and id lookups return null or 0, and children are not
 * selectable.
 */
package com.iflytek.ztf.ui.workdetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.WorkloadDtoBean;
import com.iflytek.ztf.model.WorkloadDtoBean.TableDtoBean;

public class WorkdetailListAdapter extends BaseExpandableListAdapter {
    private Context context;
    LayoutInflater inflater;
    private WorkloadDtoBean data;


    public WorkdetailListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole bean rather than merging, then notifies so counts and rows are read again
     * from it.
     */
    public void setData(WorkloadDtoBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // A missing bean or table yields zero groups, so no row view is ever requested.
        if(data==null||data.getTable()==null) return 0;
        count = data.getTable().size();

        return count;
    }

    // only the last group has children
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if(data==null||data.getTable()==null) return 0;
        if(data.getSubTable()==null) return 0;

        // With four table rows and five sub-table rows, group 3 gets five children and groups 0 to
        // 2 get none; a null sub-table gives every group zero.
        if(groupPosition==(data.getTable().size())-1){
            count = data.getSubTable().size();
        }else count=0;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        //设置ID是否固定
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder holder = null;
        // A view is inflated and tagged with its holder only on first use; recycled views reuse
        // the tagged holder, so every bound field must be set again each time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_workdetail_list_parent_item, parent,false);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        TableDtoBean bean = data.getTable().get(groupPosition);
        // Concatenating with an empty string turns each value into text whatever its type.
        holder.mTvName.setText("" + bean.getName());
        holder.mTvCoin.setText("" + bean.getCoin());
        holder.mTvNum.setText("" + bean.getNum());
        // Visibility is set in both branches so a recycled row never keeps an arrow from the last
        // group; INVISIBLE keeps the arrow's space so columns stay aligned.
        if (groupPosition == data.getTable().size() - 1) {
            if (isExpanded) {
                holder.mIvArrow.setImageResource(R.drawable.icon_arrow_up);

            } else {
                holder.mIvArrow.setImageResource(R.drawable.icon_arrow_down);
            }
            holder.mIvArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mIvArrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only childPosition is used because children exist only under the last group; convertView
        // is ignored and a new row is inflated every time.
        TableDtoBean bean = data.getSubTable().get(childPosition);
        View childView = inflater.inflate(R.layout.adapter_workdetail_list_childer_item, parent,false);
        TextView mTvName = (TextView) childView.findViewById(R.id.mTvName);
        TextView mTvCoin = (TextView) childView.findViewById(R.id.mTvCoin);
        TextView mTvNum = (TextView) childView.findViewById(R.id.mTvNum);
        mTvName.setText(""+bean.getName());
        mTvCoin.setText(""+bean.getCoin());
        mTvNum.setText(""+bean.getNum());
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Caches the row's four views, found once when the group row is inflated.
     */
    class ParentViewHolder {
        private View parentView;
        TextView mTvName, mTvCoin, mTvNum;
        ImageView mIvArrow;

        public ParentViewHolder(View view) {
            parentView = view;
            mTvName = (TextView) parentView.findViewById(R.id.mTvName);
            mTvCoin = (TextView) parentView.findViewById(R.id.mTvCoin);
            mTvNum = (TextView) parentView.findViewById(R.id.mTvNum);
            mIvArrow = (ImageView) parentView.findViewById(R.id.mIvArrow);

        }
    }
}
