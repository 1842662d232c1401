/*
 * Lays out class-source choices where every cell is half the screen width, each with an icon and a
 * name. The width is read from the Activity's display once, in the constructor, and is applied to
 * every inflated cell. A tap on a cell sends its position to an optional listener, which looks up
 * the ClassSourceInfo in the same list.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassSourceInfo;

import java.util.ArrayList;

/**
 * @desp 选择分班来源 列表适配器
 */

public class SelecterClassSourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ClassSourceInfo> items;
    /**
     * Half the display width in pixels, read once. For example, a 1080-pixel-wide display gives
     * 540-pixel cells.
     */
    private int itemWidth = 0;//item宽

    public SelecterClassSourceAdapter(Context context, ArrayList<ClassSourceInfo> items) {
        // The context must be an Activity, because its window manager supplies the display; any
        // other Context fails this cast.
        itemWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 2;
        this.context = context;
        this.items = items;
    }

    //点击回调接口
    private OnClickSelecterClassSourceListener listener;

    //设置点击回调接口
    public void setOnClickSelecterClassSourceListener(OnClickSelecterClassSourceListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_selecter_class_source, parent, false);
        // Overrides the width from the inflated layout before the holder is built, so every cell
        // takes exactly half the screen.
        view.getLayoutParams().width = itemWidth;
        return new SelecterClassSourceVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelecterClassSourceVH classSourceVH = (SelecterClassSourceVH) holder;
        ClassSourceInfo classSourceInfo = items.get(position);
        // A non-empty icon URL is loaded; otherwise the round default icon is used, so a reused
        // cell never keeps an old image.
        if (!TextUtils.isEmpty(classSourceInfo.getIconUrl())) {
            ImgLoader.INSTANCE.loadImage(classSourceInfo.getIconUrl(), classSourceVH.iv_icon);
        } else {
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ico_default_round, classSourceVH.iv_icon);
        }
        // An empty or null name shows as blank text.
        classSourceVH.tv_name.setText(TextUtils.isEmpty(classSourceInfo.getName()) ? "" : classSourceInfo.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    //选择分班来源项目 ViewHolder
    class SelecterClassSourceVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rly_selecter_class_source;
        ImageView iv_icon;
        TextView tv_name;

        public SelecterClassSourceVH(View itemView) {
            super(itemView);

            rly_selecter_class_source = (RelativeLayout) itemView.findViewById(R.id.rly_selecter_class_source);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            // Only the cell's root layout takes clicks, so the id check in onClick matches it.
            rly_selecter_class_source.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rly_selecter_class_source) { //item
                if (listener != null) {
                    // Reports the position only; with no listener set, the tap is ignored.
                    listener.OnClickItem(getPosition());
                }
            }
        }
    }

    //点击选择分班来源 回调接口
    public interface OnClickSelecterClassSourceListener {
        //点击项目
        void OnClickItem(int position);
    }

}
