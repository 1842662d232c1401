/*
 * Abstract ImageView that draws its drawable clipped to a mask bitmap, which subclasses supply
 * through createMask. onDraw paints the drawable into an offscreen layer, then draws the mask over
 * it with DST_IN. That mode keeps the drawable's pixels only where the mask is opaque, scaled by
 * the mask's alpha.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	 final Drawable drawable = getDrawable();
         if (drawable == null) {
             return;
         }
         try {
         if (maskPaint == null) {
             maskPaint = new Paint();
             maskPaint.setFilterBitmap(false);
             maskPaint.setXfermode(xfermode);
         }

         // The separate layer confines DST_IN to the drawable, leaving pixels already on the
         // canvas untouched. restoreToCount then composites the result.
         int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                 Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                 Canvas.CLIP_TO_LAYER_SAVE_FLAG);
         try {

         // The drawable is stretched to the view's full size rather than positioned by an image
         // matrix.
         drawable.setBounds(0, 0, getWidth(), getHeight());
         drawable.draw(canvas);

         // The mask is built lazily and reused. It is rebuilt only after being recycled, not when
         // the view size changes.
         if (maskBitmap == null || maskBitmap.isRecycled()) {
             maskBitmap = createMask();
         }
         // The mask is drawn unscaled at the top-left, so it should match the view's size.
         canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
         } finally {
             canvas.restoreToCount(saveCount);
         }
         }
         catch(Exception e){
        	 System.out.println("localStringBuilder=="+("Attempting to draw with recycled bitmap. " + "View ID = "));
         }
    }

    /**
     * Must return the mask bitmap for this view; only its alpha decides what stays visible.
     */
    public abstract Bitmap createMask();
}
