/*
 * Records each stroke as a serializable list of raw touch points plus its pen mode, and rebuilds
 * drawable PaintPath objects from them. For each stroke, lineStart, lineMove and lineEnd must be
 * called in that order. lineStart creates mCurPath, lineMove appends to it, and lineEnd appends
 * the final point and commits the stroke to mSerPaths. transfer turns every committed stroke into
 * a new Path and Paint, using the same midpoint smoothing the view uses while drawing live.
 */
package com.iflytek.module_mark_homework.widget.pizhu;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.iflytek.module_mark_homework.widget.pizhu.PaintPath.PenMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 笔画路径管理器
 */
public class PathInfo implements Serializable {
    private static final String TAG = PathInfo.class.getSimpleName();
    private static final long serialVersionUID = -5568568529548959041L;
    public SerPath mCurPath;
    public List<SerPath> mSerPaths = new ArrayList<SerPath>();
    /**
     * As a non-static inner class, each SerPoint also refers to its PathInfo, which is serialized
     * along with it.
     */
    class SerPoint implements Serializable {
        private static final long serialVersionUID = -2262755099592284491L;
        private float x;
        private float y;
    
        public SerPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
    static class SerPath implements Serializable {
        private static final long serialVersionUID = -900016536427010833L;
        private PenMode penMode = PenMode.PEN;
        private List<SerPoint> mPoints = new ArrayList<SerPoint>();
    }

    public void lineStart(float x, float y, PenMode mode) {
        mCurPath = new SerPath();
        mCurPath.penMode = mode;
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    public void lineMove(float x, float y) {
        // Needs a prior lineStart, since mCurPath is null until then.
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    public void lineEnd(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
        // mCurPath stays set after the commit and is replaced by the next lineStart.
        mSerPaths.add(mCurPath);
    }

    /**
     * The settings match the view's penPaint and eraserPaint, so restored strokes look as they did
     * when drawn; PenMode.NONE yields a null paint.
     */
    private Paint transferPaint(SerPath serPath) {
        Paint paint = null;
        if (serPath.penMode == PenMode.PEN) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);            
        } else if (serPath.penMode == PenMode.ERASER) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.TRANSPARENT);
            paint.setDither(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(50);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }        
        return paint;
    }

    private Path transferPath(SerPath serPath) {
        Path path = new Path();
        int iSize = serPath.mPoints.size();
        // Strokes with fewer than 3 points become empty paths. For example, a tap recorded as only
        // a start and an end point draws nothing after restore.
        if (iSize >= 3) {
            SerPoint point = serPath.mPoints.get(0);
            path.moveTo(point.x, point.y);
            float preX = point.x;
            float preY = point.y;
            // Only interior points are smoothed, and the last point is joined by a straight line.
            // Example: (0,0), (10,0), (10,10) gives moveTo(0,0), quadTo(0,0,5,0), lineTo(10,10).
            for (int i = 1; i < iSize - 1; i++) {
                point = serPath.mPoints.get(i);
                float endX = (point.x + preX) / 2;
                float endY = (point.y + preY) / 2;
                // quardTo方法中(preX,preY)作为控制点，(endX,endY)则作为结束点
                path.quadTo(preX, preY, endX, endY);
                preX = point.x;
                preY = point.y;
            }
            point = serPath.mPoints.get(iSize - 1);
            path.lineTo(point.x, point.y);
        }
        return path;
    }

    public List<PaintPath> transfer() {
        List<PaintPath> tpList = new ArrayList<PaintPath>();      
        for (SerPath serPath : mSerPaths) {
            Paint paint = transferPaint(serPath);
            Path path = transferPath(serPath);
            tpList.add(new PaintPath(path, paint, serPath.penMode));
        }
        return tpList;
    }

    public boolean isEmpty() {
        // Counts committed strokes only; a stroke started but not yet ended is not included.
        return mSerPaths.size() == 0;
    }

    public void clear() {
        mSerPaths.clear();
    }
}
