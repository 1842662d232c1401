/*
 * Shows a list of schools, each row with a name and a select icon, and marks the row whose id
 * matches the stored selected id. bindHolder puts each row's item in the row view's tag. onClick
 * reads that tag back, stores the item's id as the new selection, tells the listener and rebinds
 * every row, so only the matching row shows the selected style. The list and the selection are set
 * from outside, and the adapter keeps the list reference it is given.
 */
package com.iflytek.mark.ui.virtual.popwindow;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;

import java.util.ArrayList;

/**
 * 学校列表的适配器
 */
public class SchoolListRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * 监听
     */
    private SchoolListClickListener listener;
    /**
     * 选中学校的id
     */
    private String selectedId;
    /**
     * A null list means zero rows in getItemCount, and bindHolder skips binding.
     */
    private ArrayList<SchoolItemInfo> schoolItems;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Stores the caller's list itself and does not notify, so the caller must trigger a redraw for
     * the change to show.
     */
    public void setSchoolItems(ArrayList<SchoolItemInfo> schoolItems){
        this.schoolItems = schoolItems;
    }

    public ArrayList<SchoolItemInfo> getSchoolItems() {
        return schoolItems;
    }

    /**
     * A null argument keeps the previous selection. Nothing is redrawn here.
     */
    public void setSelectedSchool(SchoolItemInfo schoolItem){
        if (schoolItem != null){
            selectedId = schoolItem.getId();
        }
    }


    public void setOnSchoolSelectListener(SchoolListClickListener listener){
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return schoolItems == null ? 0 : schoolItems.size();
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_pop_school_list_item, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // All rows share this adapter as their click listener. onClick finds the row's item
        // through the tag set in bindHolder, not through the position.
        holder.rootView.setOnClickListener(this);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {

        if (schoolItems != null) {

            // RecyclerView passes a position below getItemCount, so get() stays in range as long
            // as the list is not changed without a notify.
            SchoolItemInfo item = schoolItems.get(position);

            holder.tvSchoolName.setText(item.getName());
            holder.rootView.setTag(item);

            // TextUtils.equals treats two nulls as equal, so an item with a null id counts as
            // selected while no selection has been made.
            boolean isSameId = TextUtils.equals(item.getId(), selectedId);

            // Both branches set the color and the icon because holders are reused, and a recycled
            // row would otherwise keep the previous row's style.
            if (isSameId) {
                holder.tvSchoolName.setTextColor(0xFF3FC1C6);
                holder.ivSchoolSelect.setImageResource(R.drawable.ic_school_select);
            } else {
                holder.tvSchoolName.setTextColor(0xFF212426);
                holder.ivSchoolSelect.setImageResource(R.drawable.ic_school_nor);
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lay_item_school:
                if (listener != null) {
                    Object obj = v.getTag();
                    if (obj instanceof SchoolItemInfo) {
                        SchoolItemInfo schoolItem = (SchoolItemInfo) obj;
                        // The id is stored before the listener runs. notifyDataSetChanged then
                        // rebinds every row, so the previously selected row loses its selected
                        // style.
                        this.selectedId = schoolItem.getId();
                        listener.onSchoolSelect(schoolItem);
                        this.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    private void applyLabel(boolean addToSelectLabel, TextView labelView, String ordinary) {
    }


    //-----------------------------------------ViewHolder -------------------------------------
    protected class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found inside itemView by id, and it is the view that gets the click listener and the
         * tag.
         */
        private View rootView;
        private TextView tvSchoolName;
        private ImageView ivSchoolSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.lay_item_school);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_item_school_name);
            ivSchoolSelect = (ImageView) itemView.findViewById(R.id.iv_item_school_select);
        }
    }



    /**
     * 布局的点击事件
     */
    public interface SchoolListClickListener { // 在接口里的方法默认有public属性
        /**
         * Called with the tapped item after the adapter has already stored its id.
         */
        void onSchoolSelect(SchoolItemInfo schoolItemInfo);
    }
}
