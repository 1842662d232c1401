/*
 * Shows one image for each FileModel by loading its resource path into an ImageView. Tapping any
 * image opens ImagePreviewActivity with every file's path and the tapped index, so the preview can
 * move through all the images. The list is kept by reference and read again at each bind and each
 * click.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.FileModel;

import java.util.ArrayList;
import java.util.List;

public class OriginalTitleAdapter extends RecyclerView.Adapter {
    Context                  context;
    List<FileModel> files;

    public OriginalTitleAdapter(Context context, List<FileModel> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public OriginalTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the teac_item_original_title layout, which holds the iv_img view.
        View view = LayoutInflater.from(context).inflate(R.layout.teac_item_original_title, parent, false);
        return new OriginalTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OriginalTitleHolder myViewHolder = (OriginalTitleHolder) holder;
        // teac_img_load_def is the placeholder image given to the loader for this path.
        ImgLoader.INSTANCE.loadImage(files.get(position).getResourcePath(),
                R.mipmap.teac_img_load_def, myViewHolder.ivPic);
        ((OriginalTitleHolder) holder).ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paths are collected when the click happens; with four files and a tap at index
                // 3, the preview gets all four paths and opens on the last one.
                ArrayList<String> list = new ArrayList<>();
                for (FileModel l : files) {
                    list.add(l.getResourcePath());
                }
                ImagePreviewActivity.actionStart(context, position, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so nothing is bound.
        return files.size();
    }

    class OriginalTitleHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;

        public OriginalTitleHolder(View view) {
            super(view);
            this.ivPic = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
