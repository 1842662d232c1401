/*
 * Shows one question's image in a CanvasPhotoView, with a toolbar that switches between move/zoom
 * and pen modes, clears ink and toggles an excellent badge. The MarkPresenter made in initViews
 * loads the content into the image and loading views. bindQuestion chooses editable or read-only
 * binding from the editable flag, so setEditable must come first. captureBitmap renders the image
 * into an offscreen bitmap and lays the ink bitmap over it. Toolbar clicks share one throttle
 * guard.
 */
package com.iflytek.elpmobile.marktool.ui.mark.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.ThrottleGuard;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TopicTraceInfo;
import com.iflytek.elpmobile.marktool.ui.mark.controller.MarkPresenter;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;
import com.iflytek.elpmobile.marktool.ui.widget.DialogBuilder;

public class MarkImageView extends CBaseViewEx {
  /**
   * 两次点击事件之间的最小时间间隔
   */
  private static final long CLICK_INTERVAL_MS = 500;

  /**
   * 工具栏容器
   */
  View toolContainer = null;

  /**
   * 图像控件
   */
  CanvasPhotoView contentImage = null;

  /**
   * 卓越标记
   */
  private ImageView excellentImage = null;

  /**
   * 画笔按钮
   */
  private ImageView paintImage = null;

  /**
   * 移动/缩放按钮
   */
  private ImageView zoomMoveImage = null;

  /**
   * 卓越按钮
   */
  private ImageView excellentButton = null;

  /**
   * 加载动画
   */
  private ImageView loadingImage = null;

  /**
   * 是否显示卓越标记
   */
  private boolean excellentShown = false;

  /**
   * 是否可编辑
   */
  private boolean editable = false;

  /**
   * 移动/缩放模式
   */
  private boolean moveMode = false;

  // 点击时间间隔控制
  private ThrottleGuard clickGuard = null;

  Handler handler = null;

  /**
   * Replaced on each bindQuestion.
   */
  private BaseQuestionDetailInfo questionInfo = null;

  MarkPresenter presenter = null;

  public MarkImageView(Context context) {
    this(context, null);
  }

  public MarkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // onClick reads clickGuard, which is created only after initViews; no click can arrive before
    // the constructor ends, so this order holds.
    initViews();

