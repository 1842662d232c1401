/*
 * Static helpers that show a custom two-button dialog around a content view. Each helper inflates
 * its content and goes through createDialog or createTitledDialog, which build a DefineDialog, set
 * the left and right buttons and put the view into the extra layout. A click on either button
 * dismisses the dialog, then calls its MessageBoxHandler's no-argument commandHandler if one was
 * given. The content stays invisible until the dialog is shown, then flips in over 400 ms. Every
 * public helper is synchronized on the class.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.niftymodaldialogeffects.Effectstype;
import com.iflytek.app.framework.widget.niftymodaldialogeffects.effects.DialogEffect;

/**
 * 消息对话框：系统提示或用户选择
 * 
 */
public abstract class UpdateMessageBox {

	/**
	 * Dialog on the framework_dialog layout whose buttons and extra layout are looked up once in
	 * the constructor; its private setters are reachable only from the enclosing class.
	 */
	public static class DefineDialog extends Dialog {
		private LinearLayout extraLayout;
		private View extraView;
		private Button leftButton;
		private Button rightButton;

		protected DefineDialog(Context context) {
			super(context, R.style.AlertDlgStyle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			final View view = LayoutInflater.from(context).inflate(
					R.layout.framework_dialog, null);
			// Hidden before the dialog is shown so the content does not appear ahead of the flip
			// animation started in onShow.
			view.setVisibility(View.INVISIBLE);
			setContentView(view);
			leftButton = (Button) findViewById(R.id.dialog_left);
			rightButton = (Button) findViewById(R.id.dialog_right);
			extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
			setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dlg) {
					// Runs on every show, so a dialog shown again replays the Fliph effect for 400
					// ms.
					view.setVisibility(View.VISIBLE);
					DialogEffect animator = Effectstype.Fliph.getAnimator();
					animator.setDuration(400L);
					animator.start(view);
				}
			});
		}

		/**
		 * 添加扩展视图
		 * @param view
		 */
		private void addExtraView(View view) {
			// Clearing first keeps exactly one extra view, so a second call replaces the content
			// instead of stacking it.
			extraLayout.removeAllViews();
			extraLayout.addView(view);
			extraView = view;
		}

		/**
		 * 添加左操作按钮
		 * 
		 * @param text
		 * @param handler
		 */
		private void setLeftButton(String text,
				final MessageBoxHandler handler) {
			// Null text hides the button; an empty string still shows a blank one.
			if (text == null) {
				leftButton.setVisibility(View.GONE);
				return;
			}
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the handler runs, and with a null handler a click
					// only closes it.
					dismiss();
					if (handler != null) {
						handler.commandHandler();
					}
				}
			});
		}

		/**
		 * 添加右操作按钮
		 * 
		 * @param text
		 * @param handler
		 */
		private void setRightButton(String text,
				final MessageBoxHandler handler) {
			// Same rules as the left button: null text hides it, and a click dismisses and then
			// runs the handler if there is one.
			if (text == null) {
				rightButton.setVisibility(View.GONE);
				return;
			}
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

		/**
		 * @return 返回左操作按钮
		 */
		public Button getLeftButton() {
			return leftButton;
		}

		/**
		 * @return 返回右操作按钮
		 */
		public Button getRightButton() {
			return rightButton;
		}

		/**
		 * @return 返回扩展视图
		 */
		public View getExtraView() {
			return extraView;
		}
	}

	/**
	 * Base class with empty overloads for callers to override; the buttons in this class only ever
	 * call the no-argument commandHandler.
	 */
	public static abstract class MessageBoxHandler {

		/**
		 * 用于被重载的处理过程
		 */
		public void commandHandler() {
		}

		/**
		 * 用于被重载的处理过程
		 * 
		 * @param params
		 */
		public void commandHandler(boolean params) {
		}

		/**
		 * 用于被重载的处理过程
		 * 
		 * @param params
		 * @param code
		 */
		public void commandHandler(String params, int code) {
		}
	}

	/**
	 * 以系统定义的方式显示消息提示框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param rId
	 *            提示资源ID
	 * @param leftHandler
	 *            确定按钮Handler
	 * @param rightHandler
	 *            取消按钮Handler
	 */
	public synchronized static void showMessageResWithHandlers(
			Context context, int rId, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler) {
		// Loads the text from the resource, then uses the same YES and CANCEL layout as
		// showMessageWithCancel.
		showMessageWithCancel(context, context.getString(rId),
				leftHandler, rightHandler);
	}

	/**
	 * 以系统定义的方式显示带扩展内容的消息提示框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param title
	 *            对话框标题
	 * @param leftText
	 *            确定（左）按钮
	 * @param rightText
	 *            取消（右）按钮
	 * @param extraText
	 *            扩展内容
	 * @param leftHandler
	 *            确定按钮Handler
	 * @param rightHandler
	 *            取消按钮Handler
	 * @return
	 */
	public synchronized static DefineDialog showExtraTextDialog(
			Context context, String title, String leftText,
			String rightText, String extraText,
			MessageBoxHandler leftHandler, MessageBoxHandler rightHandler) {
		// Button labels come from the caller, so a null label hides that button; the title appears
		// only when it is non-empty.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(extraText);
		DefineDialog dialog = createTitledDialog(context, title, leftText,
				leftHandler, rightText, rightHandler, view);
		// Cancelable, so the Back key closes the dialog without calling either handler.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 应用内容升级专用 以系统定义的方式显示带扩展内容的消息提示框
	 *
	 * @param context
	 *            Activity上下文
	 * @param title
	 *            对话框标题
	 * @param leftText
	 *            确定（左）按钮
	 * @param rightText
	 *            取消（右）按钮
	 * @param extraText
	 *            扩展内容
	 * @param leftHandler
	 *            确定按钮Handler
	 * @param rightHandler
	 *            取消按钮Handler
	 * @return
	 */
	public synchronized static DefineDialog showHtmlDialog(
			Context context, String title, String leftText,
			String rightText, String extraText,
			MessageBoxHandler leftHandler, MessageBoxHandler rightHandler,
			Boolean exitOnBack) {
		// extraText is rendered as HTML, which fits the <br/> markers UpdateInfo puts into update
		// messages.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_appupdate_content_text, null);
		HtmlTextView textView = (HtmlTextView)view.findViewById(R.id.extra_text);
		textView.setHtml(extraText);
		DefineDialog dialog = createTitledDialog(context, title, leftText, leftHandler, rightText, rightHandler, view);


		// exitOnBack is unboxed here, so it must not be null; when true, Back dismisses the dialog
		// and finishes every activity through AppEngine2.
		if (exitOnBack) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						AppEngine2.getInstance().finishAllActivities();
						// Consuming the key stops the default cancel from also running.
						return true;
					} else
						return false;
				}
			});
		} else {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Every key is consumed, Back included, so despite setCancelable(true)
						// only the buttons can close the dialog.
						return true;
				}
			});
		}
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 以系统定义的方式显示消息提示框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param msg
	 *            提示消息
	 * @param leftHandler
	 *            确定按钮Handler
	 * @param rightHandler
	 *            取消按钮Handler
	 */
	public synchronized static void showMessageWithCancel(Context context,
			String msg, MessageBoxHandler leftHandler,
			MessageBoxHandler rightHandler) {
		// No title is set; labels come from dialog_YES and dialog_CANCEL, and cancelable is left
		// at the dialog's default.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(msg);
		DefineDialog dialog = createDialog(context,
				context.getString(R.string.dialog_YES), leftHandler,
				context.getString(R.string.dialog_CANCEL), rightHandler, view);
		dialog.show();
	}

	/**
	 * 以系统定义的方式显示消息提示框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param text
	 *            显示消息
	 */
	public synchronized static void showMessage(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(text);
		// Null right text hides the right button, leaving one YES button whose click only
		// dismisses.
		DefineDialog dlg = createDialog(context,
				context.getString(R.string.dialog_YES), null, null, null, view);
		dlg.show();
	}

	/**
	 * 以系统定义的方式显示消息提示框
	 *
	 * @param context
	 *            Activity上下文
	 * @param msg
	 *            提示消息
	 * @param handler
	 *            确定按钮Handler
	 */
	public synchronized static void showMessageWithHandler(Context context,
			String msg, MessageBoxHandler handler) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_extra_text, null);
		TextView textView = (TextView) view.findViewById(R.id.extra_text);
		textView.setText(msg);
		// Like showMessage, but the YES click runs handler after the dialog is dismissed.
		DefineDialog dlg = createDialog(context, context.getString(R.string.dialog_YES),
				handler, null, null, view);
		dlg.show();
	}

	/**
	 * 以系统定义的方式显示消息提示框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param rId
	 *            显示消息资源ID
	 */
	public synchronized static void showMessageRes(Context context, int rId) {
		showMessage(context, context.getString(rId));
	}

	/**
	 * 创建对话框
	 * 
	 * @param context
	 *            Activity上下文
	 * @param leftText
	 *            确定（左侧）按钮名称
	 * @param leftHandler
	 *            确定（左侧）按钮Handler
	 * @param rightText
	 *            取消（右侧）按钮名称
	 * @param rightHandler
	 *            取消（右侧）按钮Handler
	 * @param extraView
	 *            扩展视图
	 * @return
	 */
	private synchronized static DefineDialog createDialog(Context context,
			String leftText, MessageBoxHandler leftHandler, String rightText,
			MessageBoxHandler rightHandler, View extraView) {
		// The dialog is only built here, so callers must call show(); the title view is not
		// touched.
		DefineDialog dlg = new DefineDialog(context);
		dlg.setLeftButton(leftText, leftHandler);
		dlg.setRightButton(rightText, rightHandler);
		dlg.addExtraView(extraView);
		return dlg;
	}

	/**
	 * 带标题的
	 * 
	 * @param context
	 *            Activity上下文
	 * @param title
	 *            消息框标题
	 * @param leftText
	 *            确定（左侧）按钮名称
	 * @param leftHandler
	 *            确定（左侧）按钮Handler
	 * @param rightText
	 *            取消（右侧）按钮名称
	 * @param rightHandler
	 *            取消（右侧）按钮Handler
	 * @param extraView
	 *            扩展视图
	 * @return
	 */
	private synchronized static DefineDialog createTitledDialog(
			Context context, String title, String leftText,
			MessageBoxHandler leftHandler, String rightText,
			MessageBoxHandler rightHandler, View extraView) {
		DefineDialog dlg = new DefineDialog(context);
		// A null or empty title leaves the title view as the layout defines it; otherwise its text
		// is set and it is made visible.
		if (title != null && !"".equals(title)) {
			((TextView) dlg.findViewById(R.id.title)).setText(title);
			dlg.findViewById(R.id.title).setVisibility(View.VISIBLE);
		}
		dlg.setLeftButton(leftText, leftHandler);
		dlg.setRightButton(rightText, rightHandler);
		dlg.addExtraView(extraView);
		return dlg;
	}
}
