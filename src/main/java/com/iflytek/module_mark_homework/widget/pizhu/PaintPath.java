/*
 * Bundles one stroke's Path with the Paint it is drawn with and its PenMode, so the view can
 * replay strokes into its buffer.
 */
package com.iflytek.module_mark_homework.widget.pizhu;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 该类封装了画笔的路径与画笔的模式与工具
 */
public class PaintPath {
	/**
	 * 画笔模式：无、画笔、橡皮擦
	 */
	public enum PenMode {
		NONE, PEN, ERASER
	};

	Path path;// 矢量路径
	Paint paint;// 画笔工具
	PenMode mode;

	public PaintPath() {

	}

	public PaintPath(Path path, Paint paint, PenMode mode) {
		this.path = path;
		this.paint = paint;
		this.mode = mode;
	}
}
