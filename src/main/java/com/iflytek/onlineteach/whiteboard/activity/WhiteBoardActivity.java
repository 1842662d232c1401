/*
 * Runs a whiteboard screen where the user draws over an optional image loaded from a URL extra,
 * picks pen colour and size from two popups, toggles eraser and zoom, and saves a screenshot to
 * external storage. Setup happens in two stages: onCreateActivity binds views and starts the image
 * load, and the canvas and popups are set up only when the guide finishes. All button clicks go
 * through onClick, which keeps the shared flags drawMode and scaleFit, and sets popType so
 * onItemSelected knows which list a choice came from. Saving grabs the window on the main thread,
 * writes the PNG on a worker thread, and reports back through two main-thread handlers.
 */
package com.iflytek.onlineteach.whiteboard.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.httphelper.ImageDisplayUtils;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.helper.GuideHelper;
import com.iflytek.onlineteach.whiteboard.listener.EraserStateListener;
import com.iflytek.onlineteach.whiteboard.listener.ItemSelectListener;
import com.iflytek.onlineteach.whiteboard.listener.PopDismissListener;
import com.iflytek.onlineteach.whiteboard.listener.PopStateListener;
import com.iflytek.onlineteach.whiteboard.utils.AppResources;
import com.iflytek.onlineteach.whiteboard.utils.WhiteBoardVariable;
import com.iflytek.onlineteach.whiteboard.widget.DrawPenView;
import com.iflytek.onlineteach.whiteboard.widget.WhiteBoardPopupwindow;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 白板工具界面
 * 
 */
