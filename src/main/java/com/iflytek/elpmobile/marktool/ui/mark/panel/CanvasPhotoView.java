/*
 * An image view that sends each touch either to its parent's pan and zoom handling or to an
 * InkHelper that records ink strokes, depending on a draw-mode flag set from outside. The helper's
 * strokes are painted over the image on every draw.
 */
package com.iflytek.elpmobile.marktool.ui.mark.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.app.framework.widget.photoview.PhotoView;

public class CanvasPhotoView extends PhotoView implements View.OnTouchListener {

  private InkHelper drawHelper = null;

  // 是否处于画笔模式
  private boolean drawMode = false;

  public CanvasPhotoView(Context context) {
    this(context, null);
  }

  public CanvasPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CanvasPhotoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initHelper();
    // The view is its own touch listener, so every event passes through onTouch, where draw mode
    // picks its handler.
    setOnTouchListener(this);
  }

  /**
   * 初始化笔迹绘制
   */
  private void initHelper() {
    drawHelper = new InkHelper(this);
    drawHelper.preparePaint();
    b(false);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Ink is drawn after super.onDraw, so strokes always sit on top of the image.
    drawHelper.draw(canvas);
  }

  public void setDrawMode(boolean drawMode) {
    this.drawMode = drawMode;
  }

  boolean isDrawMode() {
    return drawMode;
  }

  public InkHelper getDrawHelper() {
    return drawHelper;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean consumed = false;

    // Any exception thrown by either handler is swallowed and leaves consumed false, so the event
    // is reported as not consumed.
    try {
      if (!isDrawMode()) {
        consumed = super.onTouch(v, event);
      } else {
        // In draw mode the parent never sees the event, so panning and zooming stop until
        // setDrawMode(false) is called.
        consumed = drawHelper.handleTouch(event.getX(), event.getY(), event.getAction());
      }
    } catch (Exception e) {

    }

    return consumed;
  }
}
