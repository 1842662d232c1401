/*
 * Reusable message dialog with up to two buttons whose clicks go to a MessageDialogListener. The
 * constructor inflates m_dialog, wires both buttons to one shared click listener and makes the
 * dialog non-cancelable. The setters choose the message and which buttons show, and reset hides
 * both buttons and makes the dialog cancelable for reuse.
 */
package com.iflytek.app.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;

public class MessageDialog extends Dialog {
	
    public interface MessageDialogListener{
    	public void onLeftOrMidleClick(View view);
    	public void onRightClick(View view);
    };
    
    private Object tag=null;
    
	private View middleLine=null;
	private LinearLayout extraLayout=null;
    private Button leftButton=null;
    private Button rightButton=null;

    MessageDialogListener listener=null;
    
	/**
	 * Java runs the clickListener field initializer after super(), so it is set before the buttons
	 * are wired below.
	 */
	public MessageDialog(Context context, int theme) {
		super(context, theme);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_dialog);
		leftButton = (Button) findViewById(R.id.dialog_left);
		rightButton = (Button) findViewById(R.id.dialog_right);
		extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
		middleLine = findViewById(R.id.dialog_midle_line);
		
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		setCancelable(false);
	}
	
	/**
	 * Dismisses first, then calls the listener method chosen by the clicked button's id; a null
	 * listener means the click only closes the dialog.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid=v.getId();
			dismiss();
			if(vid==R.id.dialog_left){
				if(listener!=null){
					listener.onLeftOrMidleClick(v);
				}
			}else if(vid==R.id.dialog_right){
				if(listener!=null){
					listener.onRightClick(v);
				}
			}
		}
	};

	public static MessageDialog create(Context context, String msg){
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}
	
	public static MessageDialog createWithListener(Context context, String msg, MessageDialogListener listener){
		MessageDialog dialog = new MessageDialog(context);
		dialog.setMessage(msg);
		dialog.setListener(listener);
		return dialog;
	}

	public MessageDialog(Context context) {
		this(context, R.style.AlertDlgStyle);
	}
	
	public void setTag(Object tag){
		this.tag=tag;
	}
	public Object getTag(){
		return tag;
	}
	
	public void setListener(MessageDialogListener listener){
		this.listener=listener;
	}
	
	public void setExtraView(View extraView){
		extraLayout.removeAllViews();
        extraLayout.addView(extraView);
	}
	
	public void setMessage(String msg){
		// If no view with id extra_text is found, the message is silently skipped.
		TextView textview=(TextView)findViewById(R.id.extra_text);
		if(textview!=null){
			textview.setText(msg);
		}
	}
	
	public void setButtons(String left,String right){
		setButtonText(leftButton, left);
		setButtonText(rightButton, right);
		middleLine.setVisibility(View.VISIBLE);
	}
	public void setLeftButtonOnly(String left){
		setButtonText(leftButton, left);
		setButtonText(rightButton, null);
		middleLine.setVisibility(View.GONE);
	}
	/**
	 * reset for reuse
	 */
	public void reset(){
		setButtonText(leftButton, null);
		setButtonText(rightButton, null);
		middleLine.setVisibility(View.GONE);
		setCancelable(true);
	}
	
	private void setButtonText(Button button, String text){
		// Null or empty text hides the button instead of showing a blank one.
		if(TextUtils.isEmpty(text)){
			button.setVisibility(View.GONE);
		}else{
			button.setVisibility(View.VISIBLE);
			button.setText(text);
		}
	}
	
}
