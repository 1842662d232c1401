/*
 * Reads the item view's noticeInfo when the tap happens, so it follows whatever notice the view
 * holds at that moment.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.marktool.ui.notice.DetailClickSpan;

/**
 * "View details" of an item opens the screen of its notice's type.
 */
class ItemDetailClickListener implements DetailClickSpan.OnDetailClickListener {

    private ParentSignItemView itemView = null;

    ItemDetailClickListener(ParentSignItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onDetailClick(View view) {
        Bundle bundle = new Bundle();
        // The notice's own type decides which screen starts, and the post id goes in the bundle
        // under the key postId.
        bundle.putString("postId", itemView.noticeInfo.getPostId());
        itemView.noticeInfo.getNoticeType().startDestActivity(itemView.getContext(), bundle);
    }
}
