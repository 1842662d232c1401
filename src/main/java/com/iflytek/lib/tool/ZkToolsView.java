/*
 * A floating toolbar that switches an overlaid HandWriter between pass-through mouse mode, pen
 * drawing and erasing, and starts screenshot, screen recording, focus-crop, interaction and
 * external-app actions. Every button click goes through onClick to one handler, and then the pen
 * icon is refreshed. The static fields of HandWriteConfig (penMode, penType, penSize, penColor)
 * are the shared state that the touch listener, the pop-up windows and the icon logic all read and
 * write. On newer SDKs a capture is requested by broadcast, and CaptureReceiver, registered in
 * initView and unregistered on detach, listens for the two action strings. Pop-up windows are
 * created on first use and then toggled against their anchor button.
 */
package com.iflytek.lib.tool;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.ScreenRecorder.ScreenRecorder;
import com.iflytek.launcher.model.UserInfo;
import com.iflytek.lib.tool.config.AppConfig;
import com.iflytek.lib.tool.handwrite.HandWriteConfig;
import com.iflytek.lib.tool.handwrite.HandWriter;
import com.iflytek.lib.tool.handwrite.Paintable;
import com.iflytek.lib.tool.handwrite.StoragePaths;
import com.iflytek.lib.tool.interaction.InteractPopWindow;
import com.iflytek.lib.tool.interaction.InteractionType;
import com.iflytek.lib.tool.interaction.MicroClassProxy;
import com.iflytek.lib.tool.interaction.ScreenCaptureController;
import com.iflytek.lib.tool.screenshot.ScreenCapCallback;
import com.iflytek.lib.tool.screenshot.ScreenShotPhoto;
import com.iflytek.lib.tool.screenshot.ViewCapture;
import com.iflytek.lib.tool.utils.AppInstallUtils;
import com.iflytek.lib.tool.utils.BitmapUtils;
import com.iflytek.lib.tool.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZkToolsView extends BaseFrameLayout implements View.OnClickListener {
	/**
	 * Each action is sent as the "fromaction" extra of a capture broadcast, and both are also
	 * added to CaptureReceiver's filter in initView.
	 */
	static final String SCREEN_CAPTURE_ACTION = "com.iflytek.voice.assistant.screencapture.action";
	static final String FOCUS_SCREEN_CAPTURE_ACTION = "com.iflytek.voice.assistant.focus.screencapture.action";
	private static final String TAG = "ZxToolsView";
	private LinearLayout btnFocus, btnBoard, btnInteraction, btnMouse, btnEraser, btnSmartBook, btnCloudClass;
	private LinearLayout layoutH;
	private LinearLayout layoutI;
	LinearLayout btnPen;
	ScreenCaptureController screenCaptureController;
	private LinearLayout btnShare;
	private LinearLayout btnOther;
	private CaptureReceiver captureReceiver;
	private int screenWidth, screenHeight;
	private FrameLayout fragmentContainer;
	ImageView penImage;
	private PenPopWindow penPopWindow;
	OtherPopupWindow otherPopupWindow;
	private LinearLayout pictureLayout;
	private PictureMenuWindow pictureWindow;
	InteractPopWindow interactPopWindow;
	EraserPopWindow eraserPopWindow;
	/**
	 * Registered with the ScreenRecorder singleton in initView and removed in
	 * onDetachedFromWindow. Only onRecording does anything, and what it does is show a toast.
	 */
	private ScreenRecorder.IRecordListener recordListener = new ScreenRecorder.IRecordListener() {
		@Override
		public void onStartRecord() {
		}

		@Override
		public void onCompleteRecord() {
		}

		@Override
		public void onRecording() {
			showToast("\u5176\u4ed6\u7a0b\u5e8f\u6b63\u5728\u5f55\u5236");
		}
	};

	public ZkToolsView(Context context) {
		super(context);
		initView();
	}

	public ZkToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Inflation must come first because bindViews looks up children of the inflated layout. The
	 * screen size is read only once here and is later used to size the focus crop.
	 */
	private void initView() {
		inflate(getContext(), R.layout.view_tools, this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Created before the views are bound, and released in onDetachedFromWindow.
		screenCaptureController = new ScreenCaptureController(getContext());
		bindViews();
		captureReceiver = new CaptureReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCREEN_CAPTURE_ACTION);
		filter.addAction(FOCUS_SCREEN_CAPTURE_ACTION);
		// Paired with the unregister call in onDetachedFromWindow.
		register(captureReceiver, filter);
		ScreenRecorder.getInstance().addListener(recordListener);
	}

	/**
	 * The drawing surface found in bindViews. selectMouse hides it and selectPen shows it.
	 */
	HandWriter handWriter;

	@SuppressLint("ClickableViewAccessibility")
	private void bindViews() {
		btnFocus = findViewById(R.id.btn_focus);
		btnPen = findViewById(R.id.btn_pen);
		btnEraser = findViewById(R.id.btn_eraser);
		btnMouse = findViewById(R.id.btn_mouse);
		btnBoard = findViewById(R.id.btn_board);
		btnInteraction = findViewById(R.id.btn_interaction);
		btnShare = (LinearLayout) findViewById(R.id.btn_share);
		penImage = findViewById(R.id.btn_pen_image);
		fragmentContainer = findViewById(R.id.fragment_container);
		btnOther = (LinearLayout) findViewById(R.id.btn_other);
		btnSmartBook = findViewById(R.id.btn_smart_book);
		btnSmartBook.setOnClickListener(this);
		pictureLayout = findViewById(R.id.picture_layout);
		pictureLayout.setOnClickListener(this);
		btnCloudClass = findViewById(R.id.btn_cloud_class);
		btnCloudClass.setOnClickListener(this);
		btnFocus.setOnClickListener(this);
		btnMouse.setOnClickListener(this);
		btnPen.setOnClickListener(this);
		btnEraser.setOnClickListener(this);
		btnInteraction.setOnClickListener(this);
		btnBoard.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnOther.setOnClickListener(this);
		// The toolbar starts in mouse mode: VIEW mode, penType 0 and the mouse button highlighted.
		// These config fields are static, so they are shared beyond this instance.
		HandWriteConfig.penMode = Paintable.Mode.VIEW;
		HandWriteConfig.penType = 0;
		setToolbarSelected(true, false, false);
		handWriter = findViewById(R.id.handwriter);
		// In VIEW mode the listener returns false, so touches are not consumed here. In any other
		// mode the HandWriter's own handleMotionEvent result decides whether the touch is
		// consumed.
		handWriter.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (HandWriteConfig.penMode == Paintable.Mode.VIEW) {
					return false;
				}
				return handWriter.handleMotionEvent(event);
			}
		});
	}

	/**
	 * Dispatches on the view id. updatePenIcon runs after every click, including clicks on buttons
	 * that do not touch the pen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_board) {
			openBoard();
		} else if (v.getId() == R.id.btn_focus) {
			toggleFocus();
		} else if (v.getId() == R.id.btn_mouse) {
			selectMouse();
		} else if (v.getId() == R.id.btn_pen) {
			selectPen();
		} else if (v.getId() == R.id.btn_eraser) {
			selectEraser();
		} else if (v.getId() == R.id.btn_interaction) {
			toggleInteraction();
		} else if (v.getId() == R.id.btn_share) {
			share();
		} else if (v.getId() == R.id.btn_other) {
			openOther();
		} else if (v.getId() == R.id.btn_smart_book) {
			openSmartBook();
		} else if (v.getId() == R.id.btn_cloud_class) {
			openCloudClass();
		} else if (v.getId() == R.id.picture_layout) {
			openPicture();
		}
		updatePenIcon(penImage);
	}

	/**
	 * Clears the container before adding, so after this call the container holds only the given
	 * view.
	 */
	public void showFragment(View view) {
		fragmentContainer.removeAllViews();
		fragmentContainer.addView(view);
	}

	/**
	 * Any exception from interact is printed and swallowed, so the user sees only the toasts that
	 * interact shows itself.
	 */
	private void share() {
		try {
			interact(InteractionType.share);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no logged-in user a toast is shown. Exceptions from launching the activity are ignored
	 * silently.
	 */
	private void openSmartBook() {
		UserInfo userInfo = AppConfig.getUserInfo(getContext());
		if (userInfo == null) {
			showToast("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u9000\u51fa\uff0c\u767b\u5f55\u540e\u91cd\u65b0\u8fdb\u5165");
		} else {
			try {
				ActivityLauncher.openSmartBook(userInfo, getAppContext());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Built with the application context on first use. Each later call toggles the window open or
	 * closed, anchored on pictureLayout.
	 */
	private void openPicture() {
		if (pictureWindow == null) {
			pictureWindow = new PictureMenuWindow(getAppContext());
		}
		pictureWindow.toggle(pictureLayout);
	}

	/**
	 * Starts a service by explicit component and passes the caller's package, the user JSON and an
	 * offset taken from the interaction button. offsetX is the button width. offsetY is its top
	 * minus half its height; for example, top 300 and height 80 give 260.
	 */
	private void launchMcvService() {
		Intent intent = new Intent();
		intent.setAction(MicroClassProxy.ACTION_INTERACTION_TOOL);
		intent.setComponent(new ComponentName("com.iflytek.mcv", "com.iflytek.mcv.service.CommandHandlerService"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("package_name", getAppPackageName());
		intent.putExtra(MicroClassProxy.EXTRA_USER_INFO_JSON, AppConfig.getUserInfoJson(getContext()));
		intent.putExtra("offsetX", btnInteraction.getWidth());
		intent.putExtra("offsetY", btnInteraction.getTop() - btnInteraction.getHeight() / 2);
		getContext().startService(intent);
	}

	/**
	 * Chooses between the in-app pop-up and the external service. If the package is not installed,
	 * a toast is shown. Otherwise the package's "MY_META" meta-data value is read, and only the
	 * exact string "true" calls launchMcvService. A NameNotFoundException, missing meta-data or
	 * any other value falls back to the pop-up.
	 */
	private void toggleInteraction() {
		final boolean available = AppInstallUtils.isAppInstalled(getContext(), "com.iflytek.mcv");
		if (!available) {
			Toast.makeText(getContext(), R.string.msg_mcv_not_install, Toast.LENGTH_SHORT).show();
		} else {
			String value = null;
			try {
				ApplicationInfo appInfo = getContext().getPackageManager()
						.getApplicationInfo("com.iflytek.mcv", PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					value = appInfo.metaData.getString("MY_META");
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (!"true".equals(value)) {
				if (interactPopWindow == null) {
					interactPopWindow = new InteractPopWindow(getContext());
					// Each tap dismisses the pop-up before calling interact, so the window is
					// already closed when the screen is captured. Exceptions are logged rather
					// than passed on.
					interactPopWindow.setClickListener(new InteractPopWindow.InteractClickListener() {
						@Override
						public void onInteractStart(InteractionType type) {
							try {
								interactPopWindow.dismiss();
								interact(type);
							} catch (Exception e) {
								Log.e(TAG, "\u6253\u5f00\u4e92\u52a8\u5f02\u5e38:" + e);
								e.printStackTrace();
							}
						}
					});
				}
				interactPopWindow.toggle(btnInteraction);
			} else {
				launchMcvService();
			}
		}
	}

	/**
	 * The selection is compared against two StoragePaths constants: one starts recording and the
	 * other takes a screenshot. Any other value only dismisses the window.
	 */
	private void openOther() {
		if (otherPopupWindow == null) {
			otherPopupWindow = new OtherPopupWindow(getContext());
			otherPopupWindow.setOnOtherSelectListener(new OtherPopupWindow.IOtherSelectListener() {
				@Override
				public void onSelected(int selection) {
					otherPopupWindow.dismiss();
					if (selection == StoragePaths.defaultPenSizeA) {
						startRecording();
					} else if (selection == StoragePaths.defaultPenSizeB) {
						takeScreenshot();
					}
				}
			});
		}
		otherPopupWindow.toggle(btnOther);
	}

	/**
	 * Nothing happens beyond a toast when getExternalAvailableSize reports less than 100. The
	 * title suffix is the current time as HHmmss, so 14:05:09 gives "140509". The bundle fixes a
	 * 0,0,1280,800 range and a limit of 10*60*1000 = 600000 ms. If no user is logged in, the
	 * method returns with a toast and never calls startRecord.
	 */
	final void startRecording() {
		if (StorageUtils.getExternalAvailableSize() < 100) {
			Toast.makeText(getAppContext(), "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5b8c\u6210\u5f53\u524d\u64cd\u4f5c", Toast.LENGTH_SHORT).show();
		} else {
			@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			String title = sdf.format(new Date());
			Bundle bundle = new Bundle();
			bundle.putString("app_id", getAppPackageName());
			bundle.putParcelable("record_range", new Rect(0, 0, 1280, 800));
			bundle.putString("title", "\u8bb2\u8bc4" + title);
			bundle.putLong("limit_time", 10 * 60 * 1000L);
			bundle.putString("tip", "\u4fdd\u5b58\u6210\u529f\u3002\u8bf7\u5230\u7535\u5b50\u8bfe\u672c\u7684\u8bfe\u5802\u8bb0\u5f55\u4e2d\u67e5\u770b\u3002");
			bundle.putByte("show_after_record", (byte) 1);
			UserInfo userInfo = AppConfig.getUserInfo(getContext());
			if (userInfo == null) {
				showToast("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u9000\u51fa\uff0c\u767b\u5f55\u540e\u91cd\u65b0\u8fdb\u5165");
				return;
			}
			bundle.putString("user_id", userInfo.getId());
			bundle.putString("user_name", userInfo.getUserAccount());
			bundle.putByte("type", (byte) 10);
			bundle.putString("qid", "");
			bundle.putString("respath", "");
			bundle.putBoolean("is_fullscreen", true);
			ScreenRecorder.getInstance().startRecord(getAppContext(), bundle);
		}
	}

	/**
	 * Below KITKAT_WATCH the view itself is drawn through ViewCapture and saved as "<current
	 * millis>.jpg" under the gallery path; on success the file is media-scanned and a toast is
	 * shown. On later SDKs the work is handed to a broadcast instead.
	 */
	final void takeScreenshot() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
			Bitmap bitmap = ViewCapture.capture(this);
			if (bitmap == null) {
				Toast.makeText(getAppContext(), "\u622a\u5c4f\u5931\u8d25", Toast.LENGTH_SHORT).show();
			} else {
				String fileName = System.currentTimeMillis() + ".jpg";
				String savePath = AppConfig.INDEPENDENT_GALLERY_PATH + fileName;
				ScreenShotPhoto shotPhoto = ScreenShotPhoto.getInstance();
				// 保存截图
				shotPhoto.saveBitmap(bitmap, savePath, new ScreenCapCallback() {
					@Override
					public void screenCapSuccess(String savePath) {
						AppInstallUtils.scanMediaFile(getContext(), savePath);
						showToast("\u5feb\u7167\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c");
					}
				});
			}
		} else {
			// 由系统截屏服务完成截屏
			Intent intent = new Intent();
			intent.setAction("com.iflytek.action.SCREEN.SHOOT");
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in apps that
			// are in the stopped state.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle bundle = new Bundle();
			bundle.putString("fromaction", SCREEN_CAPTURE_ACTION);
			intent.putExtras(bundle);
			broadcast(intent);
		}
	}

	/**
	 * Highlights the eraser and toggles its pop-up. The selected type is stored in penType, and
	 * type 2 also clears the HandWriter record and then calls btnPen.performClick().
	 */
	private void selectEraser() {
		setToolbarSelected(false, false, true);
		if (eraserPopWindow == null) {
			eraserPopWindow = new EraserPopWindow(getContext());
			eraserPopWindow.setOnEraserSelectListener(new EraserPopWindow.IEraserSelectListener() {
				@Override
				public void onEraserSelected(int type) {
					HandWriteConfig.penType = type;
					if (type == 2) {
						if (handWriter != null) {
							handWriter.clearRecord();
							// performClick runs onClick and then selectPen. At this point penMode
							// is still CLEAN, so selectPen skips the pen pop-up, shows the
							// HandWriter and switches to DRAW.
							btnPen.performClick();
						}
					}
					eraserPopWindow.dismiss();
				}
			});
		}
		eraserPopWindow.toggle(btnEraser);
		// Set after the toggle, so the mode becomes CLEAN whether this tap opened or closed the
		// pop-up.
		HandWriteConfig.penMode = Paintable.Mode.CLEAN;
	}

	/**
	 * Hiding the HandWriter together with VIEW mode leaves touches to the views below it.
	 */
	private void selectMouse() {
		setToolbarSelected(true, false, false);
		handWriter.setVisibility(GONE);
		HandWriteConfig.penMode = Paintable.Mode.VIEW;
	}

	/**
	 * The pen pop-up opens only when penMode is already DRAW, that is, on a repeated pen tap. A
	 * first tap coming from mouse or eraser mode only shows the HandWriter and switches to DRAW.
	 */
	private void selectPen() {
		setToolbarSelected(false, true, false);
		if (HandWriteConfig.penMode == Paintable.Mode.DRAW) {
			if (penPopWindow == null) {
				penPopWindow = new PenPopWindow(getContext());
				// Writes size and colour into the static config and refreshes the icon at once,
				// without waiting for the next toolbar click.
				penPopWindow.setOnPenSelectListener(new PenPopWindow.IPenSelectListener() {
					@Override
					public void onPenSelected(int selectedPenSize, int selectedPenColor) {
						HandWriteConfig.penSize = selectedPenSize;
						HandWriteConfig.penColor = selectedPenColor;
						updatePenIcon(penImage);
					}
				});
			}
			penPopWindow.toggle(btnPen);
		}
		handWriter.setVisibility(VISIBLE);
		HandWriteConfig.penMode = Paintable.Mode.DRAW;
	}

	/**
	 * Needs a logged-in user. Any exception while launching shows the same toast.
	 */
	private void openBoard() {
		UserInfo userInfo = AppConfig.getUserInfo(getContext());
		if (userInfo == null) {
			showToast("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u9000\u51fa\uff0c\u767b\u5f55\u540e\u91cd\u65b0\u8fdb\u5165");
		} else {
			try {
				ActivityLauncher.openWhiteboardRecord(getContext(), userInfo);
			} catch (Exception e) {
				showToast("\u8bf7\u5b89\u88c5\u767d\u677f!");
			}
		}
	}
	/**
	 * Follows the same login check and exception handling as openBoard, passing false and 0 to the
	 * launcher.
	 */
	private void openCloudClass() {
		UserInfo userInfo = AppConfig.getUserInfo(getContext());
		if (userInfo == null) {
			showToast("\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u9000\u51fa\uff0c\u767b\u5f55\u540e\u91cd\u65b0\u8fdb\u5165");
		} else {
			try {
				ActivityLauncher.openCloudClass(getContext(), false, 0, userInfo);
			} catch (Exception e) {
				showToast("\u8bf7\u5b89\u88c5\u767d\u677f!");
			}
		}
	}

	/**
	 * focusViewContainer is looked up once, on first use. focusView is looked up again each time
	 * the overlay opens.
	 */
	FocusView focusView;
	View focusViewContainer;

	/**
	 * When the overlay is hidden, the crop is sized to screen width minus toolbar width by half
	 * the screen height; for example, a 1280x800 screen with an 80 px toolbar gives 1200x400, with
	 * minimum x 80. The toolbar width is read at tap time, so it is zero if the toolbar has not
	 * been laid out yet. A second tap only hides the overlay.
	 */
	private void toggleFocus() {
		if (focusViewContainer == null) {
			focusViewContainer = findViewById(R.id.focusView);
		}
		if (focusViewContainer.getVisibility() == GONE) {
			focusView = (FocusView) findViewById(R.id.focus);
			int toolBarWidth = findViewById(R.id.toolbar).getWidth();
			focusView.setCropSize(screenWidth - toolBarWidth, screenHeight / 2);
			focusView.setMinX(toolBarWidth);
			focusView.reset();
			focusView.postInvalidate();
			focusViewContainer.setVisibility(VISIBLE);
			// The callback hides the overlay and unregisters itself before any capture, so it runs
			// once per opening. Below KITKAT_WATCH the view is captured to a file and then cropped
			// from the screenshot save path; on later SDKs a capture broadcast is sent.
			focusView.setOnCutScreenListener(new FocusView.IOnFullScreenListener() {
				@Override
				public void onCutScreen(RectF rect) {
					focusViewContainer.setVisibility(GONE);
					focusView.setOnCutScreenListener(null);
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
						ViewCapture.captureToFile(ZkToolsView.this);
						if (focusView != null) {
							saveFocusImage(AppConfig.getScreenShotSavePath(getContext()), focusView.getCropRect());
						}
					} else {
						captureFocusScreen();
					}
				}
			});
		} else {
			focusViewContainer.setVisibility(GONE);
		}
	}

	/**
	 * Builds the same broadcast as takeScreenshot but tags it with the focus action, which
	 * CaptureReceiver also listens for.
	 */
	final void captureFocusScreen() {
		Intent intent = new Intent();
		intent.setAction("com.iflytek.action.SCREEN.SHOOT");
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Bundle bundle = new Bundle();
		bundle.putString("fromaction", FOCUS_SCREEN_CAPTURE_ACTION);
		intent.putExtras(bundle);
		broadcast(intent);
	}

	/**
	 * Picks the icon by exact colour match and a size of 1, 2 or 3. Any other combination leaves
	 * the current background unchanged.
	 */
	private void updatePenIcon(ImageView penImage) {
		if (HandWriteConfig.penColor == Color.BLACK && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_black_small);
		} else if (HandWriteConfig.penColor == Color.BLACK && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_black_middle);
		} else if (HandWriteConfig.penColor == Color.BLACK && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_black_big);
		} else if (HandWriteConfig.penColor == Color.RED && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_red_small);
		} else if (HandWriteConfig.penColor == Color.RED && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_red_middle);
		} else if (HandWriteConfig.penColor == Color.RED && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_red_big);
		} else if (HandWriteConfig.penColor == 0xff5cc99f && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_green_small);
		} else if (HandWriteConfig.penColor == 0xff5cc99f && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_green_middle);
		} else if (HandWriteConfig.penColor == 0xff5cc99f && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_green_big);
		} else if (HandWriteConfig.penColor == Color.WHITE && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_white_small);
		} else if (HandWriteConfig.penColor == Color.WHITE && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_white_middle);
		} else if (HandWriteConfig.penColor == Color.WHITE && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_white_big);
		} else if (HandWriteConfig.penColor == 0xfffdaf19 && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_yellow_small);
		} else if (HandWriteConfig.penColor == 0xfffdaf19 && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_yellow_middle);
		} else if (HandWriteConfig.penColor == 0xfffdaf19 && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_yellow_big);
		} else if (HandWriteConfig.penColor == Color.BLUE && HandWriteConfig.penSize == 1) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_blue_small);
		} else if (HandWriteConfig.penColor == Color.BLUE && HandWriteConfig.penSize == 2) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_blue_middle);
		} else if (HandWriteConfig.penColor == Color.BLUE && HandWriteConfig.penSize == 3) {
			penImage.setBackgroundResource(R.mipmap.icon_pen_blue_big);
		}
	}

	/**
	 * The first true flag wins. With all three flags false, no background changes.
	 */
	private void setToolbarSelected(boolean selectMouse, boolean selectPen, boolean selectEraser) {
		if (selectMouse) {
			btnMouse.setBackgroundResource(R.mipmap.toolbar_selected_bg);
			btnPen.setBackgroundResource(R.drawable.toolbar_slector);
			btnEraser.setBackgroundResource(R.drawable.toolbar_slector);
		} else if (selectPen) {
			btnMouse.setBackgroundResource(R.drawable.toolbar_slector);
			btnPen.setBackgroundResource(R.mipmap.toolbar_selected_bg);
			btnEraser.setBackgroundResource(R.drawable.toolbar_slector);
		} else if (selectEraser) {
			btnMouse.setBackgroundResource(R.drawable.toolbar_slector);
			btnPen.setBackgroundResource(R.drawable.toolbar_slector);
			btnEraser.setBackgroundResource(R.mipmap.toolbar_selected_bg);
		}
	}

	/**
	 * Undoes what initView set up (receiver, capture controller, recorder listener) and empties
	 * the fragment container before the superclass handles the detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		unregister(captureReceiver);
		screenCaptureController.release();
		fragmentContainer.removeAllViews();
		ScreenRecorder.getInstance().removeListener(recordListener);
		super.onDetachedFromWindow();
	}

	/**
	 * Decodes the file sampled against 1280x800 and saves a copy as "<current millis>.jpg" in the
	 * gallery. A missing file or a failed decode does nothing and shows no message.
	 */
	public void saveImageToGallery(String path) {
		File file = new File(path);
		if (file.exists()) {
			Bitmap bitmap = BitmapUtils.decodeSampledFile(file, 1280, 800);
			if (bitmap != null) {
				String fileName = System.currentTimeMillis() + ".jpg";
				String savePath = AppConfig.INDEPENDENT_GALLERY_PATH + fileName;
				ScreenShotPhoto shotPhoto = ScreenShotPhoto.getInstance();
				// 保存截图
				shotPhoto.saveBitmap(bitmap, savePath, new ScreenCapCallback() {
					@Override
					public void screenCapSuccess(String savePath) {
						AppInstallUtils.scanMediaFile(getContext(), savePath);
						showToast("\u5feb\u7167\u5df2\u4fdd\u5b58\u81f3\u76f8\u518c");
					}
				});
			}
		}
	}

	/**
	 * Needs a non-null rect and a non-empty source path; otherwise a toast is shown. If the focus
	 * directory holds more than 20 files, every file in it is deleted before the new crop is
	 * written, so 21 files leave it empty. The float rect is truncated to int, the crop's path is
	 * wrapped into a list and passed to the comment activity.
	 */
	protected void saveFocusImage(String savePath, RectF cropRect) {
		if (cropRect != null && !TextUtils.isEmpty(savePath)) {
			File dir = AppConfig.getSaveFocusImgDir(getContext());
			File[] listFiles = dir.listFiles();
			if (listFiles != null && listFiles.length > 20) {
				for (File file : listFiles) {
					file.delete();
				}
			}
			String cropPath = BitmapUtils.cropFile(savePath, dir.getPath(), (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
			java.util.ArrayList<String> imagePath = AppInstallUtils.formatImagePath(cropPath);
			ActivityLauncher.startCommentActivity(getContext(), imagePath);
		} else {
			showToast("\u805a\u7126\u622a\u56fe\u5931\u8d25");
		}
	}

	/**
	 * The report, pk and good types are sent with an empty image path. Below KITKAT_WATCH the view
	 * is drawn into a bitmap and saved as JPEG at the interact image path before sending. On later
	 * SDKs capture goes through screenCaptureController after a 100 ms delay. Exceptions, such as
	 * those from captureView, go to the caller.
	 */
	public void interact(final InteractionType type) throws Exception {
		// 小测，评价，点赞截图传空
		if (InteractionType.report.equals(type) || InteractionType.pk.equals(type) || InteractionType.good.equals(type)) {
			MicroClassProxy.getInstance().sendInteraction(getAppContext(), AppConfig.getUserInfoJson(getContext()), "", type);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			Bitmap bitmap = captureView();
			if (bitmap != null) {
				String interactImagePath = AppConfig.getInteractImagePath();
				BitmapUtils.saveJpeg(bitmap, interactImagePath);
				MicroClassProxy.getInstance().sendInteraction(getAppContext(), AppConfig.getUserInfoJson(getContext()), interactImagePath, type);
			} else {
				Toast.makeText(getAppContext(), "\u622a\u56fe\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one, normally the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final String path = AppConfig.getInteractImagePath();
					screenCaptureController.capture(getAppContext(), path, new ScreenCaptureController.ScreenCaptureCallback() {
						@Override
						public void onCaptureSuccess(String path) {
							// A reported success is still checked against the file system before
							// the path is sent.
							if (!new File(path).exists()) {
								Toast.makeText(getAppContext(), "\u622a\u56fe\u5931\u8d25", Toast.LENGTH_SHORT).show();
							} else {
								MicroClassProxy.getInstance().sendInteraction(getContext(), AppConfig.getUserInfoJson(getContext()), path, type);
							}
						}

						@Override
						public void onCaptureFailure() {
							Toast.makeText(getAppContext(), "\u622a\u56fe\u5931\u8d25", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}, 100);
		}
	}

	/**
	 * Draws this view at its current size. A view that has not been laid out has zero width or
	 * height, which makes createBitmap throw IllegalArgumentException.
	 */
	private Bitmap captureView() {
		Bitmap bitmap = null;
		if (this != null) {
			// 创建对应大小的bitmap
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// 把一个View绘制到一个bitmap上
			draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Only logs and defers to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false when it has just hidden a visible focus overlay, and true when there was
	 * nothing to hide, either because the overlay was never opened or is already gone.
	 */
	public boolean hideFocusView() {
		if (focusViewContainer != null && focusViewContainer.getVisibility() == VISIBLE) {
			focusViewContainer.setVisibility(GONE);
			return false;
		} else {
			return true;
		}
	}
}
