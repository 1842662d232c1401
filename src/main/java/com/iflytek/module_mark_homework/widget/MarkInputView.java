/*
 * Stacks a handwriting RecognitionView and a CustomKeyBoard in one RelativeLayout and shows one at
 * a time, switching when a child calls back through IClickChangeInput; state records which one is
 * showing. setInterface sends results from both children to one callback. On each call it also
 * copies the recognition data file if needed and initialises the recogniser from it.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.commonlibrary.utils.interfaces.RecognizeUtils;

/**
 * Describe: 阅卷批改笔记输入数字的手写和键盘输入的容器
 */

public class MarkInputView extends RelativeLayout implements IClickChangeInput {
	public RecognitionView recognitionView;
	private CustomKeyBoard customKeyBoard;
	private MarkInputHandler markInputHandler;
	public static int STATE_WRITE = 0;
	public static int STATE_KEY_BOARD = 1;
	/**
	 * Starts as handwriting, matching the keyboard being hidden in init; only toKeyBoard and
	 * toWrite change it.
	 */
	public int state = STATE_WRITE;

	private Context context;

	public MarkInputView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public MarkInputView(final Context context) {
		this(context, null);
	}

	public MarkInputView(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		markInputHandler = new MarkInputHandler();
		recognitionView = new RecognitionView(context);
		recognitionView.setToKeyBoardListener(this);
		addView(recognitionView);
		customKeyBoard = new CustomKeyBoard(context);
		// Starts hidden and is added last, so RelativeLayout draws it above the recognition view
		// when shown.
		customKeyBoard.setVisibility(INVISIBLE);
		customKeyBoard.setToKeyBoardListener(MarkInputView.this);
		addView(customKeyBoard);
	}

	/**
	 * 设置接口
	 */
	public void setInterface(RecognitionView.resultSelectDataInterface resultSelectDataInterface) {
		// Recogniser setup happens here rather than in init, so nothing is copied or loaded until
		// an interface is supplied, and each call repeats it.
		hrcInit(resultSelectDataInterface);
		customKeyBoard.setmInterface(resultSelectDataInterface);
	}

	@Override
	public void toKeyBoard() {
		recognitionView.setVisibility(INVISIBLE);
		customKeyBoard.setVisibility(VISIBLE);
		state = STATE_KEY_BOARD;
	}

	@Override
	public void toWrite() {
		recognitionView.setVisibility(VISIBLE);
		customKeyBoard.setVisibility(INVISIBLE);
		state = STATE_WRITE;
	}

	/**
	 * 初始化识别库
	 */
	private void hrcInit(RecognitionView.resultSelectDataInterface resultSelectDataInterface) {
		markInputHandler.copyRecognitionFile(getContext());
		int hrcStatus = RecognizeUtils.hcrInitFromFile(markInputHandler.getRecognitionPath(getContext()));
		recognitionView.setInterface(resultSelectDataInterface);
		//识别库初始化失败或没有接口时清空数据
		if (hrcStatus != 0 || resultSelectDataInterface == null) {
			recognitionView.clickDelData();
		}
	}
}
