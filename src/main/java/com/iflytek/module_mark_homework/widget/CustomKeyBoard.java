/*
 * Score keypad: digits 1 to 9 come from a three-column RecyclerView grid, and separate buttons add
 * 0, add a half, clear, confirm or switch to handwriting. Each key press appends to totalKeyNumStr
 * and shows it in the input strip. Confirm trims anything after the first ".5", passes the string
 * to the result interface, then clears. Switching to handwriting and result delivery both go
 * through listeners the owner sets.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.KeyBoardAdapter;
import com.iflytek.newclass.app_teacher_core.R;

/**
 * Describe:  键盘输入
 */
public class CustomKeyBoard extends RelativeLayout implements View.OnClickListener, KeyBoardAdapter.KeyOnItemClickListener {
	private IClickChangeInput toKeyBoardListener = null;
	/**
	 * Receives confirmed scores; while null, confirm does nothing, not even the empty-input toast.
	 */
	private RecognitionView.resultSelectDataInterface mInterface = null;
	private  LinearLayout keyLlInput;

	private TextView keyTvText;
	RecyclerView markKeyList;
	/**
	 * Values handed to the adapter for the grid keys; 0 and the half key are separate buttons.
	 */
	int[] keys = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	//输入的分数Str
	String totalKeyNumStr = "";

	public CustomKeyBoard(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CustomKeyBoard(final Context context) {
		this(context, null);
	}

	public CustomKeyBoard(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.mark_custom_key_board, this);
		//数字的输入框
		keyLlInput = (LinearLayout) findViewById(R.id.key_ll_input);
		//数字的Text
		keyTvText = (TextView) findViewById(R.id.key_tv_text);
		//数字输入清除
		ImageView mClear = (ImageView) findViewById(R.id.key_iv_close);
		//从一到九数字输入的List
		markKeyList = (RecyclerView) findViewById(R.id.mark_key_list);
		//确认按钮
		TextView mConfirm = (TextView) findViewById(R.id.mark_key_confirm);
		//输入0
		TextView mZero = (TextView) findViewById(R.id.key_tv_zero);
		//输入半分
		TextView mOneHalf = (TextView) findViewById(R.id.key_tv_one_half);
		//转到画板输入
		ImageView to_write = (ImageView) findViewById(R.id.key_iv_to_write);
		mClear.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mZero.setOnClickListener(this);
		mOneHalf.setOnClickListener(this);
		to_write.setOnClickListener(this);
		markKeyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
		// The adapter, spacing decoration and key listener are attached on the first global
		// layout, after which the observer removes itself so this runs only once.
		markKeyList.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						final KeyBoardAdapter adapter = new KeyBoardAdapter(getContext(), keys);
						markKeyList.setAdapter(adapter);
						markKeyList.addItemDecoration(new RecyclerView.ItemDecoration() {
							@Override
							public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
								// Each key gets a dimen_1 gap on its top and right sides (left,
								// top, right, bottom order).
								outRect.set(0, getResources().getDimensionPixelSize(R.dimen.dimen_1),getResources().getDimensionPixelSize(R.dimen.dimen_1), 0);
							}
						});
						markKeyList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						adapter.setKeyOnItemClickListener(CustomKeyBoard.this);
					}
				});
	}

	/**
	 * Parameter is a MarkInputView but is stored as IClickChangeInput; only toWrite is called on
	 * it here.
	 */
	public void setToKeyBoardListener(final MarkInputView listener) {
		toKeyBoardListener = listener;
	}

	@Override public void onClick(final View view) {
			if (view.getId() == R.id.key_iv_to_write) {
				if (toKeyBoardListener != null) {
					toKeyBoardListener.toWrite();
				}
			} else if (view.getId() == R.id.mark_key_confirm) {
				if (mInterface != null) {
					if(TextUtils.isEmpty(totalKeyNumStr)){
						ToastHelper.showToast(getContext(), "请输入分数");
					}else {
						// Keeps text up to and including the first ".5", for example "3.5.5"
						// becomes "3.5" and "12.58" becomes "12.5". Index 0 can't occur because
						// the half key on empty input gives "0.5".
						int index = totalKeyNumStr.indexOf(".5");
						if(index > 0){
							totalKeyNumStr = totalKeyNumStr.substring(0 , index + 2);
						}
						mInterface.resultData(totalKeyNumStr);
						// Input resets only after a score is delivered.
						clearKeyInput();
					}
				}
			} else if (view.getId() == R.id.key_tv_zero) {
				keyItemClick(0);
			} else if (view.getId() == R.id.key_tv_one_half) {
				keyItemClick(-1);
			} else if (view.getId() == R.id.key_iv_close) {
				clearKeyInput();;
			}
	}

	/**
	 * Resets both the shown text and the stored string, then hides the strip; INVISIBLE keeps its
	 * layout space.
	 */
	private void clearKeyInput(){
		keyTvText.setText("");
		totalKeyNumStr = "";
		keyLlInput.setVisibility(INVISIBLE);
	}

	public void setmInterface(RecognitionView.resultSelectDataInterface mInterface){
		this.mInterface = mInterface;
	}

	/**
	 * -1 marks the half key; any other value is appended as a digit. Half appends ".5", or gives
	 * "0.5" when nothing is typed. Leading zeros stay: 0 then 7 gives "07".
	 */
	@Override
	public void keyItemClick(final int num) {
		if(num == -1){
			if(TextUtils.isEmpty(totalKeyNumStr)){
				totalKeyNumStr = "0.5";
			}else {
				totalKeyNumStr = totalKeyNumStr + ".5";
			}
		}else {
			totalKeyNumStr = totalKeyNumStr + num;
		}
		keyLlInput.setVisibility(VISIBLE);
		keyTvText.setText(totalKeyNumStr);
	}
}
