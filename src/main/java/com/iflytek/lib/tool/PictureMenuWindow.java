/*
 * Shows a small popup menu beside an anchor view with three entries, each handing off to
 * CameraLauncher: continuous shooting, picking album photos, and opening the camera screen. Each
 * entry launches its screen and then dismisses the menu. The dismiss listener records when the
 * menu last closed, and toggle reads that time to ignore calls arriving within 300 ms of a
 * dismissal.
 */
package com.iflytek.lib.tool;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.lib.tool.camera.CameraLauncher;

public class PictureMenuWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private View contentView;
    private LinearLayout cameraButton;
    private LinearLayout albumButton; // 相册button
    private LinearLayout exhibitionButton;
    long lastDismissTime;

    public PictureMenuWindow(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.picturewindow, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // These fixed dimension sizes replace the WRAP_CONTENT values set just above.
        this.setWidth(dimensionPixelOf(context, R.dimen.image_camera_w));
        this.setHeight(dimensionPixelOf(context, R.dimen.image_camera_h));
        this.context = context;
        this.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // close it.
        this.setBackgroundDrawable(new PaintDrawable());
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);

        cameraButton = (LinearLayout) contentView.findViewById(R.id.image_camera);
        albumButton = (LinearLayout) contentView.findViewById(R.id.image_album);
        exhibitionButton = (LinearLayout) contentView.findViewById(R.id.image_exhibition);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        exhibitionButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
            }
        });

    }

    private int dimensionPixelOf(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_camera) {
            // Shooting passes from 2 and true for showGallery. The album entry allows up to 9
            // photos, also with from 2.
            CameraLauncher.openContinuousShoot(context, 2, true);
            dismiss();
        } else if (v.getId() == R.id.image_album) {
            CameraLauncher.openPhotoSelector(context, 9, 2);
            dismiss();
        } else if (v.getId() == R.id.image_exhibition) {
            CameraLauncher.openCameraActivity(context);
            dismiss();
        }
    }

    /**
     * A touch on the anchor while the menu is open dismisses it as an outside touch just before
     * the anchor's click calls toggle. Ignoring calls within 300 ms of a dismissal keeps that
     * click from reopening the menu at once. A lastDismissTime of 0 means the menu was never
     * dismissed. The offsets shift the popup right by the anchor's width and up by its height.
     */
    public void toggle(View anchor) {
        if (this.lastDismissTime == 0
                || System.currentTimeMillis() - this.lastDismissTime >= 300) {
            if (this.isShowing()) {
                this.dismiss();
            } else {
                showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
            }
        }
    }

    private static class DismissTimeRecorder implements PopupWindow.OnDismissListener {
        final PictureMenuWindow window;

        DismissTimeRecorder(PictureMenuWindow window) {
            this.window = window;
        }

        @Override
        public void onDismiss() {
            window.lastDismissTime = System.currentTimeMillis();
        }
    }
}
