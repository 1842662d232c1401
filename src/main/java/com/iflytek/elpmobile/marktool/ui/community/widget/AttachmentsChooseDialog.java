/*
 * A bottom dialog with three buttons. Any tap closes it and then reports the choice (gallery,
 * camera or cancel) to an optional listener. The listener can be set any time before a tap;
 * without one, taps only close the dialog.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.marktool.R;

/**
 * Asks where a picture comes from: the album or the camera.
 */
public class AttachmentsChooseDialog extends Dialog implements View.OnClickListener {

    private AttachmentsTypeListener listener;

    public AttachmentsChooseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setListener(AttachmentsTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachments_choose_dialog);
        Window window = getWindow();
        // getWindow can return null, so bottom gravity and full-width layout are applied only when
        // a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so anything the listener opens appears
        // with this dialog already closing, and a null listener still closes it.
        dismiss();
        if (listener == null) {
            return;
        }
        // Ids other than the three buttons are ignored.
        switch (v.getId()) {
            case R.id.btn_gallery:
                listener.onGallery();
                break;
            case R.id.btn_camera:
                listener.onCamera();
                break;
            case R.id.btn_cancel:
                listener.onCancel();
                break;
        }
    }

    public interface AttachmentsTypeListener {
        void onGallery();

        void onCamera();

        void onCancel();
    }
}
