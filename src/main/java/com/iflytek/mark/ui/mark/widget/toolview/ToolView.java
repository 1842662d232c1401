/*
 * Bottom marking toolbar that turns taps on its zoom, pen, clear, typical-excellent, typical-error
 * and follow-up buttons into ToolViewListener calls, and slides its tool panel off screen or back.
 * A tap never changes the pen or typical state held here. It only reports the requested new state,
 * and the pen icon and typeState change only when the owner calls setPaintChecked or
 * setTypicalState. Folding sets expanded at once, calls onFold right after the animation starts,
 * and swaps the panel for a small open button.
 */
package com.iflytek.mark.ui.mark.widget.toolview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.mark.R;

/**
 * 阅卷工具栏
 */
public class ToolView extends CBaseViewEx {

	/** 操作状态 */
	private String typeState = "normal0";
	/** 工具列表是否已经展开 */
	private boolean expanded = true;
	/** 工具列表监听 */
	private ToolViewListener listener;

	/**
	 * Panel that animateFold moves with translationY; its size and position also decide how far it
	 * slides.
	 */
	private View toolLayout;
	/** 放大、缩小 */
	private ImageView zoomButton;
	/** 画笔 */
	private ImageView paintButton;
	/** 典型优 */
	private ImageView excellentButton;
	/** 典型错 */
	private ImageView errorButton;
	/** 追问 */
	private ImageView problemButton;
	/** 收起时的小按钮 */
	View openButton;

	public ToolView(Context context) {
		this(context, null);
	}

	public ToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setListener(ToolViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mark_tool;
	}

	@Override
	protected void initViews() {
		toolLayout = findViewById(R.id.mark_tool_view);
		zoomButton = (ImageView) findViewById(R.id.mark_zoom_move);
		bindClick(zoomButton);

		paintButton = (ImageView) findViewById(R.id.mark_paint);
		bindClick(paintButton);

		excellentButton = (ImageView) findViewById(R.id.mark_excellent);
		bindClick(excellentButton);

		errorButton = (ImageView) findViewById(R.id.mark_error);
		bindClick(errorButton);

		problemButton = (ImageView) findViewById(R.id.mark_problem);
		bindClick(problemButton);

		openButton = findViewById(R.id.tool_open);
		bindClick(openButton);

		bindClickById(R.id.mark_paint_clear);
		bindClickById(R.id.tool_close);

		// Gives the pen button a Boolean tag before any tap can arrive, because onClick calls
		// toString on that tag.
		setPaintChecked(false);
	}

	@Override
	public void onClick(View v) {
		// Taps are dropped while no listener is set, and whenever ClickThrottle reports a frequent
		// call.
		if(ClickThrottle.isFrequentCall() || listener == null) {
			return;
		}
		final int clickId = v.getId();
		if(clickId == R.id.mark_zoom_move) {                    // 放大?缩小
			listener.onZoom();
		}
		else if(clickId == R.id.mark_paint) {                   // 画笔
			// The tag holds the Boolean set by setPaintChecked, and its text "true" means the pen
			// is on. The listener receives the opposite state, e.g. tag false gives onPaint(true).
			Object tag = paintButton.getTag();
			listener.onPaint(!TextUtils.equals(tag.toString(), "true"));
		}
		else if(clickId == R.id.mark_paint_clear) {             // 清屏
			listener.onClear();
		}
		else if(clickId == R.id.mark_excellent) {               // 典型优
			// Pressing excellent while typeState is "superiority1" asks to turn it off with
			// onTypical(false, false); otherwise it asks for excellent on and error off. The error
			// button mirrors this with "typicalError".
			boolean checked = TextUtils.equals(typeState, "superiority1");
			listener.onTypical(!checked, false);
		}
		else if(clickId == R.id.mark_error) {                   // 典型错
			boolean checked = TextUtils.equals(typeState, "typicalError");
			listener.onTypical(false, !checked);
		}
		else if(clickId == R.id.mark_problem) {                 // 追问
			listener.onProblem();
		}
		else if(clickId == R.id.tool_open) {                    // 展开
			animateFold(true);
		}
		else if(clickId == R.id.tool_close) {                   // 收起
			animateFold(false);
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public String getTypeState() {
		return typeState;
	}

	/**
	 * Sets both the icon and the tag; the tag is the state the next pen tap toggles from.
	 */
	public void setPaintChecked(boolean isPaint) {
		if(isPaint) {
			paintButton.setImageResource(R.drawable.ic_pen_pre);
			paintButton.setTag(true);
		}
		else {
			paintButton.setImageResource(R.drawable.ic_pen_nor);
			paintButton.setTag(false);
		}
	}

	/**
	 * Icons and typeState are set independently, so the caller chooses the string that matches the
	 * flags. onClick compares typeState with "superiority1" and "typicalError" to pick the next
	 * toggle.
	 */
	public void setTypicalState(boolean excellent, boolean error, String typeState) {
		if(excellent) {
			excellentButton.setImageResource(R.drawable.ic_mark_good_pre);
		}
		else {
			excellentButton.setImageResource(R.drawable.ic_mark_good_nor);
		}
		if(error) {
			errorButton.setImageResource(R.drawable.ic_mark_error_pre);
		}
		else {
			errorButton.setImageResource(R.drawable.ic_mark_error_nor);
		}
		this.typeState = typeState;
	}

	private void animateFold(boolean toOpen) {
		// expanded changes before any animation runs, so isExpanded reports the target state
		// during the slide.
		expanded = toOpen;
		if(toOpen) {
			// Hidden at once when opening; INVISIBLE keeps its space in the layout.
			openButton.setVisibility(View.INVISIBLE);
			// Animates translationY from the panel's current Y position to 0, its laid-out place,
			// over 300 ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(toolLayout, "translationY", new float[]{toolLayout.getY(), 0});
			animator.setDuration(300);
			animator.start();
			if(listener != null) {
				listener.onFold(true);
			}
		}
		else {
			// Slide distance is bottom plus height, e.g. bottom 1000 and height 200 give
			// translationY 1200.
			float target = toolLayout.getBottom() + toolLayout.getHeight();
			ObjectAnimator animator = ObjectAnimator.ofFloat(toolLayout, "translationY", new float[]{toolLayout.getY(), target});
			animator.setDuration(300);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The open button appears only after the slide ends. With its pivot on its
					// bottom edge, the 0.1 to 1 scaleY makes it grow upward over 150 ms.
					super.onAnimationEnd(animation);
					openButton.setVisibility(View.VISIBLE);
					openButton.setPivotY(openButton.getHeight());
					ObjectAnimator animator = ObjectAnimator.ofFloat(openButton, "scaleY", new float[]{
						0.1f, 1f
					});
					animator.setDuration(150);
					animator.start();
				}
			});
			animator.start();
			// onFold(false) fires as soon as the slide starts, not when it ends.
			if(listener != null) {
				listener.onFold(false);
			}
		}
	}
}
