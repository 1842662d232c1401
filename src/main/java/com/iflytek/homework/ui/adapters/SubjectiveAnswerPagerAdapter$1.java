/*
 * Opens PhotoViewActivity, using the adapter's context, for the URL stored at the tapped index of
 * the captured val$showUrl list.
 */
package com.iflytek.homework.ui.adapters;

import com.iflytek.app.framework.widget.PhotoViewActivity;

import java.util.ArrayList;

class SubjectiveAnswerPagerAdapter$1 implements PicturePagerAdapter.IPicSelectListener {
    final SubjectiveAnswerPagerAdapter this$0;
    final ArrayList val$showUrl;

    SubjectiveAnswerPagerAdapter$1(SubjectiveAnswerPagerAdapter adapter,
                                   ArrayList list) {
        this.this$0 = adapter;
        this.val$showUrl = list;
    }

    @Override
    public void onEditPic(boolean isPlus, int position) {
        PhotoViewActivity.start(this.this$0.context, (String) this.val$showUrl.get(position));
    }
}
