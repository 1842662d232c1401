/*
 * Shows a set of paper images in a zoomable PhotoView inside a title-less dialog, with an overlay
 * image that reports loading progress and failure. showOriginPaper passes the URLs and question
 * details to an ImageDisplayHelper created on first use. That helper reports back through this
 * dialog's ImageLoadingListener callbacks, which swap visibility between the photo and the
 * overlay. The close button only dismisses, and the helper is kept for later calls.
 */
package com.iflytek.mark.ui.mark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.app.framework.widget.photoview.PhotoView;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.helper.ImageDisplayHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class BatchOriginPaperDialog extends Dialog  implements ImageLoadingListener
{
	private PhotoView photoView;
	private ImageView loadStateView;
	private ImageDisplayHelper imageDisplayHelper;
	
	public BatchOriginPaperDialog(Context context)
	{
		super(context, R.style.AlertDlgStyle);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_batch_view_origin_paper, null);
		
		photoView = (PhotoView)view.findViewById(R.id.photo_view);
		loadStateView = (ImageView)view.findViewById(R.id.iv_load_state);
		
		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		setContentView(view);
	}
	
	public void showOriginPaper(ArrayList<String> imageUrlList, BaseQuestionDetailInfo detailInfo)
	{
		// While the dialog is visible a second call does nothing, so new URLs are ignored until it
		// has been dismissed.
		if (!isShowing())
		{
			if (imageDisplayHelper == null)
			{
				// Created once and bound to this dialog as its loading listener, so every later
				// load reports to the same callbacks.
				imageDisplayHelper = new ImageDisplayHelper();
				imageDisplayHelper.setLoadingListener(this);
			}
			imageDisplayHelper.showPictures(photoView, imageUrlList, detailInfo);
			show();
			photoView.update();
		}
	}


	@Override
	public void onLoadingStarted(String location, View view)
	{
		// INVISIBLE rather than GONE keeps the photo's layout size while the loading image shows.
		photoView.setVisibility(View.INVISIBLE);
		
		loadStateView.setVisibility(View.VISIBLE);
		loadStateView.setImageResource(R.drawable.img_loading);
	}

	@Override
	public void onLoadingFailed(String location, View view, FailReason reason)
	{
		// Failure and cancellation only swap the overlay image and leave the photo invisible, so
		// the failure image stays until a later load completes.
		loadStateView.setImageResource(R.drawable.img_failure);
	}

	@Override
	public void onLoadingComplete(String location, View view, Bitmap bitmap)
	{
		loadStateView.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String location, View view)
	{
		loadStateView.setImageResource(R.drawable.img_failure);
	}
}
