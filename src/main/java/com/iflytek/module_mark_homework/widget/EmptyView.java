/*
 * Holder for an empty-state layout: it finds an image, button and text inside a given root view,
 * fills them from resource ids and toggles the root's visibility. The four-argument setContent
 * does the work; the shorter overloads pass 0 for the parts they leave out.
 */
package com.iflytek.module_mark_homework.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * Describe: 空布局类
 */

public class EmptyView {
    View root;
    ImageView image;
    Button button;
    TextView text;

    /**
     * The root must contain mark_empty_image, mark_empty_btn and mark_empty_txt, or findViewById
     * leaves the fields null.
     */
    public EmptyView(View root){
        this.root = root;
        this.image = (ImageView) root.findViewById(R.id.mark_empty_image);
        this.button = (Button) root.findViewById(R.id.mark_empty_btn);
        this.text = (TextView) root.findViewById(R.id.mark_empty_txt);
    }

    public void setContent(@StringRes int messageId, @StringRes int infoId,
                           @DrawableRes int imageId, @NonNull View.OnClickListener listener) {
        // Ids of 0 or below are skipped and keep the current image or text, which is how the
        // overloads omit parts.
        if (imageId > 0) {
            image.setImageResource(imageId);
        }
        if (messageId > 0) {
            button.setText(messageId);
        }
        if (infoId > 0) {
            text.setText(infoId);
        }
        // The listener is set on every call; the overload without one passes null, replacing any
        // earlier listener.
        button.setOnClickListener(listener);
    }

    public void setContent(@StringRes int messageId, @StringRes int infoId, @DrawableRes int imageId) {
        setContent(messageId, infoId, imageId, null);
    }


    public void setContent(@StringRes int messageId, @StringRes int infoId, @NonNull View.OnClickListener listener) {
        setContent(messageId, infoId, 0, listener);
    }

    public void setContent(@NonNull View.OnClickListener listener) {
        setContent(0, 0, 0, listener);
    }

    public void setVisibility(int visibility) {
        this.root.setVisibility(visibility);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isVisibility(){
        return this.root.getVisibility() == View.VISIBLE ? true : false;
    }
}
