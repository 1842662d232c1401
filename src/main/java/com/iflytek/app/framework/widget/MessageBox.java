/*
 * Builds and shows popup dialogs with up to two buttons. The body is plain text, spannable text,
 * HTML, rich text or a view the caller supplies, placed inside a DefineDialog. Each public helper
 * inflates or receives the body view, then passes it with the button labels and MessageBoxHandler
 * callbacks to buildDialog or buildDialogWithTitle, and most then show the dialog. A button whose
 * label is null is hidden. A click on a shown button dismisses the dialog before calling its
 * handler's no-argument commandHandler. All static methods are synchronized on the MessageBox
 * class, so only one thread at a time builds a dialog through them.
 */
package com.iflytek.app.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;

/**
 * 提供business业务用的message box的功能
 *
 */
public abstract class MessageBox {

    /**
     * Button callback whose overloads are all no-ops, so subclasses override only what they need;
     * the button listeners in DefineDialog call only the no-argument commandHandler.
     */
    public abstract static class MessageBoxHandler {
        public void commandHandler() {
        }

        public void commandHandler(boolean b) {
        }

        public void commandHandler(String text, int value) {
        }
    }
    /**
     * 展示一个有确认的对话框
     * 参考showConfirm
     * @param message(row)数据
     * @param leftHandler
     * @param rightHandler
     */
    public synchronized static void showConfirmById(Context c, int message,
            final MessageBoxHandler leftHandler,
            final MessageBoxHandler rightHandler) {
        // Resolves the string resource id on the given context, then shows the same cancel/yes
        // confirmation as showConfirm.
        String s = c.getString(message);
        showConfirm(c, s, leftHandler, rightHandler);
    }

    /***
     * 显示任意文本串的提示框
     * @param title 标题
     * @param text 内容
     * @param buttontext 按钮文字
     */
    public synchronized static void showOptionDialog(Context cxt, String title,
            String text, String buttontext, final MessageBoxHandler handler) {
        // Passes null as the left label, so only the right button shows buttontext and handler
        // receives its click; a null or empty title hides the title view.
        createTextDialog(cxt, title, null, buttontext, text, null, handler);
    }

    /***
     * 显示一个带有文本的对话框
     */
    public synchronized static DefineDialog createTextDialog(Context cxt,
            String title, String leftButton, String rightButton, String text,
            final MessageBoxHandler leftHandler,
            final MessageBoxHandler rightHandler) {
        // Inflated with a null root, so the body has no parent yet and addExtraView can add it
        // into the dialog's extra layout.
        View extra = LayoutInflater.from(cxt).inflate(
                R.layout.dialog_extra_text, null);
        TextView textview = (TextView) extra.findViewById(R.id.extra_text);
        textview.setText(text);

        DefineDialog result = buildDialogWithTitle(cxt, title, leftButton,
                leftHandler, rightButton, rightHandler, extra);
        // Cancelable, so the back key closes the dialog without calling either button handler.
        result.setCancelable(true);
        result.show();
        // Returned already showing, so callers can still reach its buttons or dismiss it later.
        return result;
    }

    /***
     * 通用的创建dialog的方法
     * @param view
     * @param title
     * @param left
     * @param right
     * @param leftHandler
     * @param rightHandler
     * @return
     */
    public synchronized static DefineDialog createViewDialog(View view, String title,
            String left, String right, final MessageBoxHandler leftHandler,
            final MessageBoxHandler rightHandler) {
        // The dialog is built on the supplied view's own context, and the view is added into the
        // dialog's extra layout, so it must not already be attached to another parent or addView
        // throws.
        Context cxt = view.getContext();
        DefineDialog result = buildDialogWithTitle(cxt, title, left, leftHandler, right,
                rightHandler, view);
        result.setCancelable(true);
        result.show();
        return result;
    }

