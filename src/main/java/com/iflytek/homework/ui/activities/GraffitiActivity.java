/*
 * Shows one homework image per screen, lets the user draw strokes on it or pan and pinch-zoom it,
 * then writes the images to JPEG files and uploads them. onCreateActivity reads the intent extras
 * and picks the comment image for the page (or the answer image if none) and loads it
 * asynchronously. When that load completes, a GraffitiView is built and the listeners are
 * attached, while a background thread preloads the other comment images and the page's answer
 * image. Toolbar taps go through onClick, and GraffitiView reports back through onReady,
 * onDrawPath, onSaved and onError. onSaved writes the files and calls upload, which on success
 * sends message 1010 to HomeWorkDetailsActivity and closes the screen.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.ui.widget.view.GraffitiView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the click listener for every toolbar layout and as the callback target of each
 * GraffitiView it creates.
 */
public class GraffitiActivity extends BaseActivity implements View.OnClickListener, GraffitiView.GraffitiListener{
	public final static String KEY_GRAFFITI_PARAMS = "key_graffiti_params";
	public final static String KEY_IMAGE_PATH = "key_image_path";
	public final static int CODE_NEGATIVE = -111;

	/**
	 * Fingers currently down while in move mode: set to 1 on ACTION_DOWN, raised on POINTER_DOWN,
	 * lowered on POINTER_UP and reset to 0 on UP or CANCEL; 2 or more means a pinch.
	 */
	int pointerCount;
	/**
	 * View scale captured when the second finger lands; each pinch move multiplies it by the
	 * distance ratio instead of compounding per event.
	 */
	float startScale;
	float startDistance;//初始手指距离d1
	float currentDistance;//当前手指距离d2
	/**
	 * The pinch midpoint converted by GraffitiView.toX/toY at pinch start, so the same image point
	 * can be kept under the fingers while scaling.
	 */
	float focusX;
	float focusY;
	float midX;//缩放中心点X
	float midY;//缩放中心点Y

	/**
	 * Previous single-finger position; each pan move adds the difference from it to the view
	 * translation.
	 */
	float lastX;
	float lastY;
	/**
	 * When false, the touch listener declines every event, so GraffitiView handles the touch
	 * itself for drawing.
	 */
	boolean moveMode = false;

	/**
	 * Re-read from the view on every touch, and clamped to the range minScale..maxScale (1 to 3.5)
	 * during a pinch.
	 */
	float currentScale = 1f;
	private final float maxScale = 3.5f;
	private final float minScale = 1f;
	private final int threshold = 40;
	/**
	 * Set when the first image finishes loading; a pinch changes the scale only once the finger
	 * distance differs from its start by at least this many pixels.
	 */
	int touchSlop;

	GraffitiParams params;
	GraffitiView graffitiView;
	LoadingDialog loadingDialog;
	
	String currentUrl;
	/**
	 * Each non-null entry becomes one uploaded JPEG in onSaved.
	 */
	Bitmap[] bitmaps;
	private String userId,homeworkId,topicPackId,topicId,seqNo;
	private boolean isEdit;
	Bitmap originalBitmap;
	/**
	 * The answer image for the current page; entering edit mode shows it in place of the comment
	 * image.
	 */
	Bitmap editBitmap;
	private LinearLayout layoutUndo, layoutRedo, layoutClear, layoutEditPic,
			layoutMovePic, layoutSavePic , layoutBack;
	private ImageView btnUndo, btnRedo, btnClear, btnEditPic, btnMovePic,
			btnSavePic;
	private TextView txtUndo, txtRedo, txtClear, txtEditPic, txtMovePic,
			txtSavePic;
	FrameLayout container;
	
	ArrayList<String> answerUrls = new ArrayList<String>();
	ArrayList<String> commentUrls = new ArrayList<String>();
	/**
	 * Page shown, used as the position in both answerUrls and commentUrls.
	 */
	int index = 0;
	/**
	 * Set by enterEditMode; makes save and back treat the page as changed even if nothing has been
	 * drawn yet.
	 */
	private boolean editMode = false;
	
