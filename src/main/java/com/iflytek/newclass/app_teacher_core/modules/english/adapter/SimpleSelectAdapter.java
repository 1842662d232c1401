/*
 * Shows a list of ESSASelectModel names in a RecyclerView and colors each title by the model's
 * selected flag. Taps on a row's container go to a ListOnClickListener as the adapter position.
 * The adapter never changes the flag, so the caller must update the models and notify the adapter
 * before a color changes.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSASelectModel;

import java.util.ArrayList;

public class SimpleSelectAdapter extends RecyclerView.Adapter {

    public ListOnClickListener listener;
    public Context context;
    public ArrayList<ESSASelectModel> models;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindSelectHolder((SimpleSelectAdapter.SelectHolder) viewHolder,i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSelectHolder(viewGroup,i);
    }

    public void setListener(ListOnClickListener listener) {
        this.listener = listener;
    }

    public SimpleSelectAdapter(Context context,ArrayList<ESSASelectModel> datas){
        this.context = context;

        this.models = datas;
    }

    public SimpleSelectAdapter.SelectHolder createSelectHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_select, parent,false);
        return new SimpleSelectAdapter.SelectHolder(view);
    }

    public void bindSelectHolder(@NonNull  SimpleSelectAdapter.SelectHolder holder, int position) {
        ESSASelectModel model = models.get(position);
        // Concatenating with an empty string turns whatever getName returns into text before it is
        // set.
        holder.tv_title.setText(""+model.getName());
        // Selected rows get a teal color and all others black; both branches set a color, so a
        // recycled row never keeps the previous row's color.
        if(model.isSelected()){
            holder.tv_title.setTextColor(Color.parseColor("#05C1AE"));
        }else{
            holder.tv_title.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return models==null?0:models.size();
    }

    public interface ListOnClickListener {
        void OnItemClickListener(int position);
    }

    class SelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout lly_show_content;
        TextView tv_title;

        public SelectHolder(View itemView) {
            super(itemView);

            lly_show_content = (RelativeLayout) itemView.findViewById(R.id.lly_show_content);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            lly_show_content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lly_show_content){
                if (listener != null){
                    // getAdapterPosition returns NO_POSITION (-1) while the item is not bound to a
                    // position, and the listener receives that value unchanged.
                    listener.OnItemClickListener(getAdapterPosition());
                }
            }

        }
    }

}
