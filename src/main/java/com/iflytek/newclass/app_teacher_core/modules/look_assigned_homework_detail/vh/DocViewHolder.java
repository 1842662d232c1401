/*
 * Holder for a document row; it looks up the image view once so binding code can use the field.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.newclass.app_teacher_core.R;

public class DocViewHolder extends RecyclerView.ViewHolder {

    public ImageView docImage;

    public DocViewHolder(View view) {
        super(view);

        docImage = (ImageView) view.findViewById(R.id.iv_doc);
    }
}
