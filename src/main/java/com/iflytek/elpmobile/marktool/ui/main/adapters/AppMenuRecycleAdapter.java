/*
 * Binds AppMenu entries to RecyclerView cells that show an icon, a title and an optional corner
 * mark, and passes cell taps, with the bound AppMenu, to an OnItemClickListener. The icon comes
 * from a fallback chain: a per-menu drawable, then a drawable looked up by title in iconMap, then
 * a default. That choice is shown at once and also serves as the placeholder while the remote icon
 * loads. selectedPosition is a public index, -1 for none, that getSelectedMenu turns back into a
 * menu.
 */
package com.iflytek.elpmobile.marktool.ui.main.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMenuRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AppMenu> menus = null;
    private LayoutInflater inflater = null;
    private OnItemClickListener itemClickListener;
    /**
     * Keys are menu titles read from string resources in the constructor, so a match needs
     * menu.title to equal the resource text for the current configuration.
     */
    private Map<String, Integer> iconMap = new HashMap<>();

    public int selectedPosition = -1;

    public AppMenuRecycleAdapter(Context context, List<AppMenu> menus) {
        this.context = context;
        this.menus = menus;
        inflater = LayoutInflater.from(this.context);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_mark), R.drawable.ic_mobile);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_homework), R.drawable.ic_app_homework);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_study), R.drawable.ic_app_study);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_mirco_video), R.drawable.ic_app_video);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_notification), R.drawable.ic_app_interactive);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_report), R.drawable.ic_app_class);
        iconMap.put(context.getResources().getString(R.string.home_app_memu_supervision), R.drawable.ic_app_supervision);
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
        // Swaps the list reference and then rebinds every cell. Passing null makes getItemCount
        // return 0.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AppMenu menuData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mAppIcon;
        TextView mAppName;
        ImageView mCornerMark;

        private AppMenu menuData = null;

        /**
         * Captured when the holder is created, so a listener set later through
         * setOnItemClickListener reaches only holders created after that call.
         */
        private OnItemClickListener onItemClickListener;

        public ItemViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            onItemClickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != onItemClickListener) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending.
                // menuData is the entry stored at the last bind.
                onItemClickListener.onItemClick(view, getAdapterPosition(), menuData);
            }
        }

        public void setMenuData(AppMenu menuData) {
            this.menuData = menuData;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.adapter_app_menu_item, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView, itemClickListener);
        itemViewHolder.mAppIcon = (ImageView)itemView.findViewById(R.id.app_icon);
        itemViewHolder.mAppName = (TextView)itemView.findViewById(R.id.app_name);
        itemViewHolder.mCornerMark = (ImageView)itemView.findViewById(R.id.iv_corner_mark);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final AppMenu menu = menus.get(i);
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
        itemViewHolder.setMenuData(menu);
        itemViewHolder.mAppName.setText(menu.title);
        // For example, a menu with defaultIcon 0 whose title matches a key in iconMap gets that
        // mapped drawable, and one that matches nothing gets ic_default_home.
        int defaultIcon = R.drawable.ic_default_home;
        if (menu.defaultIcon != 0) {
            defaultIcon = menu.defaultIcon;
        } else if (iconMap.containsKey(menu.title)) {
            defaultIcon = iconMap.get(menu.title);
        }
        // The local drawable is set first so the recycled cell drops the previous menu's icon
        // before menu.icon loads. The same drawable is passed as the loader's fallback.
        itemViewHolder.mAppIcon.setImageResource(defaultIcon);
        ImageLoaderHelper.displayImage(menu.icon, itemViewHolder.mAppIcon, ImageLoaderHelper.getDisplayOptions(defaultIcon));
        if (menu.menuCorner != null && menu.menuCorner.showCornerMark) {
            String cornerIcon = menu.menuCorner.iconUrl;
            // An empty corner URL uses the bundled icon_corner_new, which also serves as the
            // loader's fallback for a remote corner icon.
            if (TextUtils.isEmpty(cornerIcon)) {
                itemViewHolder.mCornerMark.setImageResource(R.drawable.icon_corner_new);
            } else {
                ImageLoaderHelper.displayImage(cornerIcon, itemViewHolder.mCornerMark, ImageLoaderHelper.getDisplayOptions(R.drawable.icon_corner_new));
            }
            itemViewHolder.mCornerMark.setVisibility(View.VISIBLE);
        } else {
            // Set to GONE explicitly because holders are recycled and may still show a mark from
            // an earlier menu.
            itemViewHolder.mCornerMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return null == menus ? 0 : menus.size();
    }

    public AppMenu getSelectedMenu() {
        // Returns null when nothing is selected or when the index has run past the current list,
        // for example selectedPosition 3 with two menus.
        return -1 != selectedPosition && selectedPosition < menus.size() ? menus.get(selectedPosition) : null;
    }
}