public class WhiteBoardActivity extends BaseFragmentActivity implements
		View.OnClickListener,
		ExceptionalSituationPromptView.OnPromptClickListener, PopStateListener,
		EraserStateListener, PopDismissListener, ItemSelectListener,
		ImageLoadingListener {

	/**
	 * log标签
	 */
	private static String TAG = "WhiteBoardActivity";
	/**
	 * 该引导页的键值
	 */
	private final static String GUIDE_KEY = "keyWhiteGuide";
	/**
	 * Current loading dialog, replaced or cleared under the loadingTag lock by showLoading and
	 * hideLoading.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Only COLORPOP and SINAEPOP are handed to popups or compared in this class.
	 */
	public enum PopType { 
		NORMAL, COLORPOP, SINAEPOP;
	}
	/**
	 * 异常情况显示布局
	 */
	private ExceptionalSituationPromptView promptView;
	/**
	 * 图片链接的Key
	 */
	public static final String EXTRA_URL = "keyUrl";
	/**
	 * 白板画布
	 */
	private DrawPenView drawPenView;
	private View backButton;
	private TextView titleText;
	private RelativeLayout actionLayout;
	private RelativeLayout spreadLayout;
	private ImageView withdrawButton;
	private LinearLayout actionContainer;
	private ImageView colorButton;
	private ImageView eliminateButton;
	private ImageView eraserButton;
	private ImageView scaleButton;
	private ImageView sizeButton;
	ImageView preservationButton;
	FrameLayout picLayout;
	ImageView picView;
	private WhiteBoardPopupwindow colorPopup;
	private WhiteBoardPopupwindow sizePopup;
	/**
	 * 保存失败
	 */
	private InitHandler initHandler;
	/**
	 * 成功保存
	 */
	private SuccessHandler successHandler;
	/**
	 * new loading的用的锁
	 */
	private final String loadingTag = "dialogLoading";
	/**
	 * Last composed screenshot, written by captureScreen on the worker thread and shown by
	 * showSaveSuccess after the success message arrives.
	 */
	private Bitmap bitmap;
	/**
	 * Screen copy taken on the main thread in savePicture, read by captureScreen.
	 */
	private Bitmap screenCache;
	/**
	 * 调色板是否关闭
	 */
	private boolean colorPopClosed = true;
	/**
	 * 笔粗popup是否关闭
	 */
	private boolean sizePopClosed = true;
	/**
	 * 画笔模式是否为画笔模式
	 */
	private boolean drawMode = true;
	/**
	 * 缩放是否为自适应
	 */
	private boolean scaleFit = true;
	/**
	 * Null when the screen was opened through start(), which puts no extra; onLoadingStarted then
	 * paints a white background instead of showing the loading dialog.
	 */
	private String url;
	private ArrayList<Integer> colorList;
	private ArrayList<Integer> sizeList;
	/**
	 * 点开的调色板
	 */
	public PopType popType;
	/**
	 * Remembered so the colour popup reopens with the last chosen entry focused; 0 is the first
	 * list entry.
	 */
	private int colorIndex = 0;
	/**
	 * Same as colorIndex, but for the size popup.
	 */
	private int sizeIndex = 0;

	public static void start(Context cx) {
		cx.startActivity(new Intent(cx, WhiteBoardActivity.class));
	}

	/**
	 * 请求打开图片显示
	 * 
	 * @param context
	 * @param url
	 *            图片的连接
	 */
	public static void startWithUrl(Context context, String url) {
		Intent intent = new Intent(context, WhiteBoardActivity.class);// 创建Intent对象
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	/**
	 * Order matters: views are bound before initGuide, because the guide callback uses drawPenView
	 * and titleText, and the image load comes last because its listener callbacks use drawPenView
	 * and promptView.
	 */
	@Override
	public void onCreateActivity(Bundle inState) {
		AppResources.init(this);
		setContentView(R.layout.onlineteach_activity_white_board);
		initViews();
		initGuide();
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		// The activity is its own ImageLoadingListener, so the dialog, the error prompt and the
		// canvas bitmap are all driven by the four onLoading callbacks below.
		ImageDisplayUtils.displayImage(url, drawPenView, ImageLoaderHelper.getDisplayOptions(0), this);
	}

	/**
	 * 初始化引导页
	 */
	private void initGuide() {
		int[] images = { R.drawable.online_white_guide_pen,
				R.drawable.online_white_guide_size,
				R.drawable.online_white_guide_eraser,
				R.drawable.online_white_guide_clear,
				R.drawable.online_white_guide_save, };
		GuideHelper helper = new GuideHelper(this);
		helper.setGuide(GUIDE_KEY, images);
		// Both callbacks run onGuideFinished, so the canvas and popups are set up whichever one
		// GuideHelper calls.
		helper.setListener(new GuideHelper.GuideHelperListener() {

			@Override
			public void finishGuide() {
				onGuideFinished();
			}

			@Override
			public void alreadyGuide() {
				onGuideFinished();
			}
		});
		helper.show();
	}

	/**
	 * 初始化布局对象
	 */
	private void initViews() {
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		drawPenView = (DrawPenView) findViewById(R.id.drawPenView);
		backButton = findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		actionLayout = (RelativeLayout) findViewById(R.id.whiteboard_action);
		spreadLayout = (RelativeLayout) findViewById(R.id.rl_spread);
		withdrawButton = (ImageView) findViewById(R.id.iv_withdraw);
		actionContainer = (LinearLayout) findViewById(R.id.ll_action);
		colorButton = (ImageView) findViewById(R.id.iv_color);
		eraserButton = (ImageView) findViewById(R.id.iv_eraser);
		eliminateButton = (ImageView) findViewById(R.id.iv_eliminate);
		sizeButton = (ImageView) findViewById(R.id.iv_size);
		preservationButton = (ImageView) findViewById(R.id.iv_preservation);
		scaleButton = (ImageView) findViewById(R.id.iv_scale);
		picLayout = (FrameLayout) findViewById(R.id.fl_pic);
		picView = (ImageView) findViewById(R.id.iv_pic_get);
		backButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		spreadLayout.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		sizeButton.setOnClickListener(this);
		preservationButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		eliminateButton.setOnClickListener(this);
		scaleButton.setOnClickListener(this);
		// The casts pick the listener interface each setter expects, since this activity
		// implements several.
		drawPenView.setTouchListener((PopDismissListener) this);
		promptView.setOnPromptClickListener(this);
		// Both handlers are created here on the main thread, so they use the main looper and can
		// safely touch views when the save worker posts to them.
		successHandler = new SuccessHandler();
		initHandler = new InitHandler();
		drawPenView.setModeListener((EraserStateListener) this);
	}

	/**
	 * 引导页完成后的初始化任务。
	 */
	final void onGuideFinished() {
		// colorPopup and sizePopup exist only after this runs, and onClick dismisses them without
		// null checks, so button clicks rely on the guide having finished.
		drawPenView.init((Context) this);
		titleText.setText("白板工具");
		// The lists must be filled before the popups are built, because each popup receives its
		// list at construction.
		initPopupLists();
		colorPopup = new WhiteBoardPopupwindow(this, colorList, this, this,
				PopType.COLORPOP);
		sizePopup = new WhiteBoardPopupwindow(this, sizeList, this, this,
				PopType.SINAEPOP);
	}

	/**
	 * 初始化弹出窗中要显示的列表颜色和笔的样式
	 */
	private void initPopupLists() {
		// List order is the index contract: a colour position 0 to 4 and a size position 0 to 2
		// map to the same order in selectColor and selectPenSize.
		colorList = new ArrayList<Integer>();
		sizeList = new ArrayList<Integer>();
		colorList.add(R.drawable.icon_color_red);
		colorList.add(R.drawable.icon_color_yellow);
		colorList.add(R.drawable.icon_color_blue);
		colorList.add(R.drawable.icon_color_green);
		colorList.add(R.drawable.icon_color_black);
		sizeList.add(R.drawable.icon_size_small);
		sizeList.add(R.drawable.icon_size_middle);
		sizeList.add(R.drawable.icon_size_large);
	}

	@Override
	public void onClick(View v) {
		// Every click resets the scale icon to normal before dispatch, and every click except the
		// eraser button also resets drawMode to true. The scale branch sees these reset values.
		if (v.getId() != R.id.iv_eraser) {
			drawMode = true;
		}
		scaleButton.setImageResource(R.drawable.icon_scale_normal);
		int id = v.getId();
		// Because drawMode is reset above for every button but the eraser, a press on the eraser
		// after any other button always switches to eraser mode.
		if (id == R.id.btn_back) {
			onBackPressed();
		} else if (id == R.id.iv_withdraw) {// 缩回按钮
			sizePopup.dismiss();
			colorPopup.dismiss();
			collapseActions();
		} else if (id == R.id.rl_spread) {// 展开按钮
			sizePopup.dismiss();
			colorPopup.dismiss();
			expandActions();
		} else if (id == R.id.iv_color) {// 调色版选择
			// popType must be set before the popup opens, because onItemSelected uses it to decide
			// which list a later choice belongs to.
			popType = PopType.COLORPOP;
			sizePopup.dismiss();
			toggleColorPopup(v);
		} else if (id == R.id.iv_size) {// 笔粗选择
			popType = PopType.SINAEPOP;
			colorPopup.dismiss();
			toggleSizePopup(v);
		} else if (id == R.id.iv_preservation) {// 保存图片
			sizePopup.dismiss();
			colorPopup.dismiss();
			savePicture();
		} else if (id == R.id.iv_eraser) {// 橡皮擦
			sizePopup.dismiss();
			colorPopup.dismiss();
			toggleEraser();
		} else if (id == R.id.iv_eliminate) {// 清屏
			sizePopup.dismiss();
			colorPopup.dismiss();
			if (drawPenView != null) {
				drawPenView.clearCanvas();
				drawPenView.usePenMode();
			}
		} else if (id == R.id.iv_scale) {// 缩放
			sizePopup.dismiss();
			colorPopup.dismiss();
			// Leaving or entering zoom always shows the eraser icon as off; drawMode was already
			// reset to true above.
			onEraserChanged(false);
			// scaleFit true means drawing is active: turn drawing and eraser off and enable
			// zooming. Otherwise turn drawing back on. The flag then flips, so clicks alternate
			// between the two states.
			if (scaleFit) {
				drawPenView.setDrawEnabled(false);
				drawPenView.setEraserMode(false);
				scaleButton.setImageResource(R.drawable.icon_scale_choose);
				if (!drawPenView.getAttacher().isZoomable())
					drawPenView.setZoomable(true);
			} else {
				drawPenView.setDrawEnabled(true);
				scaleButton.setImageResource(R.drawable.icon_scale_normal);
			}
			scaleFit = !scaleFit;
		}
	}

	@Override
	public void dismissPopups() {
		if (colorPopup != null) {
			colorPopup.dismiss();
		}
		if (sizePopup != null) {
			sizePopup.dismiss();
		}
	}

	/**
	 * 保存图片 disable 保存按钮
	 */
	private void savePicture() {
		// The button stays disabled until InitHandler reports a failure or the success animation
		// finishes, so a second save cannot start while one is running.
		preservationButton.setImageResource(R.drawable.icon_preservation_press);
		preservationButton.setEnabled(false);
		drawPenView.usePenMode();
		// The screenshot is taken on the main thread; the file write runs off it.
		View vScreen = getWindow().getDecorView();
		vScreen.setDrawingCacheEnabled(true);
		vScreen.buildDrawingCache();
		Bitmap cache = vScreen.getDrawingCache();
		// A copy gives the worker its own immutable bitmap, independent of the view's cache; a
		// null cache is passed on as null and leads to the failure message.
		screenCache = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				captureScreen();
			}
		}).start();
	}

	/**
	 * 笔粗选择toggle
	 */
	private void toggleSizePopup(View ancher) {
		// Opening or closing a popup returns the canvas to pen mode.
		drawPenView.usePenMode();
		// Toggle: a second press on the size button closes the popup and clears the button
		// highlight; otherwise the last chosen size is focused before showing.
		if (sizePopup.isShowing()) {
			sizePopup.dismiss();
			sizeButton.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			sizePopup.focusItem(sizeIndex);
			sizePopup.showAt(ancher, actionLayout);
			sizeButton.setBackgroundColor(getResources().getColor(
					R.color.linearlayout_choose_background));
		}
	}

	/**
	 * 颜色选择toggle
	 */
	private void toggleColorPopup(View ancher) {
		drawPenView.usePenMode();
		if (colorPopup.isShowing()) {
			colorPopup.dismiss();
			colorButton.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			// Focuses the last chosen colour so the popup reopens with the current pen colour
			// highlighted.
			colorPopup.focusItem(colorIndex);
			colorPopup.showAt(ancher, actionLayout);
			colorButton
					.setBackgroundColor(getResources().getColor(
							R.color.linearlayout_choose_background));
		}
	}

	/**
	 * 橡皮擦模式toggle
	 */
	private void toggleEraser() {
		// drawMode true switches to eraser, false back to pen; the flag flips either way, even
		// when drawPenView is null.
		if (drawMode){
			if (drawPenView != null) {
			drawPenView.useEraserMode();}
		}else{
			if (drawPenView != null) {
				drawPenView.usePenMode();}
			}
		drawMode=!drawMode;
	}

	/**
	 * 收缩按钮们
	 */
	public void collapseActions() {
		if (Build.VERSION.SDK_INT >= 11) {
			// The pivot at the container's width makes the buttons shrink toward their right edge
			// over 300 ms; below API 11 there is no animation and only the spread button appears.
			ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(
					actionContainer, "scaleX", 1.0f, 0.00001f);
			actionContainer.setPivotX(actionContainer.getWidth());
			scaleAnimator.setDuration(300);
			scaleAnimator.start();
		}
		spreadLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 展开按钮们
	 */
	private void expandActions() {
		// Made visible first so the grow animation is seen; it mirrors collapseActions with a 400
		// ms duration.
		actionContainer.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(
					actionContainer, "scaleX", 0.00001f, 1.0f);
			actionContainer.setPivotX(actionContainer.getWidth());
			scaleAnimator.setDuration(400);
			scaleAnimator.start();
		}
		spreadLayout.setVisibility(View.GONE);
	}

	/**
	 * 选择笔的颜色选择
	 * 
	 * @param position
	 */
	public void selectColor(int position) {
		// Positions follow colorList order, for example 2 gives blue; any other position leaves
		// the pen colour unchanged.
		switch (position) {
		case 0:
			drawPenView.setPenColor(WhiteBoardVariable.Color.RED);
			break;
		case 1:
			drawPenView.setPenColor(WhiteBoardVariable.Color.YELLOW);
			break;
		case 2:
			drawPenView.setPenColor(WhiteBoardVariable.Color.BULE);
			break;
		case 3:
			drawPenView.setPenColor(WhiteBoardVariable.Color.GREEN);
			break;
		case 4:
			drawPenView.setPenColor(WhiteBoardVariable.Color.BLACK);
			break;
		}
	}

	@Override
	public void onPopChanged(boolean isPopOpen, PopType type) {
		// Opening either popup clears the other button's highlight, so at most one of the colour
		// and size buttons looks selected.
		if (type == PopType.COLORPOP) {
			if (colorPopup != null) {
				colorPopClosed = !isPopOpen;
				if (isPopOpen) {
					sizeButton.setBackgroundColor(getResources().getColor(
							R.color.white));
					colorButton.setBackgroundColor(getResources().getColor(
							R.color.linearlayout_choose_background));
				} else {
					colorButton.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
			}
		} else if (type == PopType.SINAEPOP) {
			if (sizePopup != null) {
				if (isPopOpen) {
					colorButton.setBackgroundColor(getResources().getColor(
							R.color.white));
					sizeButton.setBackgroundColor(getResources().getColor(
							R.color.linearlayout_choose_background));
				} else {
					sizeButton.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
			}
		}
	}

	@Override
	public void onItemSelected(View item, int itemIndex) {
		// Example: with popType COLORPOP and itemIndex 2, colorIndex becomes 2, the pen turns blue
		// and the colour button shows icon_color_blue.
		if (popType == PopType.COLORPOP) {
			colorIndex = itemIndex;
			selectColor(itemIndex);
			colorButton.setImageResource(colorList.get(itemIndex));
		} else if (popType == PopType.SINAEPOP) {
			sizeIndex = itemIndex;
			selectPenSize(itemIndex);
			sizeButton.setImageResource(sizeList.get(itemIndex));
		}
	}

	/**
	 * 选择笔的粗细
	 * 
	 * @param position
	 */
	public void selectPenSize(int position) {
		// Positions follow sizeList order; any other position leaves the pen size unchanged.
		switch (position) {
		case 0:
			drawPenView.setPenSize(WhiteBoardVariable.PenSize.MINI);
			break;
		case 1:
			drawPenView.setPenSize(WhiteBoardVariable.PenSize.MIDDLE);
			break;
		case 2:
			drawPenView.setPenSize(WhiteBoardVariable.PenSize.LARRGE);
			break;
		}
	}

	/**
	 * Runs on the worker thread from savePicture. Its result reaches the UI only through the two
	 * handlers, which were created on the main thread in initViews. An exception here is printed
	 * and reported through initHandler.
	 */
	final void captureScreen() {
		// The screen copy was taken on the main thread in savePicture.
		Bitmap bitmapScreen = screenCache;
		if (null != bitmapScreen) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// A full-screen bitmap, for example 1080 by 1920, with the cache drawn over the
				// same rectangle, so the screenshot is copied without scaling.
				bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				Rect src = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
				Rect dis = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
				canvas.drawBitmap(bitmapScreen, src, dis, paint);

				String fileDir = Environment.getExternalStorageDirectory()
						+ File.separator + "白板工具";
				File file = new File(fileDir);
				if (!file.exists()) {
					file.mkdir();
				}
				// The file is named by the current time in milliseconds, so one save per
				// millisecond gets its own file; an existing file of that name is replaced.
				String filename = System.currentTimeMillis() + ".png";
				File fileJPG = new File(file, filename);
				try {
					if (fileJPG.exists()) {
						fileJPG.delete();
					}
					fileJPG.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream out = new FileOutputStream(fileJPG);
				try {
					// PNG is lossless, so the quality argument of 100 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
				// The image is both added to the media store and announced with a scan broadcast
				// so it shows up in gallery apps.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						fileJPG.getAbsolutePath(), filename, null);
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(fileJPG)));
				successHandler.sendMessage(Message.obtain());
			} catch (Exception e) {
				e.printStackTrace();
				initHandler.sendMessage(Message.obtain());
			}
		} else {
			initHandler.sendMessage(Message.obtain());
		}
	}

	/**
	 * Runs on the main looper, so showSaveSuccess can update views with the bitmap written by the
	 * worker.
	 */
	private class SuccessHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			showSaveSuccess();
		}

	}

	@Override
	public void onEraserChanged(boolean isErasering) {
		// Only updates the eraser icon; the mode itself is held by drawPenView, which calls this
		// through setModeListener.
		if (isErasering) {
			eraserButton.setImageResource(R.drawable.icon_eraser_press);
		} else {
			eraserButton.setImageResource(R.drawable.icon_eraser_normal);
		}
	}

	/**
	 * Posted when the window's drawing cache is null or saving fails. It re-enables the save button.
	 */
	private class InitHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			CustomToast.showShort(WhiteBoardActivity.this, "存储失败");
			preservationButton.setEnabled(true);
		}

	}

	/**
	 * 显示加载对话框
	 * 
	 * @param msg
	 *            加载对话框显示的文本
	 */
	private void showLoading(String msg) {
		// An earlier dialog is dismissed first, so at most one loading dialog is open.
		synchronized (loadingTag) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {

				@Override
				public void onDismiss(int dismissType) {
					// 2：超时关闭
					if (dismissType == 2) {
						WhiteBoardActivity.this.finish();
					}
				}
			});
			loadingDialog.showWithTimeout(msg);
		}
	}

	/**
	 * 隐藏加载对话框
	 */
	private void hideLoading() {
		// Safe to call when no dialog is open; both load outcomes call it.
		synchronized (loadingTag) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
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

	@Override
	public String getClassName() {
		return TAG; // 返回log TAG
	}

	@Override
	public void promptClick() {

	}

	/**
	 * 显示保存成功并带图片放大缩小的动画
	 */
	private void showSaveSuccess() {
		CustomToast.showShort(this, "保存成功");
		picView.setImageBitmap(bitmap);
		// Shrinks the saved preview from full size to 70 percent over 500 ms, then hides it 1500
		// ms after the animation ends, so the save button returns about two seconds after the
		// success toast.
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(picView,
				PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7f),
				PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7f));
		animator.setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				picLayout.setVisibility(View.VISIBLE);
				picView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						picView.setVisibility(View.GONE);
						picLayout.setVisibility(View.GONE);
						preservationButton.setEnabled(true);
						preservationButton
								.setImageResource(R.drawable.icon_preservation_normal);
					}
				}, 1500);
			}
		});
		animator.start();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// No URL means there is no image to wait for, so the canvas gets a plain white background
		// and no dialog.
		if (TextUtils.isEmpty(url)) {
			drawPenView.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			showLoading(getString(R.string.onlineteach_picture_loading_dailog_str_wait));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The dialog is closed before the prompt is shown, so the error view is not covered by it.
		hideLoading();
		promptView
				.setExceptionType(ExceptionalSituationPromptView.ExceptionType.IMAGELOADFAIL);
		promptView.show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		hideLoading();
		promptView.hide();
		// The downloaded image becomes the canvas content the user draws over.
		drawPenView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
