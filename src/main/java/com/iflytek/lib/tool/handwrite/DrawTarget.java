/*
 * Declares a drawing surface that exposes its Bitmap. Callers draw lines, circles and bitmaps onto
 * it, set a Porter-Duff mode for a layer index, clear it or query its size, and copy it onto a
 * view's Canvas at an offset.
 */
package com.iflytek.lib.tool.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public interface DrawTarget {

	public Bitmap getBitmap();
	
	public void drawLine(float x0, float y0, float x1, float y1, Paint paint);
	
	public void drawCircle(float cx, float cy, float r, Paint paint);
	
	public void drawBitmapWithMatrix(Bitmap bitmap, Matrix matrix, Paint paint);
	
	public void drawBitmapInRect(Bitmap bitmap, Rect src, RectF dst, Paint paint);
	
	/**
	 * The layer index picks which layer gets the mode.
	 */
	public void setXferMode(int layer, PorterDuff.Mode mode);
	
	public void drawOnCanvas(Canvas canvas, float left, float top, Paint paint, boolean topLayer);
	
	public void clearBitmap();
	
	public int getWidth();
	
	public int getHeight();
	
}
