/*
 * A horizontal strip where added bitmaps appear as removable picture views ahead of a trailing add
 * button. pictureViews keeps the picture children in display order, so the index passed to
 * onRemoveImage matches a picture's position among those added. The single listener both opens the
 * picture selector and learns of removals.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.marktool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a post, each with a delete button, followed by an "add" button.
 */
public class ImageAttachmentsView extends LinearLayout {

    private final List<ShowPictureView> pictureViews = new ArrayList<>();
    private ImageView addButton;
    private OnOpenPictureSelectorListner listener;

    public ImageAttachmentsView(Context context) {
        this(context, null);
    }

    public ImageAttachmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton = new ImageView(context);
        addButton.setImageResource(R.drawable.community_add_picture);
        addButton.setOnClickListener(new AddClickListener());
        int size = getResources().getDimensionPixelSize(R.dimen.px150);
        // Added first so it stays last, since each picture is inserted just before it.
        addView(addButton, new LayoutParams(size, size));
    }

    public void setOnOpenPictureSelectorListener(OnOpenPictureSelectorListner listener) {
        this.listener = listener;
    }

    public int getImageCount() {
        return pictureViews.size();
    }

    public void addBitmaps(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            final ShowPictureView pictureView = new ShowPictureView(getContext(), false);
            pictureView.setPicture(bitmap);
            pictureView.setListener(new PictureListener(pictureView));
            pictureViews.add(pictureView);
            // getChildCount() - 1 is the add button's slot. For example, with two pictures and the
            // button (3 children), the next picture goes in at index 2 and pushes the button to 3.
            addView(pictureView, getChildCount() - 1);
        }
    }

    public void clearImages() {
        for (ShowPictureView pictureView : pictureViews) {
            removeView(pictureView);
        }
        // Only picture views are removed; the add button stays.
        pictureViews.clear();
    }

    private class AddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOpenPictureSelector();
            }
        }
    }

    private class PictureListener implements ShowPictureView.ShowPictureListener {
        private final ShowPictureView pictureView;

        PictureListener(ShowPictureView pictureView) {
            this.pictureView = pictureView;
        }

        @Override
        public void onPictureClicked() {
        }

        @Override
        public void onDeletePicture() {
            // The index is taken before removal, so it is the picture's position at delete time.
            // For example, deleting the second of three reports 1, and the former third then sits
            // at index 1.
            int index = pictureViews.indexOf(pictureView);
            if (index >= 0) {
                pictureViews.remove(index);
                removeView(pictureView);
                if (listener != null) {
                    listener.onRemoveImage(index);
                }
            }
        }
    }

    public interface OnOpenPictureSelectorListner {
        void onOpenPictureSelector();

        void onRemoveImage(int index);
    }
}