    /***
     * 显示一个带有Spannable文本的对话框
     */
    public synchronized static DefineDialog createSpannableDialog(Context cxt,
            String title, String leftButton, String rightButton,
            SpannableString spanError, String errorPath,
            final MessageBoxHandler leftHandler,
            final MessageBoxHandler rightHandler) {
        View extra = LayoutInflater.from(cxt).inflate(
                R.layout.dialog_extra_text, null);
        TextView textview = (TextView) extra.findViewById(R.id.extra_text);
        // Setting the SpannableString itself keeps its styling spans on the displayed text.
        textview.setText(spanError);

        DefineDialog result = buildDialogWithTitle(cxt, title, leftButton,
                leftHandler, rightButton, rightHandler, extra);
        result.setCancelable(true);
        result.show();
        return result;
    }

    /***
     * 显示一个带有文本的对话框
     */
    public synchronized static DefineDialog createKeyDismissDialog(Context cxt,
            String title, String leftButton, String rightButton, String text,
                     final MessageBoxHandler leftHandler,
                     final MessageBoxHandler rightHandler, Boolean isdismiss) {
        View extra = LayoutInflater.from(cxt).inflate(
                        R.layout.dialog_extra_text, null);
        TextView textview = (TextView) extra.findViewById(R.id.extra_text);
        textview.setText(text);

        DefineDialog result = buildDialogWithTitle(cxt, title, leftButton,
                leftHandler, rightButton, rightHandler, extra);

        // isdismiss is a Boolean that is unboxed here, so it must not be null.
        if (isdismiss) {
            // Consumes the back key and calls dismiss directly, so the dialog closes on the first
            // back key event without going through cancel(), and no cancel listener is notified.
            result.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                          if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            } else {
                              return false;
                          }
                        }
              });
        }
        result.setCancelable(true);
        result.show();
        return result;
    }
    /**
     * 决定Button对应的消息
     * @param message
     * @param leftHandler
     * @param rightHandler
     */
    public synchronized static void showConfirm(Context context, String message,
            final MessageBoxHandler leftHandler,
            final MessageBoxHandler rightHandler) {
        // The left button is labeled cancel and the right one yes, each with its own handler;
        // buildDialog does not touch the title view, so the title keeps whatever the
        // framework_dialog layout gives it.
        View dialog_extra = LayoutInflater.from(context).inflate(
                R.layout.dialog_extra_text, null);
        TextView temp = (TextView) dialog_extra.findViewById(R.id.extra_text);
        temp.setText(message);
        DefineDialog dialog = buildDialog(context,
                context.getString(R.string.dialog_CANCEL), leftHandler,
                context.getString(R.string.dialog_YES), rightHandler,
                dialog_extra);
        dialog.show();
    }

    /**
     * 显示一个带确认按钮的对话框
     */
    public synchronized static void showMessage(Context c, String message) {
        View dialog_extra = LayoutInflater.from(c).inflate(
                R.layout.dialog_extra_text, null);
        TextView temp = (TextView) dialog_extra.findViewById(R.id.extra_text);
        temp.setText(message);

        // Only a right yes button is shown, with no handler, so a click just dismisses; the null
        // left label also hides the divider.
        DefineDialog dialog = buildDialog(c, null, null,
                c.getString(R.string.dialog_YES), null, dialog_extra);
        dialog.show();
    }

    /**
     * 显示一个带确认按钮的对话框
     */
    public synchronized static void showChoice(Context c, String message, boolean ok) {
        View dialog_extra = LayoutInflater.from(c).inflate(
                R.layout.dialog_extra_text, null);
        TextView temp = (TextView) dialog_extra.findViewById(R.id.extra_text);
        temp.setText(message);

        // With ok true there is only a left yes button; with ok false the title is hidden and
        // there is only a right cancel button. Neither button has a handler, so a click only
        // dismisses.
        if (ok) {
            DefineDialog dialog = buildDialog(c,
                    c.getString(R.string.dialog_YES), null, null, null,
                    dialog_extra);
            dialog.show();
        } else {
            DefineDialog dialog = buildDialogWithTitle(c,
                    null, null, null,
                    c.getString(R.string.dialog_CANCEL), null, dialog_extra);
            dialog.show();
        }
    }

    /**
     * 显示一个有确认的对话框
     */
    public synchronized static void showWithYes(final Context c, String message,
            final MessageBoxHandler leftHandler) {
        View dialog_extra = LayoutInflater.from(c).inflate(
                R.layout.dialog_extra_text, null);
        TextView temp = (TextView) dialog_extra.findViewById(R.id.extra_text);
        temp.setText(message);

        // Yes sits on the left with leftHandler; the null right label hides the right button and
        // the divider.
        DefineDialog dialog = buildDialog(c, c.getString(R.string.dialog_YES),
                leftHandler, null, null, dialog_extra);
        dialog.show();
    }

    public synchronized static void showMessageById(Context c, int message) {
        // Resolves the resource id and shows the text through showMessage with a single yes
        // button.
        String s = c.getString(message);
        showMessage(c, s);
    }

    /**
     * 创建对话框，但是标题等为空
     */
    private synchronized static DefineDialog buildDialog(Context cxt, String leftButton,
            final MessageBoxHandler leftHandler, String rightButton,
            final MessageBoxHandler rightHandler, View extra) {
        // Unlike buildDialogWithTitle, this leaves the title view as the layout defines it and
        // does not show the dialog.
        DefineDialog result = new DefineDialog(cxt);

        result.setLeftButton(leftButton, leftHandler);
        result.setRightButton(rightButton, rightHandler);
        result.addExtraView(extra);
        return result;
    }

    /**
     * 创建对话框，标题等正常
     */
    public synchronized static DefineDialog buildDialogWithTitle(Context cxt,
            String title, String leftButton,
            final MessageBoxHandler leftHandler, String rightButton,
            final MessageBoxHandler rightHandler, View extra) {
        DefineDialog result = new DefineDialog(cxt);
        // A null or empty title hides the title view entirely; otherwise the text is set and the
        // view is made visible.
        if (title == null || "".equals(title)) {
            ((TextView) result.findViewById(R.id.title))
                    .setVisibility(View.GONE);
        } else {
            ((TextView) result.findViewById(R.id.title)).setText(title);
            ((TextView) result.findViewById(R.id.title))
                    .setVisibility(View.VISIBLE);
        }
        result.setLeftButton(leftButton, leftHandler);
        result.setRightButton(rightButton, rightHandler);
        result.addExtraView(extra);
        return result;
    }

    /**
     * 专用于自定义的Dialog
     *
     */
    public static class DefineDialog extends Dialog {

        /**
         * Body view last given to addExtraView, returned by getExtraView.
         */
        private View extraView;
        /**
         * Divider between the two buttons; it may be absent from the layout, hence the null checks
         * before hiding it.
         */
        private View viewSpan;
        private Button leftButton;
        private Button rightButton;
        private LinearLayout extraLayout;

        /**
         * Protected, so instances come from MessageBox's builders, this package or subclasses.
         * Uses AlertDlgStyle with no window title; the framework_dialog layout supplies its own
         * title, buttons and extra area, and the lookups below expect those ids to exist.
         */
        protected DefineDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutInflater.from(context).inflate(
                    R.layout.framework_dialog, null));
            viewSpan = findViewById(R.id.dialog_view_span);
            leftButton = (Button) findViewById(R.id.dialog_left);
            rightButton = (Button) findViewById(R.id.dialog_right);
            extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
        }

        private void addExtraView(View extra) {
            // Clears the extra area first, so it holds exactly one body view even if this is
            // called again.
            extraLayout.removeAllViews();
            extraLayout.addView(extra);
            this.extraView = extra;
        }

        private void setLeftButton(String name,
                final MessageBoxHandler handler) {
            // A null name hides the button and the divider, and nothing here shows the divider
            // again, so hiding either button leaves it hidden. An empty string still shows an
            // empty button.
            if (name == null) {
                leftButton.setVisibility(View.GONE);
                if(viewSpan!=null){
                    viewSpan.setVisibility(View.GONE);
                }
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(name);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before calling the handler, so the handler runs while the
                        // dialog is already closing and can open another dialog.
                        dismiss();
                        if (handler != null) {
                            handler.commandHandler();
                        }

                    }
                });
            }
        }

        private void setRightButton(String name,
                final MessageBoxHandler handler) {
            // Same rules as setLeftButton: a null name hides this button and the divider, and a
            // click dismisses before calling the handler.
            if (name == null) {
                rightButton.setVisibility(View.GONE);
                if(viewSpan!=null){
                    viewSpan.setVisibility(View.GONE);
                }
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(name);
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

        /**
         * Exposes the button so callers can restyle or rewire it after the dialog is built.
         */
        public Button getLeftButton() {
            return leftButton;
        }

        public Button getRightButton() {
            return rightButton;
        }

        public View getExtraView() {
            return extraView;
        }

    }

    /***
     * 显示一个带有文本的富文本对话框
     */
    public synchronized static DefineDialog createRichTextDialog(Context cxt,
            String title, String leftButton, String rightButton, String text,
                     final MessageBoxHandler leftHandler,
                     final MessageBoxHandler rightHandler, Boolean isdismiss,
                     DialogInterface.OnDismissListener listener) {
        View extra = LayoutInflater.from(cxt).inflate(
                R.layout.dialog_appupdate_content_text, null);
        // The dialog_appupdate_content_text layout must hold an HtmlTextView with id extra_text,
        // or this cast fails.
        HtmlTextView textview = (HtmlTextView) extra.findViewById(R.id.extra_text);
        textview.setHtml(text);

        DefineDialog result = buildDialogWithTitle(cxt, title, leftButton,
                leftHandler, rightButton, rightHandler, extra);

        // Same back-key handling as createKeyDismissDialog, and isdismiss must likewise not be
        // null.
        if(isdismiss) {
            result.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event)
                {
                    if ( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        dialog.dismiss();
                        return true ;
                    }
                    else
                        return false ;
                }
            });
        }
        result.setCancelable(true);
        result.show();
        // The dismiss listener is attached only when isdismiss is false, so with isdismiss true
        // the listener argument is ignored; because it is set after show(), it reports only later
        // dismissals.
        if(!isdismiss){
            result.setOnDismissListener(listener);
        }
        return result;
    }

    /***
     * 显示一个带有文本的富文本对话框
     */
    public synchronized static DefineDialog createHtmlDialog(Context cxt,
            String title, String leftButton, String rightButton, String text,
                     final MessageBoxHandler leftHandler,
                     final MessageBoxHandler rightHandler, Boolean isdismiss,
                     DialogInterface.OnDismissListener listener) {
        View extra = LayoutInflater.from(cxt).inflate(
                        R.layout.dialog_html_content_text, null);

        TextView textview = (TextView) extra.findViewById(R.id.extra_text);
        // Html.fromHtml turns the markup into styled text, so tags render as formatting rather
        // than literal text.
        textview.setText(Html.fromHtml(text));

        DefineDialog result = buildDialogWithTitle(cxt, title, leftButton,
                leftHandler, rightButton, rightHandler, extra);

        if(isdismiss) {
            result.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event)
                {
                    if ( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        dialog.dismiss();
                        return true ;
                    }
                    else
                        return false ;
                }
            });
        }
        result.setCancelable(true);
        result.show();
        // As in createRichTextDialog, the listener is attached only when isdismiss is false.
        if(!isdismiss){
            result.setOnDismissListener(listener);
        }
        return result;
    }
}