	/**
	 * Each extra key here must match the key read in onCreateActivity; the topic pack id goes
	 * under "topicpackId" in both places.
	 */
	public static void start(Context context, String userId, String homeworkId, String topicPackId, String topicId, String seqNo,
							 ArrayList<String> answerUrls, ArrayList<String> commentUrls, int index, boolean isEdit) {
		Intent intent = new Intent(context, GraffitiActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("homeworkId", homeworkId);
		intent.putExtra("topicpackId", topicPackId);
		intent.putExtra("topicId", topicId);
		intent.putExtra("seqNo", seqNo);
		intent.putExtra("isEdit",isEdit);
		intent.putStringArrayListExtra("answerUrl", answerUrls);
		intent.putStringArrayListExtra("commentUrl", commentUrls);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		params = new GraffitiParams();
		if(params == null) {
			finish();
			return;
		}
		
		if(params.mIsFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_graffiti);
		
		container = (FrameLayout)findViewById(R.id.graffiti_container);
		
		// Any exception while reading extras is only printed, leaving the fields at their
		// defaults; isEdit defaults to true when the extra is absent.
		try {
			Intent data = getIntent();
			answerUrls = getIntent().getStringArrayListExtra("answerUrl");
			commentUrls = getIntent().getStringArrayListExtra("commentUrl");
			userId = data.getStringExtra("userId");
			homeworkId = data.getStringExtra("homeworkId");
			topicPackId = data.getStringExtra("topicpackId");
			topicId = data.getStringExtra("topicId");
			seqNo = data.getStringExtra("seqNo");
			isEdit = data.getBooleanExtra("isEdit",true);
			index = data.getIntExtra("index", 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// One slot per comment image, indexed like commentUrls, and at least up to the current
		// page; slot index is filled when the first image finishes loading, the others by the
		// preload thread below.
		bitmaps = new Bitmap[Math.max(commentUrls.size(), index + 1)];
		LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1049", null);
		// A comment image wins over the answer image for the same page. With 2 comment URLs and
		// index 1, the page shows comment 1; with no comment URLs and 3 answer URLs, it shows
		// answer 1. If neither list reaches index, currentUrl stays null.
		if(commentUrls != null && commentUrls.size() > index){
			currentUrl = commentUrls.get(index);
		}else if(answerUrls != null && answerUrls.size() > index){
			currentUrl =  answerUrls.get(index);
		}
		
		// Views must be looked up before the load starts, because the completion callback attaches
		// listeners to them.
		bindViews();
		
		loadImage(currentUrl);
		
		//单独线程 预先加载所有订正图片
		new Thread(new Runnable() {
			public void run() {
				if( index < commentUrls.size() && currentUrl.equals(commentUrls.get(index))){
					editBitmap = ImageLoader.getInstance().loadImageSync(answerUrls.get(index), buildDisplayOptions());
				}
				for ( int i =0; i<commentUrls.size();i++){
					if(i != index){
						bitmaps[i] =  ImageLoader.getInstance().loadImageSync(commentUrls.get(i), buildDisplayOptions());
					}
				}
				
			}
		}).start();
		
		
	}
	/**
	 *  加载图片，被取消时重新加载
	 */
	private void loadImage(final String imageUri){
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show("正在加载图片",false);
		}
		ImageLoader.getInstance().loadImage(imageUri, buildDisplayOptions(),new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Log.i("zhangsan", "加载图片失败！");
				CustomToast.showWithDuration(GraffitiActivity.this,"加载图片失败！",Toast.LENGTH_LONG);
				finish();
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				originalBitmap = bitmap;
				bitmaps[index] = bitmap;
				// The view is created only here because it needs the loaded bitmap. Toolbar taps
				// therefore have no listeners until the first image arrives.
				graffitiView = new GraffitiView(GraffitiActivity.this,originalBitmap, params.mEraserPath,params.mEraserImageIsResizeable, GraffitiActivity.this);
				graffitiView.setIsDrawableOutside(false);
				container.addView(graffitiView, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
				
				touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
				bindListeners();
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Log.i("zhangsan", "onLoadingCancelled 加载图片失败！");
				loadImage(imageUri);
			}
		});
	}

	/**
	 * Skips the memory cache, applies EXIF orientation and decodes to RGB_565 (2 bytes per pixel,
	 * no alpha); every call builds a new options object.
	 */
	final DisplayImageOptions buildDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_loading)
				.cacheInMemory(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
	
	/**
	 * Only looks the views up; their listeners are attached by bindListeners after the image
	 * loads.
	 */
	private void bindViews() {
		layoutUndo = (LinearLayout) findViewById(R.id.layout_undo);
		layoutRedo = (LinearLayout) findViewById(R.id.layout_redo);
		layoutClear = (LinearLayout) findViewById(R.id.layout_clear);
		layoutEditPic = (LinearLayout) findViewById(R.id.layout_edit_pic);
		layoutMovePic = (LinearLayout) findViewById(R.id.layout_move_pic);
		layoutSavePic = (LinearLayout) findViewById(R.id.layout_save_pic);

		btnUndo = (ImageView) findViewById(R.id.btn_undo);
		btnRedo = (ImageView) findViewById(R.id.btn_redo);
		btnClear = (ImageView) findViewById(R.id.btn_clear);
		btnEditPic = (ImageView) findViewById(R.id.btn_edit_pic);
		btnMovePic = (ImageView) findViewById(R.id.btn_move_pic);
		btnClear = (ImageView) findViewById(R.id.btn_clear);

		txtUndo = (TextView) findViewById(R.id.txt_undo);
		txtRedo = (TextView) findViewById(R.id.txt_redo);
		txtClear = (TextView) findViewById(R.id.txt_clear);
		txtEditPic = (TextView) findViewById(R.id.txt_edit_pic);
		txtMovePic = (TextView) findViewById(R.id.txt_move_pic);
		txtSavePic = (TextView) findViewById(R.id.txt_save_pic);
		layoutBack = (LinearLayout) findViewById(R.id.layout_back);
	}

	final void bindListeners(){
		layoutUndo.setOnClickListener(this);
		layoutRedo.setOnClickListener(this);
		layoutClear.setOnClickListener(this);
		layoutEditPic.setOnClickListener(this);
		layoutMovePic.setOnClickListener(this);
		layoutSavePic.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		
		setTouchListener();
	}

	private void setTouchListener() {
		// Returning false when not in move mode lets GraffitiView's own touch handling draw the
		// stroke.
		graffitiView.setOnTouchListener(new View.OnTouchListener() {
			boolean mIsBusy = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!moveMode) {
					return false;
				}
				currentScale = graffitiView.getScale();
				
				int action = event.getAction();
				// Masking removes the pointer-index bits so POINTER_DOWN and POINTER_UP match for
				// any finger.
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					pointerCount = 1;
					lastX = event.getX();
					lastY = event.getY();
					return true;
				case MotionEvent.ACTION_MOVE:
					// Pan example: a finger moving from (100,200) to (130,190) adds (30,-10) to
					// the current translation.
					if (pointerCount < 2) {
						//防止从双指变成单指时跳动
						if (mIsBusy) {
							// mIsBusy is set when a second finger lands; the first single-finger
							// move afterwards only re-anchors lastX/lastY, so no stale delta is
							// applied.
							mIsBusy = false;
							lastX = event.getX();
							lastY = event.getY();
						} else {
							float dx = event.getX() - lastX;
							float dy = event.getY() - lastY;
							graffitiView.setTrans(dx + graffitiView.getTransX(),
									dy + graffitiView.getTransY());
							lastX = event.getX();
							lastY = event.getY();
						}
					} else {
						currentDistance = spacing(event);
						if (Math.abs(currentDistance - startDistance) >= touchSlop) {
							// Example: startScale 1.2, startDistance 200 and current distance 300
							// give 1.2 × 1.5 = 1.8; a distance of 600 would give 3.6, clamped to
							// 3.5.
							float delta = currentDistance / startDistance;

							//按双指距离的比例缩放双指按下时的缩放值
							currentScale = startScale * delta;
							if (currentScale > maxScale)
								currentScale = maxScale;
							if (currentScale < minScale)
								currentScale = minScale;
							graffitiView.setScale(currentScale);
							
							//保证缩放的中心点在多指触碰的中心位置（midX, midY）
							float focusOplX = graffitiView.toTransX(midX, focusX);
							float focusOplY = graffitiView.toTransY(midY, focusY);
							graffitiView.setTrans(focusOplX, focusOplY);
						}
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					pointerCount = 0;
					return true;
				// Only pointers 0 and 1 are measured; a third finger re-captures the start scale,
				// distance and midpoint from the first two.
				case MotionEvent.ACTION_POINTER_DOWN:
					pointerCount++;
					
					startScale = graffitiView.getScale();
					startDistance = spacing(event);
					midX = (event.getX(0) + event.getX(1)) / 2;
					midY = (event.getY(0) + event.getY(1)) / 2;
					focusX = graffitiView.toX(midX);
					focusY = graffitiView.toY(midY);
					mIsBusy = true;
					return true;
				case MotionEvent.ACTION_POINTER_UP:
					// When the count drops back to 1, later moves pan again, starting from a fresh
					// anchor because mIsBusy is still set.
					pointerCount--;
					return true;
				default:
					return true;
				}
			}
		});
	}

	/**
	 * On success it dismisses the dialog, forwards data.toString() under "result" in message 1010
	 * to HomeWorkDetailsActivity, then finishes. On failure it shows the server message for 2000
	 * ms and keeps the screen open so saving can be tried again.
	 */
	public void upload(String userId,String homeworkId,String topicpackId,String topicId, String seqNo, File[] file) {
		ServiceLocator.getInstance().getHomeworkManager().saveStuAnswerPictures(userId, homeworkId,topicpackId, topicId, seqNo, file, new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object data) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Message arrangeMsg = Message.obtain();
				arrangeMsg.what = 1010;
				Bundle bundle = new Bundle();
				bundle.putString("result",data.toString());
				arrangeMsg.setData(bundle);
				ServiceLocator.getInstance().getCoreModule().dispatchMessageToClass(HomeWorkDetailsActivity.class,arrangeMsg);
				finish();
			}
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				CustomToast.showWithDuration(GraffitiActivity.this,errorMsg,2000);
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		  });
	}

	/**
	 * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; the event
	 * must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void onDrawPath(int pathCount, int savePathCount) {
		if (pathCount > 0) {
			btnUndo.setBackgroundResource(R.drawable.ic_undo_nor);
			txtUndo.setTextColor(getResources().getColor(R.color.edit_pic_nor));
		} else {
			btnUndo.setBackgroundResource(R.drawable.ic_undo_disable);
			txtUndo.setTextColor(getResources().getColor(R.color.edit_pic_disable));
		}

		if (savePathCount > 0) {
			btnRedo.setBackgroundResource(R.drawable.ic_redo_nor);
			txtRedo.setTextColor(getResources().getColor(R.color.edit_pic_nor));
		} else {
			btnRedo.setBackgroundResource(R.drawable.ic_redo_disable);
			txtRedo.setTextColor(getResources().getColor(R.color.edit_pic_disable));
		}
	}

	//图片保存至本地
	@Override
	public void onSaved(Bitmap bitmap, Bitmap last) {
		if(loadingDialog == null || !loadingDialog.isShowing()){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show("正在保存批改结果",false);
		}
		
		if (last != null) {
			last.recycle();
		}

		FileOutputStream fos = null;
		// The file count comes from the non-null slots. Names are the current millis plus "_0" and
		// a 1-based position, e.g. "<millis>_01.jpg".
		File[] file = new File[countBitmaps()];
		
		// Uses AppInfo.APP_PATH when it is non-empty; otherwise it uses DCIM/Graffiti on external
		// storage, creating that folder first.
		String savePath = AppInfo.APP_PATH;
		if(TextUtils.isEmpty(savePath)) {
			File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
			File graffitiFolder = new File(dcim,"Graffiti");
			graffitiFolder.mkdirs();
			for(int i = 0; i < file.length; i++) {
				file[i] = new File(graffitiFolder, System.currentTimeMillis() +"_0"+ (i + 1) + ".jpg");
			}
		}else {
			for(int i = 0; i < file.length; i++) {
				file[i] = new File(savePath, System.currentTimeMillis() +"_0"+ (i + 1) + ".jpg");
			}
		}
		// Replaces the page's loaded image with the annotated one, so the drawn version is what
		// gets uploaded.
		bitmaps[index] = bitmap;
		// Each stream is closed and nulled inside the loop, so finally only closes one left open
		// by an exception. Upload starts only after every file is written; on an exception the
		// user gets the error toast and the screen stays open.
		try {
			for(int i = 0; i < bitmaps.length; i++){
				fos = new FileOutputStream(file[i]);
				if (bitmaps[i] != null) {
					bitmaps[i].compress(Bitmap.CompressFormat.JPEG, 95, fos);
				}
				fos.close();
				fos = null;
			}
			upload(userId,homeworkId,topicPackId,topicId,seqNo,file);
		} catch (Exception e) {
			e.printStackTrace();
			onError(-2, e.getMessage());
			loadingDialog.dismiss();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Counts slots already loaded, e.g. 3 slots with one still loading give 2.
	 */
	private int countBitmaps(){
		int count = 0;
		for(int i=0;i<bitmaps.length;i++){
			if(bitmaps[i] != null){
				count++;
			}
		}
		return count;

	}
	@Override
	public void onError(int code, String msg) {
		CustomToast.showWithDuration(this,"图片保存失败，稍后再试",Toast.LENGTH_LONG);
	}

	@Override
	public void onReady() {
		//if is edit mode
		if(isEdit){
			layoutEditPic.performClick();
			graffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
		}else{ //just to move pic
			layoutMovePic.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		// Clear has two meanings. On the answer image it asks for confirmation and wipes the
		// strokes. On a comment image it switches to the answer image, using the preloaded copy
		// when there is one and loading it otherwise.
		if (v.getId() == R.id.layout_undo) {
			graffitiView.undo();

		} else if (v.getId() == R.id.layout_redo) {
			graffitiView.redo();

		} else if (v.getId() == R.id.layout_clear) {
			if(currentUrl.equals(answerUrls.get(index))){
				MessageBox.createTextDialog(this, getString(R.string.graffiti_dialog_title), getString(R.string.graffiti_enter), getString(R.string.graffiti_cancel),
						getString(R.string.graffiti_cant_undo_after_clearing), new MessageBox.MessageBoxHandler() {
							@Override
							public void commandHandler() {
								graffitiView.clear();
							}
						}, null);
			}else{
				if(editBitmap != null){
					enterEditMode();
				}else{
					loadEditableImage();
				}
			}
		} else if (v.getId() == R.id.layout_edit_pic) {
			selectEdit();
		} else if (v.getId() == R.id.layout_move_pic) {
			selectMove();
		} else if (v.getId() == R.id.layout_save_pic) {
			// The save result arrives later through onSaved; an untouched page just closes without
			// uploading.
			if(graffitiView.isModified() || editMode)//当前图片被操作过或进入编辑模式
				graffitiView.save(); // save 
			else
				finish();
		} else if (v.getId() == R.id.layout_back) {
			// Unchanged pages close at once; otherwise the dialog offers save, which goes through
			// onSaved and upload, or close without saving.
			if(!(graffitiView.isModified() || editMode)){
				finish();
			} else {
				MessageBox.createTextDialog(this, getString(R.string.graffiti_dialog_title), "保存", "不保存", getString(R.string.graffiti_saving_picture), new MessageBox.MessageBoxHandler() {
					@Override
					public void commandHandler() {
						graffitiView.save();
					}
				}, new MessageBox.MessageBoxHandler(){
					public void commandHandler(){
						finish();
					}
				});
			}
			
		}
	}
	

	//进入编辑模式（专指订正）
	final void enterEditMode(){
		currentUrl = answerUrls.get(index);
		editMode = true;
		graffitiView = new GraffitiView(GraffitiActivity.this,editBitmap, params.mEraserPath,params.mEraserImageIsResizeable, GraffitiActivity.this);
		graffitiView.setIsDrawableOutside(false);
		container.removeAllViews();
		container.addView(graffitiView, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		onDrawPath(0, 0);
		setTouchListener();
	}
	
	/**
	 * Uses the loader's default options rather than buildDisplayOptions. A failed or cancelled
	 * load leaves the comment image in place and the screen open.
	 */
	private void loadEditableImage(){
		ImageLoader.getInstance().loadImage(answerUrls.get(index),new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = new LoadingDialog(GraffitiActivity.this);
					loadingDialog.show("正在加载图片",false);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				CustomToast.showWithDuration(GraffitiActivity.this,"加载图片失败！",Toast.LENGTH_LONG);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				editBitmap = loadedImage;
				enterEditMode();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * The hand pen plus moveMode false lets touches reach drawing; selection state drives the
	 * styling and the early return.
	 */
	private void selectEdit() {
		// 选中按钮时再次点击无效果
		if (layoutEditPic.isSelected()) {
			return;
		}
		graffitiView.setPen(GraffitiView.Pen.HAND);

		btnEditPic.setBackgroundResource(R.drawable.ic_edit_pre);
		txtEditPic.setTextColor(getResources().getColor(R.color.edit_pic_pre));

		btnMovePic.setBackgroundResource(R.drawable.ic_movepic_nor);
		txtMovePic.setTextColor(getResources().getColor(R.color.edit_pic_nor));

		layoutMovePic.setSelected(false);
		layoutEditPic.setSelected(true);

		moveMode = false;
	}

	/**
	 * Setting moveMode makes the touch listener consume events for pan and zoom instead of
	 * drawing.
	 */
	private void selectMove() {
		if (layoutMovePic.isSelected()) {
			return;
		}
		btnMovePic.setBackgroundResource(R.drawable.ic_movepic_pre);
		txtMovePic.setTextColor(getResources().getColor(R.color.edit_pic_pre));

		btnEditPic.setBackgroundResource(R.drawable.ic_edit_nor);
		txtEditPic.setTextColor(getResources().getColor(R.color.edit_pic_nor));
		
		layoutMovePic.setSelected(true);
		layoutEditPic.setSelected(false);
		
		moveMode = true;
		
		if(moveMode){
			CustomToast.showResource(getApplicationContext(), R.string.graffiti_moving_pic, Toast.LENGTH_SHORT);
		}
			
	}
	
	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onDestroyActivity() {
	}
	
	//点击back键时相当于点击关闭按钮
	@Override
	public void onBackPressed() {
		layoutBack.performClick();
	}

	@Override
	public String getClassName() {
		return "ui.online.homework.GraffitiActivity";
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
	
	/**
	 * This screen builds a default instance and reads only mIsFullScreen, mEraserPath and
	 * mEraserImageIsResizeable from it.
	 */
	public static class GraffitiParams implements Parcelable {
		public float mAmplifierScale = 2.5F;
		public Bitmap mBitmap;
		public String mEraserPath;
		public boolean mEraserImageIsResizeable = true;
		public boolean mIsDrawableOutside;
		public long mChangePanelVisibilityDelay = 800L;
		public String mSavePath;
		public boolean mSavePathIsDir;
		public String mImagePath;
		public boolean mIsFullScreen = false;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order must match createFromParcel exactly, with booleans stored as 1 or 0.
			// Fields not written here, such as mAmplifierScale, mBitmap and mIsFullScreen, come
			// back as their initial values.
			dest.writeString(mImagePath);
			dest.writeString(mSavePath);
			dest.writeInt(mSavePathIsDir ? 1 : 0);
			dest.writeString(mEraserPath);
			dest.writeInt(mEraserImageIsResizeable ? 1 : 0);
			dest.writeInt(mIsDrawableOutside ? 1 : 0);
		}

		public static final Parcelable.Creator<GraffitiParams> CREATOR = new Parcelable.Creator<GraffitiParams>() {
			@Override
			public GraffitiParams createFromParcel(Parcel source) {
				GraffitiActivity.GraffitiParams params = new GraffitiActivity.GraffitiParams();
				params.mImagePath = source.readString();
				params.mSavePath = source.readString();
				params.mSavePathIsDir = (source.readInt() == 1);
				params.mEraserPath = source.readString();
				params.mEraserImageIsResizeable = (source.readInt() == 1);
				params.mIsDrawableOutside = (source.readInt() == 1);
				return params;
			}

			@Override
			public GraffitiParams[] newArray(int size) {
				return new GraffitiParams[size];
			}
		};
	}
}
