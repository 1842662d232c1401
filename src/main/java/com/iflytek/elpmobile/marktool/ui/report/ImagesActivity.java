/*
 * Shows answer images full screen in a swipeable pager, with a "current/total" counter. The URLs
 * come from intent extras: a flat "urlList" array, and "count" arrays stored under "CompIndex0",
 * "CompIndex1" and so on, which are collected into compositionUrls. Both are handed to
 * ImagePagerAdapter together with the isComposition flag. Tapping the background or a photo, or
 * pressing back, closes the screen. On the first image load failure the URL list is requested once
 * from the network. updateImageUrls then overwrites the URLs in place and rebuilds the adapter.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.report.adapter.ImagePagerAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ImagesActivity extends BaseActivity implements   
        ViewPager.OnPageChangeListener, View.OnClickListener, ImagePagerAdapter.ImagePagerListener {
	
	private static String TAG = "report.ImagesActivity";
	private PhotoViewPager viewPager = null;
    private ImagePagerAdapter pagerAdapter = null;
    private String[] imageUrls;
    private String[][] compositionUrls = null;
    private int totalCount = 0;
    private TextView progressText;
    private boolean isComposition;
    /**
     * Starts true and is cleared before the single re-fetch, so image failures trigger at most one
     * URL request per instance.
     */
    private boolean retryPending = true;
    private int initialPosition = 0;
    String studentId;
    String topicSetId;

    // 供同包的回调类调用的入口
    static void doFetchImageList(ImagesActivity activity, String studentId, String topicSetId) {
        activity.fetchImageList(studentId, topicSetId);
    }

    static void doUpdateImageUrls(ImagesActivity activity, String data, boolean isComposition) {
        activity.updateImageUrls(data, isComposition);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
    	// 无标题
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_images);
        
        Bundle bundle = getIntent().getExtras();
        imageUrls = bundle.getStringArray("urlList");
        studentId = bundle.getString("studentId");
        initialPosition = bundle.getInt("position");
        topicSetId = bundle.getString("topicSetId");
        // With no "count" extra, the loop does not run and compositionUrls becomes an empty array,
        // never null.
        int subIndexCount = bundle.getInt("count", 0);
        ArrayList<String[]> subIndexUrls = new ArrayList<String[]>(subIndexCount);
        for (int i = 0; i < subIndexCount; i++) {
            subIndexUrls.add(bundle.getStringArray("CompIndex" + i));
        }
        // Because compositionUrls is never null, the second branch below is used only when
        // "urlList" is absent.
        compositionUrls = subIndexUrls.toArray(new String[][]{});
        isComposition = bundle.getBoolean("isComposition");

        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(getApplicationContext(), this, imageUrls, compositionUrls,
        		isComposition, -1.0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
        View window = findViewById(R.id.window);
        window.setBackgroundColor(Color.parseColor("#ffffff"));
        window.setOnClickListener(this);
        
        progressText = (TextView) findViewById(R.id.progress_tv);
        if (imageUrls != null) {
        	totalCount = imageUrls.length;
        } else if (compositionUrls != null) {
        	// The total then counts composition groups, not individual images.
        	totalCount = compositionUrls.length;
        }
        viewPager.setCurrentItem(initialPosition);
        // The position is zero-based, so position 2 of 5 images displays "3/5".
        progressText.setText((initialPosition + 1) + "/" + totalCount);
    }

	@Override
	public void onPauseActivity() {
		
	}

	@Override
	public void onResumeActivity() {
		
	}

	@Override
	public void onDestroyActivity() {
		// The adapter is released after the pager's views are removed; both references are then
		// cleared.
		viewPager.removeAllViews();
		viewPager = null;
		pagerAdapter.release();
		pagerAdapter = null;
	}

	@Override
	public String getClassName() {
		return TAG;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Converts the zero-based page index into the same one-based counter shown at start-up.
		progressText.setText((arg0 + 1) + "/" + totalCount);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window:
			finish();
			break;

		default:
			break;
		}

	}

	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onLoadingStarted(String imgUri, View arg1) {
		
	}


	@Override
	public void onLoadingComplete(String imgUri, View arg1, Bitmap arg2) {
		Log.d(TAG, "onLoadingComplete");
	}

	@Override
	public void onLoadingFailed(String imgUri, View arg1, FailReason arg2) {
		// The flag is cleared before the request, so even a failed re-fetch is not repeated.
		if (retryPending) {
			retryPending = false;
			fetchImageList(studentId, topicSetId);
		}
	}
	
	/**
	 * 获取图片列表
	 * @param studentId
	 * @param topicSetId
	 */
	private void fetchImageList(String studentId, String topicSetId) {
		boolean isValidParams = true;
		
		// Missing ids, no login result or an empty token make the method return quietly with no
		// request.
		if(StringUtils.isEmpty(studentId) || StringUtils.isEmpty(topicSetId)){ //判断未传参数的情况
			isValidParams = false;
		}
		
		if (isValidParams && GlobalVariables.getLoginResult() == null) { // 未登录
			isValidParams = false;
		}
		
		if (!isValidParams) {
			return;
		}
		
		String token = GlobalVariables.getToken();

		if (StringUtils.isEmpty(token)) {
			return;
		}
		
		AppContext.getInstance().getNetworkManager().requestAnswerImages(studentId, topicSetId, token,
				new AnswerImagesRequestCallback(this));
	}
	
	/**
	 * 更新图片地址并重建图片列表
	 * @param data
	 * @param isComposition
	 */
	private void updateImageUrls(String data, boolean isComposition) {
		JSONArray urlArrays = null;
		try {
			// Malformed JSON leaves urlArrays null, and the pager is then left unchanged.
			urlArrays = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (urlArrays != null) {
			// The loop stops at the shorter of the two arrays; when imageUrls is null nothing is
			// copied but the adapter is still rebuilt.
			for (int i = 0; imageUrls != null && i < urlArrays.length() && i < imageUrls.length; i++) {
				// URLs are overwritten in place by index. Returned entries beyond the existing
				// list are ignored.
				imageUrls[i] = urlArrays.optString(i);
			}
			
			// The old adapter is released and replaced so the pager reloads from the updated URLs;
			// it is built with the field this.isComposition, not with the parameter.
			if (viewPager != null) {
		        viewPager.removeAllViews();
		        if (pagerAdapter != null) {
		        	pagerAdapter.release();
		        }
		        pagerAdapter = new ImagePagerAdapter(
		        		getApplicationContext(), 
		        		this, imageUrls, compositionUrls, this.isComposition, -1.0);
		        viewPager.setAdapter(pagerAdapter);
		    }
		}
	}
}
