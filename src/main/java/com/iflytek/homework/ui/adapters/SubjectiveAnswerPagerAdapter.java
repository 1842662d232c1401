/*
 * Pages through students' subjective answers for one question, one page per HwDetail, with the
 * student's user name as the title. Each page inflates an item layout that shows an offline marker
 * and the text answer. When the answer has pictures, the page shows a nested pager of images
 * instead, and a tap opens ShowPictureActivity at the tapped picture. setDetails must be called
 * before the pager asks for getCount. Because getItemPosition returns POSITION_NONE, the ViewPager
 * rebuilds every page after notifyDataSetChanged.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.MyViewPager;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HwDetail;
import com.iflytek.homework.model.HwPic;
import com.iflytek.homework.model.HwUserAnswerDTO;
import com.iflytek.homework.ui.ShowPictureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SubjectiveAnswerPagerAdapter extends PagerAdapter {
	Context context = null;
	private ArrayList<HwDetail> details;
	public SubjectiveAnswerPagerAdapter(Context context){
		this.context = context;
	}

	private DisplayImageOptions createDisplayImageOptions() {
		DisplayImageOptions memoryCacheBuilder = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_loading)
				
				.cacheInMemory(true)                        
				.cacheOnDisk(false)                         
				.considerExifParams(true)                  
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();                                   
		return memoryCacheBuilder;
	}
	
	 @Override  
	    public CharSequence getPageTitle(int position) { 
		return details.get(position).getUserName();
	 }

	public void setDetails(ArrayList<HwDetail> details) {
		this.details = details;
	}

	@Override
	public int getCount() {
		return this.details.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	/**
	 * 加载网络图片填充PagerAdapter数据;  根据当前的容器类型强制转型；
	 */
	@Override
	public Object instantiateItem(View container, int position) {

		// Inflated with no parent; the view is attached to the ViewPager container further down.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_subjective_answer_item, null);
		LinearLayout text = (LinearLayout) view.findViewById(R.id.text);
		ImageView tv_offline=(ImageView) view.findViewById(R.id.offline);
		TextView tv_text_answer = (TextView) view.findViewById(R.id.tv_text_answer);
		MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.h_viewpager);
		HwUserAnswerDTO hwUserAnswerDTO = details.get(position).getHwUserAnswerDTO();
		if(hwUserAnswerDTO!=null){
			// The marker is shown only when getOffline equals the string "1"; otherwise it keeps
			// its layout default.
			if("1".equals(hwUserAnswerDTO.getOffline())){
				tv_offline.setVisibility(View.VISIBLE);
			}
			// Declared final so the tap listener below can pass the same URL list to the picture
			// viewer.
			final ArrayList<String> urls = new ArrayList<String>();
			if(hwUserAnswerDTO.getPic()!=null&&hwUserAnswerDTO.getPic().size()>0){				
				for (int i = 0; i < hwUserAnswerDTO.getPic().size(); i++) {
					urls.add(hwUserAnswerDTO.getPic().get(i).getUrl());
				}
			}
			
			if (!android.text.TextUtils.isEmpty(hwUserAnswerDTO.getText())) {
				text.setVisibility(View.VISIBLE);
				String text2 = hwUserAnswerDTO.getText();
				// Runs of six or more newlines are cut to exactly six, so ten newlines in a row
				// display as six.
				text2 = text2.replaceAll("\n{6,}", "\n\n\n\n\n\n");//只显示6个换行
				tv_text_answer.setText(text2);
			}
			// Pictures take priority over text: the text block is hidden again, and the image
			// pager's height is set to the limited screen height minus the px300 dimension.
			if(urls.size()>0){
				text.setVisibility(View.GONE);
				ViewGroup.LayoutParams requestParams = viewPager.getLayoutParams();
				requestParams.height = OSUtils.getLimitedHeight()-context.getResources().getDimensionPixelSize(R.dimen.px300);;
				viewPager.setLayoutParams(requestParams);
				PicturePagerAdapter pictureAdapter = new PicturePagerAdapter(context);
				pictureAdapter.setImagePaths(urls);
				pictureAdapter.setSelectListener(new PicturePagerAdapter.IPicSelectListener() {
					@Override
					public void onEditPic(boolean isPlus, int position) {
						// The tapped picture's index goes in as CURRENT_POSITION, together with
						// the full URL list under "sendPaths".
						Intent intent = new Intent(context,ShowPictureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("sendPaths", urls);
						bundle.putInt(ShowPictureActivity.CURRENT_POSITION,position);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				//viewPager的adapter
				viewPager.setAdapter(pictureAdapter);
			}
			
			((ViewPager) container).addView(view, 0);
		}

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removes the page view that instantiateItem returned for this position.
		ImageView imgView = ((ImageView) ((View) object).findViewById(R.id.pic));
		if (null != imgView && null != imgView.getDrawable()) {
			Bitmap bitmap = ((BitmapDrawable) (imgView).getDrawable()).getBitmap();

		}
		((ViewPager) container).removeView((View) object);
	}

}
