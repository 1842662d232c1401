/*
 * Drawing surface backed by one mutable bitmap and its canvas, with an undo history of up to ten
 * bitmap copies. commit appends a copy of the current bitmap and recycles the oldest ones beyond
 * the limit. step with a negative delta removes copies and redraws the newest remaining one. Both
 * constructors commit once, so the history starts with the initial content. recycle frees the
 * history and the bitmap.
 */
package com.iflytek.lib.tool.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

/**
 * 书写画布：一张位图，commit 保存一步，step(-1) 撤销到上一步
 */
public class TiledBitmapCanvas implements DrawTarget {
    /**
     * Each version is a full copy; at ARGB_8888 a 1000 by 1000 bitmap takes about 4 MB, so ten
     * take about 40 MB.
     */
    private static final int MAX_VERSIONS = 10;

    private Bitmap bitmap;
    private Canvas canvas;
    private final LinkedList<Bitmap> versions = new LinkedList<Bitmap>();

    public TiledBitmapCanvas(Bitmap source) {
        this(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Drops the blank version the other constructor committed, so the loaded source becomes
        // the earliest step.
        versions.removeLast().recycle();
        loadBitmap(source);
    }

    public TiledBitmapCanvas(int width, int height, Bitmap.Config config) {
        // Sizes below 1 are raised to 1, because createBitmap rejects zero or negative sizes.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        canvas = new Canvas(bitmap);
        commit();
    }

    public void loadBitmap(Bitmap source) {
        if (source == null) {
            return;
        }
        // Cleared first so transparent parts of the source do not keep old pixels; the source is
        // drawn unscaled at 0,0.
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawBitmap(source, 0, 0, null);
        commit();
    }

    /**
     * 保存当前内容为一步
     */
    public void commit() {
        // Stores a mutable copy, so later drawing on the live bitmap leaves saved versions
        // unchanged.
        versions.addLast(bitmap.copy(bitmap.getConfig(), true));
        while (versions.size() > MAX_VERSIONS) {
            versions.removeFirst().recycle();
        }
    }

    /**
     * delta 为负时撤销相应步数（至少保留最早一步）
     */
    public void step(int delta) {
        int steps = -delta;
        // At least one version always stays; e.g. three versions and delta -5 remove two and
        // restore the first. A zero or positive delta removes nothing and just redraws the newest
        // version.
        while (steps-- > 0 && versions.size() > 1) {
            versions.removeLast().recycle();
        }
        Bitmap last = versions.peekLast();
        if (last != null) {
            // Erased first so the version's transparent pixels replace the current content rather
            // than lie over it.
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawBitmap(last, 0, 0, null);
        }
    }

    public void drawInto(Bitmap target) {
        if (target != null) {
            // Draws over target's existing pixels at 0,0 without clearing them.
            new Canvas(target).drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void recycle() {
        for (Bitmap b : versions) {
            b.recycle();
        }
        versions.clear();
        bitmap.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float r, Paint paint) {
        canvas.drawCircle(cx, cy, r, paint);
    }

    @Override
    public void drawBitmapWithMatrix(Bitmap b, Matrix matrix, Paint paint) {
        canvas.drawBitmap(b, matrix, paint);
    }

    @Override
    public void drawBitmapInRect(Bitmap b, Rect src, RectF dst, Paint paint) {
        canvas.drawBitmap(b, src, dst, paint);
    }

    @Override
    public void setXferMode(int color, PorterDuff.Mode mode) {
        // Fills the whole bitmap with color using the given blend mode, e.g. CLEAR to wipe it.
        canvas.drawColor(color, mode);
    }

    @Override
    public void drawOnCanvas(Canvas target, float left, float top, Paint paint, boolean topLayer) {
        target.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public void clearBitmap() {
        // Clears the pixels without committing, so step can still bring back the last saved
        // version.
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
