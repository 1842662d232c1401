/*
 * Adapts PointBannerInfo items to image views for a banner. A single item is shown once. Two or
 * more items report a huge count and are reached by position modulo the list size, so scrolling
 * appears endless. Each view carries its item as a tag, and the shared click handler reads that
 * tag.
 */
package com.iflytek.elpmobile.marktool.pointstore.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.widget.adapter.BaseViewAdapter;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.pointstore.PointsBannerActivity;
import com.iflytek.elpmobile.marktool.pointstore.model.PointBannerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Banner
 */

public class BannerAdapter extends BaseViewAdapter<PointBannerInfo> implements View.OnClickListener {

    private DisplayImageOptions displayOptions = null;

    public BannerAdapter(Context context) {
        super(context);
		displayOptions = ImageLoaderHelper.getDisplayOptionsWithLoading(R.drawable.bg_banner_loading, R.drawable.bg_banner_failure);
	}

	@Override
	public int getCount() {
        // Any other size, including zero, reports Integer.MAX_VALUE, so positions keep going and
        // getItem wraps them.
        if(items.size() == 1){
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
	}
	
	@Override
	public Object getItem(int position) {
		if(position < 0 || items.size() == 0){
			return null;
		} else {
			// With 3 items, position 7 maps to 7 % 3 = 1, the second item.
			return items.get(position % items.size());
		}
	}

	@Override
	public View createView(int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // One listener, this adapter, serves every view. The item is recovered from the tag set in
        // bindView.
        imageView.setOnClickListener(this);
		return imageView;
	}

	@Override
	public void bindView(View convertView, PointBannerInfo item, int position) {
        convertView.setTag(item);
        // Only a lone placeholder gets an image here. With more items or no positive resource,
        // bindView sets no image.
        if(items.size() == 1 && item.getEmptyResource() > 0){
            ViewUtils.setImageResource((ImageView)convertView, item.getEmptyResource());
        }
	}

    @Override
    public void onClick(View view) {
        PointBannerInfo item = (PointBannerInfo)view.getTag();
        // Only placeholder items react to clicks. They open PointsBannerActivity.
        if (item != null && item.getEmptyResource() > 0) {
            //点击默认图片时跳转
            Intent intent = new Intent(context, PointsBannerActivity.class);
            context.startActivity(intent);
        }
    }

}
