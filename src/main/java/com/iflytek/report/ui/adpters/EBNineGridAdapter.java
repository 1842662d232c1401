/*
 * Opens a full-screen pager of answer images when a cell in the nine-grid is tapped. The click
 * handler collects every image's large URL in grid order and starts ImagePagerActivity at the
 * tapped index.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app.framework.widget.gridpicture.ImagePagerActivity;
import com.iflytek.report.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.report.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.report.ui.widget.nineGirdImage.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本作答图片九宫格：点击后查看大图
 */
class EBNineGridAdapter extends NineGridViewAdapter {

    EBNineGridAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // Collects all images, not just the tapped one, so the pager can swipe through them. The
        // index stays valid because this list keeps the grid's order.
        ArrayList<String> urls = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            urls.add(info.getBigImageUrl());
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.INTENT_KEY_URLS, urls);
        intent.putExtra(ImagePagerActivity.INTENT_KEY_INDEX, index);
        context.startActivity(intent);
    }
}