    clickGuard = new ThrottleGuard();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mark_image_view_layout;
  }

  @Override
  protected void initViews() {
    toolContainer = findViewById(R.id.mark_tool_container);

    contentImage = (CanvasPhotoView) findViewById(R.id.mark_content_img);

    // 卓越
    excellentImage = (ImageView) findViewById(R.id.mark_excellent_img);
    excellentImage.setVisibility(View.INVISIBLE);

    // 工具按钮
    zoomMoveImage = (ImageView) findViewById(R.id.mark_zoom_move);

    paintImage = (ImageView) findViewById(R.id.mark_paint);

    excellentButton = (ImageView) findViewById(R.id.mark_excellent);

    loadingImage = (ImageView) findViewById(R.id.mark_loading_progress_img);

    // All four buttons are dispatched by id in onClick. The clear button is bound by id alone
    // because no field keeps it.
    bindClick(zoomMoveImage);
    bindClick(paintImage);
    bindClick(excellentButton);
    bindClickById(R.id.mark_paint_clear);
    
    presenter = new MarkPresenter(getContext());
    // The presenter draws into these two views.
    presenter.bindViews(contentImage, loadingImage);
    presenter.setListener(presenterListener);

    // 默认是移动/缩放模式, 需要初始化下
    enterMoveMode();
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public boolean isMoveMode() {
    return moveMode;
  }

  /**
   * Only bindQuestion and captureBitmap read this flag, so a change takes effect at the next bind
   * or capture.
   */
  public void setEditable(boolean b) {
    editable = b;
  }

  /**
   * 绑定题目信息
   */
  public void bindQuestion(BaseQuestionDetailInfo questionInfo) {
    this.questionInfo = questionInfo;

    if (editable) {
      presenter.bindEditable(this.questionInfo);
    } else {
      presenter.bindReadOnly(this.questionInfo);
    }

    // Ink left from the previous question is cleared on every bind.
    contentImage.getDrawHelper().clear();
    
    TopicTraceInfo traceInfo = this.questionInfo.getTopicInfo().getTrace();
    // The badge is shown only when the view is editable, a trace exists and its superiority equals
    // "superiority1". Every other case, read-only included, hides it.
    if (editable && traceInfo != null && StringUtils.isEqual("superiority1", traceInfo.getSuperiority())) {
      showExcellent();
    } else {
      hideExcellent();
    }
  }

  private void enterMoveMode() {
    moveMode = true;

    // With draw mode off, CanvasPhotoView hands touches back to its pan and zoom handling.
    contentImage.setDrawMode(false);

    if (!contentImage.a()) {
      contentImage.b(true);
    }
 
    // 画笔模式取消
    zoomMoveImage.setImageResource(R.drawable.ic_move_pre);
	paintImage.setImageResource(R.drawable.ic_pen_nor);
  }
  
  private void enterPaintMode() {
    moveMode = false;

    // 开启编辑模式
    contentImage.setDrawMode(true);
    // The paint is prepared again each time pen mode is entered.
    contentImage.getDrawHelper().preparePaint();
    
    // 画笔模式激活
	zoomMoveImage.setImageResource(R.drawable.ic_move_nor);
    paintImage.setImageResource(R.drawable.ic_pen_pre);

  }

  private void showExcellent() {
    excellentButton.setImageResource(R.drawable.ic_good_pre_t);
    excellentImage.setVisibility(View.VISIBLE);

    excellentShown = true;
  }

  final void hideExcellent() {
    excellentButton.setImageResource(R.drawable.ic_good_nor_t);
    excellentImage.setVisibility(View.INVISIBLE);

    excellentShown = false;
  }

  public boolean isExcellent() {
    return excellentShown;
  }

  /**
   * 截图
   */
  public Bitmap captureBitmap() {
    Bitmap retBmp = null;

    // A capture is made only when the helper holds ink, or when the view is editable and the
    // presenter has a trace. Otherwise null is returned.
    if (contentImage.getDrawHelper().hasInk() || (editable && (!editable || presenter.hasTrace()))) {
      Drawable drawable = contentImage.getDrawable();
      // renderDrawable clones the drawable through its constant state, so a drawable without one
      // cannot be captured.
      if (drawable == null || drawable.getConstantState() == null) {
        return null;
      }

      Bitmap contentBmp = null;

      Bitmap drawBitmap = null;

      try {
        // On OutOfMemoryError contentBmp stays null, neither branch below runs, and null is
        // returned.
        contentBmp = renderDrawable(drawable, getWidth(), getHeight());
      } catch (OutOfMemoryError e) {
        System.gc();
      }

      drawBitmap = contentImage.getDrawHelper().getInkBitmap();

      // With no ink bitmap, the rendered content is returned as it is and is not recycled.
      if (contentBmp != null && drawBitmap == null) {
        retBmp = contentBmp;
      } else if (contentBmp != null && drawBitmap != null) {
        try {
          // RGB_565 has no alpha, so the white fill below becomes the background.
          retBmp = Bitmap.createBitmap(getWidth(), getHeight(), Config.RGB_565);
        } catch (OutOfMemoryError e) {
          retBmp = null;

          System.gc();
        }

        // 截取内容图片
        if (retBmp != null) {
          Canvas canvas = new Canvas(retBmp);
          
          canvas.drawColor(0xFFFFFFFF);

          // renderDrawable makes contentBmp at getWidth() by getHeight(), so both offsets come out
          // 0, e.g. (720 - 720) / 2 = 0.
          int dx = (getWidth() - contentBmp.getWidth()) / 2;
          int dy = (getHeight() - contentBmp.getHeight()) / 2;
          canvas.drawBitmap(contentBmp, dx, dy, null);
          
          // Ink is laid at the origin, over the content.
          canvas.drawBitmap(drawBitmap, 0, 0, null);

          canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
              | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

          canvas.restore();
        }

        // Only the merged copy is returned, so the content bitmap is recycled here. It is also
        // recycled when the merge allocation failed.
        if (contentBmp != null && !contentBmp.isRecycled()) {
          contentBmp.recycle();
        }
      }
    }

    return retBmp;
  }

  /**
   * Draws a clone of the drawable onto a white bitmap of the given size, within the rectangle
   * returned by contentImage.b(). Because it is a clone, setBounds does not move the drawable
   * shown on screen.
   */
  private Bitmap renderDrawable(Drawable drawable, int width, int height) {
    if (contentImage.j() != 1.0f) {
      contentImage.i(1.0f);
    }

    Drawable draw = drawable.getConstantState().newDrawable();

    // Opaque drawables get RGB_565. Any other opacity gets ARGB_8888.
    Bitmap sbmp = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
        : Config.RGB_565);

    Canvas newcanvas = new Canvas(sbmp);
    newcanvas.drawColor(0xFFFFFFFF);

    RectF bound = contentImage.b();
    // The float rectangle is truncated to int edges.
    draw.setBounds((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom);

    draw.draw(newcanvas);

    return sbmp;
  }

  private void showClearInkDialog() {
    // The listener gets this view; the clearing itself is left to it.
    DialogBuilder.create(getContext(), "要清空所有笔迹吗?", new ClearInkListener(this)).show();
  }

  @Override
  public void onClick(View v) {
    // A click that fails check(500) is dropped. A click that passes calls reset(), which restarts
    // the interval from that click.
    if (!clickGuard.check(CLICK_INTERVAL_MS)) {
      return;
    } else {
      clickGuard.reset();
    }

    switch (v.getId()) {
      case R.id.mark_zoom_move: {
        enterMoveMode();
      }
        break;

      case R.id.mark_paint: {
        enterPaintMode();

        ActionLogger.logEvent(getContext(), "mark_paint");
      }
        break;

      case R.id.mark_paint_clear: {
        // The dialog opens only when there is ink or a trace to clear.
        if (contentImage.getDrawHelper().hasInk() || presenter.hasTrace()) {
          showClearInkDialog();
        }
      }
        break;

      case R.id.mark_excellent: {
        // Visibility and excellentShown are always set together by showExcellent and
        // hideExcellent, so either one can drive the toggle.
        if (excellentImage.getVisibility() == View.VISIBLE) {
          hideExcellent();
        } else {
          showExcellent();

          // Logged only when the badge is turned on.
          ActionLogger.logEvent(getContext(), "mark_excellent");
        }
      }
        break;
    }
  }
  
  /**
   * Field initializers run after the superclass constructor and before the initViews call in this
   * constructor, so setListener gets a non-null listener.
   */
  private MarkPresenter.Listener presenterListener = new MarkCallback(this);

  /**
   * 合并图像
   */
  public static Bitmap mergeBitmaps(Bitmap bottom, Bitmap top) {
    Bitmap bmOverlay = null;

    if (bottom != null) {
      bmOverlay = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Config.ARGB_8888);
      Canvas canvas = new Canvas(bmOverlay);
      canvas.drawBitmap(bottom, 0, 0, null);
      canvas.drawBitmap(top, 0, 0, null);

      canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
          | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

      canvas.restore();
    }

    return bmOverlay;
  }

  /**
   * A BitmapDrawable yields its own bitmap. A NinePatchDrawable is drawn over white at its
   * intrinsic size. Any other type, or null, gives null.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    Bitmap bitmap = null;

    if (null != drawable) {
      if (drawable instanceof BitmapDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmap = bitmapDrawable.getBitmap();
      } else if (drawable instanceof NinePatchDrawable) {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
      }
    }

    return bitmap;
  }
}
