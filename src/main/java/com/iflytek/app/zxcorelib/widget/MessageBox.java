/*
 * Builds and shows modal message dialogs from a layout resource, with an optional title, a message
 * or custom body, and up to two buttons. The many static entry points fill in defaults and funnel
 * into showExtraTextDialog, which inflates the body, has buildDialog wire title, buttons and body
 * into a DefineDialog, then applies background, dismiss and cancel settings before showing it.
 * Button clicks reach callers through the no-argument commandHandler of MessageBoxHandler.
 * DefineImageDialog is a separate image-plus-text dialog driven only by showImageDialog. Every
 * static method synchronizes on the MessageBox class object, so one builder call runs at a time.
 */
package com.iflytek.app.zxcorelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.R;

public abstract class MessageBox {

	public static synchronized void showResourceMessage(Context context,
			int resourceId) {
		// Resolves the string before delegating, so an unknown resource id throws here, before any
		// dialog is created.
		showMessage(context, context.getString(resourceId));
	}

	public static synchronized void showMessage(Context context, String message) {
		// Only the right button is shown, labelled with the shared YES string. It has no handler,
		// so clicking it only closes the dialog.
		createDialog(context, null, null,
				context.getString(R.string.dialog_YES), message, null, null);
	}

	public static synchronized void showSpannedMessage(Context context,
                                                       Spanned message, String rightText) {
		// Inflating with a null root leaves the view without a parent, which addExtraView needs
		// because a view that already has a parent cannot be added again.
		View view = LayoutInflater.from(context).inflate(
				R.layout.messagebox_dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(message);
		// Left text is null, so only the right button appears. It has no handler and just closes
		// the dialog.
		DefineDialog dialog = buildDialog(context, null, null, null, rightText,
				null, view, true);
		// Hides a spacer from the default layout for this variant only. The other builders leave
		// it visible.
		dialog.findViewById(R.id.line_space75).setVisibility(View.GONE);
		// The needDismiss flag is read when a button is clicked, so setting it after buildDialog
		// has attached the listeners still takes effect.
		dialog.setNeedDismiss(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static synchronized void showResourceConfirm(Context context,
			int resourceId, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler) {
		showConfirm(context, context.getString(resourceId), leftHandler,
				rightHandler);
	}

	public static synchronized DefineDialog createDialog(Context context,
			String title, String leftText, String rightText, String message,
			MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
		// The defaults that accumulate along this delegation chain are cancelable true, no dismiss
		// listener, hasIcon false and normalBoxed true, which keeps the default background.
		return createDialogWithCancelable(context, title, leftText, rightText,
				message, leftHandler, rightHandler, true);
	}
	
	public static synchronized DefineDialog createDialogWithListener(Context context,
			String title, String leftText, String rightText, String message,
			MessageBoxHandler leftHandler, MessageBoxHandler rightHandler, DialogInterface.OnDismissListener listener ) {
		return createDialogWithListenerFlag(context, title, leftText, rightText,
				message, leftHandler, rightHandler, listener, true);
	}

	public static synchronized DefineDialog createDialogWithCancelable(
			Context context, String title, String leftText, String rightText,
			String message, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler, boolean cancelable) {
		return createDialogWithListenerFlag(context, title, leftText, rightText,
				message, leftHandler, rightHandler, null, cancelable);
	}

	public static synchronized DefineDialog createDialogWithFlag(
			Context context, String title, String leftText, String rightText,
			String message, boolean flag, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler) {
		// The flag ends up as normalBoxed. For example, passing false makes showExtraTextDialog
		// swap in the night-mode background.
		return createDialogWithOptions(context, title, leftText, rightText,
				message, leftHandler, rightHandler, null, true, false, flag);
	}
	
	public static synchronized DefineDialog createDialogBoxed(Context context, String title, String leftText,
			String rightText, String message, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler, Boolean normalBoxed) {
		// Unboxing means a null normalBoxed throws NullPointerException. The last argument is
		// fixed at true, so this path always keeps the default background.
		return createDialogWithOptions(context, title, leftText, rightText,
				message, leftHandler, rightHandler, null, true, normalBoxed.booleanValue(), true);
	}

	public static synchronized DefineDialog createDialogWithListenerFlag(
			Context context, String title, String leftText, String rightText,
			String message, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler, DialogInterface.OnDismissListener listener, boolean cancelable) {
		return createDialogWithOptions(context, title, leftText, rightText,
				message, leftHandler, rightHandler, listener, cancelable, false, true);
	}

	public static synchronized DefineDialog createDialogWithOptions(
			Context context, String title, String leftText, String rightText,
			String message, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler, DialogInterface.OnDismissListener listener, boolean cancelable,
			boolean hasIcon, boolean normalBoxed) {
		// The trailing argument is fixed: needDismiss is true. Every dialog built through here
		// closes on any button click.
		return showExtraTextDialog(context, title, leftText, rightText,
				message, leftHandler, rightHandler, listener, cancelable,
				hasIcon, normalBoxed, true);
	}

	/**
	 * Background choice follows isShowIcon (normalBoxed from createDialogWithOptions). The
	 * imgBackGroundRes value (hasIcon) does not affect the layout here.
	 */
	public static synchronized DefineDialog showExtraTextDialog(
			Context context, String title, String leftText, String rightText,
			String message, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler, DialogInterface.OnDismissListener listener,
			boolean cancelable, boolean imgBackGroundRes,
			boolean isShowIcon, boolean needDismiss) {
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.messagebox_dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(message);
		// Passing true as the last argument makes buildDialog keep its default background, so the
		// only background decision is the isShowIcon check that follows.
		DefineDialog dialog = buildDialog(context, title, leftText, leftHandler,
				rightText, rightHandler, view, true);

		if (!isShowIcon) {
			// For example, createDialogWithFlag(..., false, ...) arrives here with isShowIcon
			// false and gets the night-mode drawable on the content container.
			dialog.setContentBackGround(R.drawable.messagebox_dialog_bg_night_mode);
		}
		dialog.setNeedDismiss(needDismiss);
		dialog.setCancelable(cancelable);
		// A null listener is accepted and simply leaves no dismiss callback attached.
		dialog.setOnDismissListener(listener);
		
		// show() comes after all settings so the first frame already has the final background and
		// button behaviour.
		dialog.show();
		return dialog;
	}

	public static synchronized void showWithHandler(Context context,
			String message, MessageBoxHandler handler) {
		createDialog(context, null, null,
				context.getString(R.string.dialog_YES), message, null, handler);
	}

	public static synchronized void showWithButton(Context context,
			String message, String text, MessageBoxHandler handler) {
		// The caller-supplied text labels the single right button, and the handler runs after the
		// dialog closes.
		createDialog(context, null, null, text, message,
				null, handler);
	}

	public static synchronized void showTitled(Context context, String title,
			String message, String text, MessageBoxHandler handler) {
		createDialog(context, title, null, text, message,
				null, handler);
	}

	public static synchronized void showTitledCancelable(Context context,
			String title, String message, String text,
			MessageBoxHandler handler, boolean cancelable) {
		// Unlike showTitled, this passes cancelable through, so false blocks back-key and
		// outside-touch dismissal.
		createDialogWithOptions(context, title, null,
				text, message, null, handler, null, cancelable, false, true);
	}

	public static synchronized void showImageDialog(Context context,
			int imgResourceId, String content, String leftText,
			String rightText, boolean imgBackGroundRes, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler) {
		// This dialog bypasses buildDialog, so it has no title handling and its buttons always
		// dismiss before calling the handler.
		DefineImageDialog dialog = new DefineImageDialog(context);
		dialog.setLeftButton(leftText, leftHandler);
		dialog.setRightButton(rightText, rightHandler);
		dialog.setContent(content);
		dialog.setImageResourse(imgResourceId);
		// When imgBackGroundRes is false, the night-mode drawable replaces the content background,
		// the same switch DefineDialog uses.
		if (!imgBackGroundRes) {
			dialog.setContentBackGround(R.drawable.messagebox_dialog_bg_night_mode);
		}
		dialog.show();
	}

	public static synchronized void showPlainMessage(Context context,
			String message) {
		showTitledMessage(context, null, message);
	}

	public static synchronized void showTitledMessage(Context context,
			String title, String message) {
		// Both button texts are null, so no buttons are shown and the dialog can only be closed by
		// cancelling, which createDialog enables.
		createDialog(context, title, null, null, message, null, null);
	}

	public static synchronized void showConfirm(Context context, String message,
			MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
		// The left button carries YES and the right button CANCEL, each with its own handler.
		createDialog(context, null, context.getString(R.string.dialog_YES),
				context.getString(R.string.dialog_CANCEL), message, leftHandler,
				rightHandler);
	}

	@SuppressWarnings("unused")
	private static synchronized DefineDialog createViewDialog(Context context,
			String leftText, MessageBoxHandler leftHandler, String rightText,
			MessageBoxHandler rightHandler, View view) {
		// The dialog is returned without being shown, so the caller must call show().
		DefineDialog dialog = buildDialog(context, null, leftText, leftHandler,
				rightText, rightHandler, view, true);
		return dialog;
	}

	private static synchronized DefineDialog buildDialog(Context context,
			String title, String leftText, MessageBoxHandler leftHandler,
			String rightText, MessageBoxHandler rightHandler, View view, boolean isShownIcon) {

		// The constructor has already inflated the default layout, so the findViewById lookups
		// below resolve against it.
		DefineDialog dialog = new DefineDialog(context);

		// Both null and "" hide the title view entirely instead of showing an empty line.
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = (TextView) dialog.findViewById(R.id.title);
			titleView.setText(title);
		} else {
			View titleView = dialog.findViewById(R.id.title);
			titleView.setVisibility(View.GONE);
		}

		// A null label hides that button. An empty string still shows it with no text.
		dialog.setLeftButton(leftText, leftHandler);
		dialog.setRightButton(rightText, rightHandler);
		dialog.addExtraView(view);
		if (!isShownIcon) {
			dialog.setContentBackGround(R.drawable.messagebox_dialog_bg_night_mode);
		}
		return dialog;
	}

	@SuppressWarnings("unused")
	private static synchronized DefineDialog buildNoneButtonDialog(
			Context context, String title, View view) {
		DefineDialog dialog = new DefineDialog(context);

		// Sets the title only when the string is null or empty. The body is added and the button
		// bar is swapped for the close area.
		if (TextUtils.isEmpty(title)) {
			TextView titleView = (TextView) dialog.findViewById(R.id.title);
			titleView.setText(title);
		}
		dialog.addExtraView(view);
		dialog.setNoneButton();
		return dialog;
	}

	/**
	 * This class only ever calls the no-argument commandHandler, on a click of either DefineDialog
	 * or DefineImageDialog button. Subclasses override it to react. The other two overloads are
	 * empty defaults that no code here invokes.
	 */
	public static abstract class MessageBoxHandler {
		public void commandHandler() {
		}
		
		public void commandHandler(boolean isSure) {
		}

		public void commandHandler(String content, int code) {
		}
	}

	/**
	 * Holds references to views of the default layout, looked up once in the constructor. Builders
	 * configure it through the private setters before showing it.
	 */
	public static class DefineDialog extends Dialog {
		private LinearLayout content;
        private Button leftButton;
        private Button rightButton;
		private View spaceView;
		private LinearLayout extraLayout;
		private LinearLayout layoutBottom;
		private RelativeLayout closeLayout;

		protected DefineDialog(Context context) {
			super(context, R.style.AlertDlgStyle);
			// Android requires window features to be requested before content is set, so this call
			// must stay ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutInflater.from(context).inflate(
					R.layout.messagebox_default_dialog, null));
			content = (LinearLayout) findViewById(R.id.dialog_content);
			leftButton = (Button) findViewById(R.id.dialog_left);
			rightButton = (Button) findViewById(R.id.dialog_right);
			extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
			layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
			spaceView = findViewById(R.id.line_space40);
			closeLayout = (RelativeLayout) findViewById(R.id.close_rl);
		}

		public void setContentBackGround(int bgRes) {
			content.setBackgroundResource(bgRes);
		}

		private void addExtraView(View view) {
			// Clearing first keeps exactly one body view, so a repeated call replaces the previous
			// body instead of stacking it.
			extraLayout.removeAllViews();
			extraLayout.addView(view);
			extraView = view;
		}

		private void setLeftButton(String text,
				final MessageBoxHandler handler) {
			if (text == null) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(text);
				// The listener checks needDismiss at click time rather than capturing it, so later
				// setNeedDismiss calls apply.
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (needDismiss) {
							// Dismissal comes before the handler, so a handler that opens another
							// dialog does not find this one still on screen.
							dismiss();
						}
						if (handler != null) {
							handler.commandHandler();
						}
					}
				});
			}
		}

		/**
		 * Defaults to true. When false, button clicks run only the handler and the dialog stays
		 * open.
		 */
		boolean needDismiss = true;

		private void setRightButton(String text,
				final MessageBoxHandler handler) {
			if (text == null) {

				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(text);
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (needDismiss) {
							dismiss();
						}
						if (handler != null) {
							handler.commandHandler();
						}
					}
				});
			}
		}

		private void setNoneButton() {
			layoutBottom.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
			// The close area replaces the button bar and always dismisses, ignoring needDismiss.
			closeLayout.setVisibility(View.VISIBLE);
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		public Button getLeftButton() {
			return leftButton;
		}

		public Button getRightButton() {
			return rightButton;
		}

		/**
		 * Set only through addExtraView. It stays null until a body view has been added.
		 */
		private View extraView;

		public View getExtraView() {
			return extraView;
		}

		public void setNeedDismiss(boolean needDismiss) {
			this.needDismiss = needDismiss;
		}
	}

	public static class DefineImageDialog extends Dialog {

		private ImageView imageView;
        private TextView content;
        private Button leftButton;
        private Button rightButton;

		/**
		 * Applies the same no-title feature and style as DefineDialog, but inflates the image
		 * layout instead.
		 */
		protected DefineImageDialog(final Context context) {
			super(context, R.style.AlertDlgStyle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutInflater.from(context).inflate(
					R.layout.messagebox_dialog_image, null));

			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			// Fixes the window width to the px580 dimension in pixels. The height is left as the
			// window attributes already have it.
			int width = getContext().getResources().getDimensionPixelSize(
					R.dimen.px580);
			wl.width = width;
			window.setAttributes(wl);
			imageView = (ImageView) findViewById(R.id.dialog_img);
			content = (TextView) findViewById(R.id.content);
			leftButton = (Button) findViewById(R.id.dialog_left);
			rightButton = (Button) findViewById(R.id.dialog_right);
		}

		public void setLeftButton(String text,
				final MessageBoxHandler handler) {
			if (text == null) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setText(text);
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This dialog has no needDismiss flag, so each click closes it before the
						// handler runs.
						dismiss();
						if (handler != null) {
							handler.commandHandler();
						}
					}
				});
			}
		}

		public void setRightButton(String text,
				final MessageBoxHandler handler) {
			if (text == null) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(text);
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (handler != null) {
							handler.commandHandler();
						}
					}
				});
			}
		}

		public void setImageResourse(int imgResourceId) {
			this.imageView.setImageResource(imgResourceId);
		}

		public void setContent(String text) {
			this.content.setText(text);
		}

		public void setContentBackGround(int bgRes) {
			// Looks the view up on each call instead of caching it. It must run after
			// setContentView, which the constructor guarantees.
			findViewById(R.id.dialog_content).setBackgroundResource(bgRes);
		}
	}

}
