/*
 * Shows a list of type entries as single-choice menu rows in a RecyclerView and tracks one
 * selected index. Binding marks the row at selectedPosition as selected on its TextView. Tapping a
 * row's text stores that row's index and redraws every row, so at most one row shows as selected.
 * Callers can read or set the index from outside, and setting it also redraws.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GetTypeListModel> items=new ArrayList<>();

    /**
     * Starts at 0, so the first row shows as selected before any tap or call to
     * setSelectedPosition.
     */
    int selectedPosition = 0;

    /**
     * Keeps the caller's list reference in place of the empty default, so item count and binding
     * follow later changes the caller makes to that list.
     */
    public FilterMenuAdapter(List<GetTypeListModel> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_filter_menu, parent, false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_name.setText(items.get(position).getTypeValue());

        if (position == selectedPosition){
            myHolder.tv_name.setSelected(true);
        }else {
            myHolder.tv_name.setSelected(false);
        }

        myHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full rebind is needed so the previously selected row also loses its selected
                // state.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 获取当前选中的item位置
     * @return
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * 设置当前选中位置
     * @param position
     */
    public void setSelectedPosition(int position){
        // Indexes at or past the list size are ignored and the selection stays as it was; with 3
        // items, setSelectedPosition(3) does nothing.
        if (position < items.size()) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }



    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        public MyHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.tv_filter_menu_name);
        }
    }
}
