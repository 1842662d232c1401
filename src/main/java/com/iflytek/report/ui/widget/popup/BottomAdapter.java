/*
 * Binds bottom-popup rows of two types. A content row shows a name and, when tapped, dismisses the
 * owning popup and then hands its entity to the item listener; the cancel row only dismisses. Both
 * layouts and holder classes are registered with the base adapter, which builds holders by
 * reflection from each entity's item type.
 */
package com.iflytek.report.ui.widget.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.report.R;

public class BottomAdapter extends RecyclerAdapterTypeEx<BottomPopupEntity> {
    /**
     * BottomPopupWindow sets this right after construction; both click handlers check it for null.
     */
    BottomPopupWindow popupWindow;
    OnItemEntityListener itemListener;

    public BottomAdapter() {
        // These keys must equal the values entities return from getItemType, or the base adapter
        // finds no layout for them.
        registerViewHolder(BottomPopupEntity.ITEM_CONTENT, R.layout.report_bottom_popup_content, BottomContentHolder.class);
        registerViewHolder(BottomPopupEntity.ITEM_CANCEL, R.layout.report_bottom_popup_cancel, BottomCancelHolder.class);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final BottomPopupEntity entity, int position) {
        if (holder instanceof BottomContentHolder) {
            BottomContentHolder contentHolder = (BottomContentHolder) holder;
            contentHolder.mItemName.setText(entity.getName());
            // The listener is replaced on every bind, so a recycled holder always acts on the
            // entity it currently shows.
            contentHolder.mItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item listener runs only after dismiss has been called.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (itemListener != null) {
                        itemListener.onItemEntity(entity);
                    }
                }
            });
        } else if (holder instanceof BottomCancelHolder) {
            BottomCancelHolder cancelHolder= (BottomCancelHolder) holder;
            cancelHolder.mItemName.setText(entity.getName());
            cancelHolder.mItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    public void setPopupWindow(BottomPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
    public void setItemListener(OnItemEntityListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemEntityListener {
        void onItemEntity(BottomPopupEntity entity);
    }

    /**
     * Declared static so the base adapter's reflective lookup of a constructor taking only a View
     * succeeds; an inner class's constructor would also need the enclosing adapter.
     */
    static class BottomContentHolder extends RecyclerView.ViewHolder {
        private final TextView mItemName;

        public BottomContentHolder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.item_name);
        }
    }

    static class BottomCancelHolder extends RecyclerView.ViewHolder {
        private final TextView mItemName;

        public BottomCancelHolder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.item_name);
        }
    }

}
