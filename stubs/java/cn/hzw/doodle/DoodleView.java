// Stand-in for Doodle (cn.hzw.doodle): a view showing a bitmap that a finger draws strokes on; save() hands the drawn bitmap to the listener.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;

public class DoodleView extends FrameLayout implements IDoodle {

    public interface OperateListener {
        void onDrawStart();

        void onUndoToLast();
    }

    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float size;

        Stroke(int color, float size) {
            this.color = color;
            this.size = size;
        }
    }

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    /**
     * The pen and shape are only stored here; every stroke is a freehand line in the chosen
     * colour, while the library draws by pen and shape, such as an eraser or an arrow.
     */
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleColor color = new DoodleColor(Color.RED);
    private float size;
    private int rotation;
    private boolean editMode;
    private boolean modified;
    private boolean ready;
    private Stroke current;
    private DoodleTouchDetector defaultTouchDetector;
    private OperateListener operateListener;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = 3 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    /** Fits the (rotated) bitmap into the view, centred. */
    private void updateMatrix() {
        // The bitmap is always fitted and centred here; this view keeps no zoom or pan, which the
        // library's view offers.
        toView.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean turned = rotation % 180 != 0;
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        toView.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        toView.postRotate(rotation);
        toView.postScale(scale, scale);
        toView.postTranslate(getWidth() / 2f, getHeight() / 2f);
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.size);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode || defaultTouchDetector == null) {
            return super.onTouchEvent(event);
        }
        return defaultTouchDetector.onTouchEvent(event);
    }

    private float[] toBitmapPoint(float x, float y) {
        float[] point = {x, y};
        toBitmap.mapPoints(point);
        return point;
    }

    void beginStroke(float x, float y) {
        float[] p = toBitmapPoint(x, y);
        current = new Stroke(color.getColor(), size / Math.max(0.0001f, toView.mapRadius(1f)));
        current.path.moveTo(p[0], p[1]);
        strokes.add(current);
        modified = true;
        if (operateListener != null) {
            operateListener.onDrawStart();
        }
        invalidate();
    }

    void continueStroke(float x, float y) {
        if (current != null) {
            float[] p = toBitmapPoint(x, y);
            current.path.lineTo(p[0], p[1]);
            invalidate();
        }
    }

    void endStroke(float x, float y) {
        continueStroke(x, y);
        current = null;
    }

    @Override
    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public void setDoodleRotation(int rotation) {
        this.rotation = rotation;
        updateMatrix();
        invalidate();
    }

    @Override
    public int getDoodleRotation() {
        return rotation;
    }

    @Override
    public void clear() {
        strokes.clear();
        current = null;
        modified = true;
        invalidate();
    }

    @Override
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            current = null;
            if (strokes.isEmpty() && operateListener != null) {
                operateListener.onUndoToLast();
            }
            invalidate();
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        defaultTouchDetector = detector;
    }

    public void setOperateListener(OperateListener listener) {
        operateListener = listener;
    }

    /** Draws the strokes onto a copy of the bitmap, turned by the rotation, and hands it to the listener. */
    public void save() {
        if (bitmap == null) {
            return;
        }
        Bitmap drawn = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(drawn));
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            drawn = Bitmap.createBitmap(drawn, 0, 0, drawn.getWidth(), drawn.getHeight(), matrix, true);
        }
        modified = false;
        if (listener != null) {
            listener.onSaved(this, drawn, new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
