/*
 * Shows a row of resource type tabs sized so that three fit across the screen. Each tab is an
 * image whose selector drawable depends on the type's code and whose selected state mirrors the
 * type's isSelected flag. Taps report only the adapter position through ItemOnClickListener. The
 * adapter never changes the flags itself, so the caller must update them and notify the adapter
 * for the highlight to move.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;

import java.util.List;

/**
 校本
 */
public class SchoolWorkResourceMenuAdapter extends RecyclerView.Adapter<SchoolWorkResourceMenuAdapter.SchoolWorkResourceMenuHolder> {

    private Context context;//上下文
    private List<SchoolBookResourceType> menuTypes;//数据
    private float density = 0;

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    private ItemOnClickListener listener;

    public SchoolWorkResourceMenuAdapter(Context context, List<SchoolBookResourceType> menuTypes) {
        this.context = context;
        this.menuTypes = menuTypes;
        density = context.getResources().getDisplayMetrics().density;
    }

    @NonNull
    @Override
    public SchoolWorkResourceMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.teac_item_schoolwork_menu, parent, false);
        // Each tab takes a third of the screen width left after subtracting dimen_120, plus a
        // dimen_20 right margin; on a 1080 px screen with dimen_120 at 120 px, each tab is (1080 −
        // 120) / 3 = 320 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.dimen_120)) / 3f), LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        view.setLayoutParams(params);
        return new SchoolWorkResourceMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SchoolWorkResourceMenuHolder holder, int position) {
        SchoolBookResourceType typeMenu = menuTypes.get(position);
        // Codes "03" and "01" each get their own selector drawable, and any other code falls back
        // to a third one. getCode must not return null, or equals throws.
        if(typeMenu.getCode().equals("03")){
            holder.iv_tab.setImageResource(R.drawable.teac_selector_school_work_res);
        } else if(typeMenu.getCode().equals("01")){
            holder.iv_tab.setImageResource(R.drawable.teac_selector_school_work_title);
        } else {
            holder.iv_tab.setImageResource(R.drawable.teac_selector_school_work_tea);
        }
        // The selected state drives the selector drawable, so the highlight follows the model flag
        // on every bind.
        holder.iv_tab.setSelected(typeMenu.isSelected());
    }

    @Override
    public int getItemCount() {
        return menuTypes.size();
    }

    class SchoolWorkResourceMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_tab;

        public SchoolWorkResourceMenuHolder(View itemView) {
            super(itemView);
            iv_tab = itemView.findViewById(R.id.iv_tab);
            // The listener is attached once per holder, and the position is read at tap time, so
            // it stays correct after items move.
            iv_tab.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_tab) {
                if (listener != null) {
                    listener.ItemOnClick(getAdapterPosition());
                }
            }
        }
    }

    public interface ItemOnClickListener {

        void ItemOnClick(int pos);

    }
}
