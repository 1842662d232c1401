/*
 * Maps between view and picture coordinates through two layers: privateScale and centreX/centreY
 * fit the picture into the view, and scale with transX/transY add the user's zoom and pan. Touch
 * points are converted to picture coordinates before they go into a Path, so strokes stay on the
 * same spot of the picture after any zoom or pan. paths and undonePaths act as undo and redo
 * stacks, and each change reports their sizes through onDrawPath. onReady fires once, after the
 * first non-zero size.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws on a picture: the picture is fitted into the view and can be scaled and moved (setScale,
 * setTrans); strokes drawn with the finger are kept in picture coordinates, can be undone, redone
 * and cleared, and save() hands the picture with its strokes to the listener.
 */
public class GraffitiView extends View {

    public interface GraffitiListener {
        /** bitmap: the picture with the strokes; last: the bitmap handed over by the previous save, or null. */
        void onSaved(Bitmap bitmap, Bitmap last);

        /**
         * save calls this with code -1 when the picture is null or recycled.
         */
        void onError(int code, String msg);

        /** The view has its size and the picture is laid out. */
        void onReady();

        /** pathCount: strokes that can be undone; savePathCount: strokes that can be redone. */
        void onDrawPath(int pathCount, int savePathCount);
    }

    /**
     * Only HAND draws. With any other pen, onTouchEvent returns false and the view does not
     * consume the touch.
     */
    public enum Pen {
        HAND, ERASER
    }

    public enum Shape {
        HAND_WRITE
    }

    private static final int PAINT_COLOR = Color.RED;
    /**
     * The stroke width on screen at a user scale of 1, in dp.
     */
    private static final float PAINT_SIZE_DP = 3;

    private final Bitmap bitmap;
    private final GraffitiListener listener;
    private final Paint paint;
    private final Paint bitmapPaint;
    /**
     * Finished strokes in picture coordinates, drawn in order.
     */
    private final List<Path> paths = new ArrayList<>();
    /**
     * Redo stack: the last entry is the most recently undone stroke.
     */
    private final List<Path> undonePaths = new ArrayList<>();
    private Path currentPath;
    /**
     * Result of the previous save, handed to onSaved as the last argument on the next save.
     */
    private Bitmap lastSaved;

    /**
     * privateScale fits the whole picture into the view; centreX and centreY centre the scaled
     * picture. Both are set in onSizeChanged.
     */
    private float privateScale = 1;
    private float centreX, centreY;
    /**
     * User zoom and pan, applied on top of the fit.
     */
    private float scale = 1;
    private float transX, transY;
    private boolean drawableOutside = false;
    private boolean ready = false;
    private boolean modified = false;
    private Pen pen = Pen.HAND;
    private Shape shape = Shape.HAND_WRITE;

    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable, GraffitiListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(PAINT_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // The smaller ratio keeps the whole picture visible. For a 1080x720 view and a 2160x1080
        // picture, privateScale is min(0.5, 0.667) = 0.5, centreX is 0 and centreY is (720 - 540)
        // / 2 = 90.
        privateScale = Math.min(w * 1f / bitmap.getWidth(), h * 1f / bitmap.getHeight());
        centreX = (w - bitmap.getWidth() * privateScale) / 2;
        centreY = (h - bitmap.getHeight() * privateScale) / 2;
        // Paths are stored in picture pixels and drawn under a canvas scaled by privateScale, so
        // the width is divided by it. At density 2 and privateScale 0.5 the stroke is 12 picture
        // pixels, which shows as 6 screen pixels, or 3dp. The user's zoom scales strokes up as
        // well.
        paint.setStrokeWidth(PAINT_SIZE_DP * getResources().getDisplayMetrics().density / privateScale);
        // The ready flag limits onReady to the first valid size, even if the view is resized
        // later.
        if (!ready) {
            ready = true;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // Translating before scaling means a view position equals centre + trans + picture
        // position × s. toX and toY invert exactly this formula.
        canvas.translate(centreX + transX, centreY + transY);
        float s = privateScale * scale;
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The clip is applied after the bitmap is drawn, so it only keeps strokes inside the
        // picture bounds.
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || pen != Pen.HAND) {
            return false;
        }
        // Storing picture coordinates keeps a stroke attached to the picture under any later zoom
        // or pan.
        float x = toX(event.getX());
        float y = toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    // Starting a new stroke discards the redo history.
                    undonePaths.clear();
                    currentPath = null;
                    modified = true;
                    notifyPaths();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture throws away the unfinished stroke without recording it.
                currentPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void notifyPaths() {
        if (listener != null) {
            listener.onDrawPath(paths.size(), undonePaths.size());
        }
    }

    /** Picture x of a view x. */
    public float toX(float touchX) {
        // With the 0.5 fit from the example, no pan and scale 1, view x 540 maps to picture x (540
        // - 0) / 0.5 = 1080.
        return (touchX - centreX - transX) / (privateScale * scale);
    }

    /** Picture y of a view y. */
    public float toY(float touchY) {
        return (touchY - centreY - transY) / (privateScale * scale);
    }

    /** The x translation that puts picture x graffitiX under view x touchX. */
    public float toTransX(float touchX, float graffitiX) {
        // This keeps a picture point fixed under the finger while zooming. With centreX 0,
        // privateScale 0.5, scale 2 and picture x 1080 under view x 540, transX = 540 - 1080 =
        // -540.
        return touchX - graffitiX * privateScale * scale - centreX;
    }

    /** The y translation that puts picture y graffitiY under view y touchY. */
    public float toTransY(float touchY, float graffitiY) {
        return touchY - graffitiY * privateScale * scale - centreY;
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    public void setTrans(float transX, float transY) {
        this.transX = transX;
        this.transY = transY;
        invalidate();
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public boolean isModified() {
        return modified;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            // The newest stroke moves onto the redo stack, so redo restores strokes in reverse
            // order of undo.
            undonePaths.add(paths.remove(paths.size() - 1));
            modified = true;
            notifyPaths();
            invalidate();
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            modified = true;
            notifyPaths();
            invalidate();
        }
    }

    public void clear() {
        // Nothing happens when both stacks are already empty. Clearing also drops the redo
        // history, so cleared strokes cannot be redone.
        if (!paths.isEmpty() || !undonePaths.isEmpty()) {
            paths.clear();
            undonePaths.clear();
            modified = true;
            notifyPaths();
            invalidate();
        }
    }

    /** Renders the picture with its strokes into a new bitmap and hands it to the listener. */
    public void save() {
        if (bitmap == null || bitmap.isRecycled()) {
            if (listener != null) {
                listener.onError(-1, "no picture");
            }
            return;
        }
        // The copy is at the picture's own resolution. The strokes are already in picture
        // coordinates and are drawn straight onto it, so the view's fit, zoom and pan do not
        // affect the result.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        // The previous result is passed along with the new one, and the view keeps a reference
        // only to the new one.
        Bitmap last = lastSaved;
        lastSaved = result;
        modified = false;
        if (listener != null) {
            listener.onSaved(result, last);
        }
    }
}
