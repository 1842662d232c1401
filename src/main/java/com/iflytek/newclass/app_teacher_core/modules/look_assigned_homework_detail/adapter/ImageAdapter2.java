/*
 * Shows a list of image models as thumbnails and opens a full preview on tap, passing the tapped
 * position and every image URL.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.ImageModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.DocViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片，点击后预览
 */
public class ImageAdapter2 extends RecyclerView.Adapter<DocViewHolder> {

    /**
     * Held as passed in; getImageUrls and the bind path read it directly.
     */
    List<ImageModel> images;

    public ImageAdapter2(List<ImageModel> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public DocViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DocViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail_img, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocViewHolder viewHolder, final int position) {
        // The listener captures the bound position, so the preview opens at the image that was
        // tapped.
        viewHolder.docImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(v.getContext(), position, getImageUrls());
            }
        });
        // The placeholder resource shows until the image at this position's url loads.
        ImgLoader.INSTANCE.loadImage(images.get(position).url, R.mipmap.teac_img_load_def, viewHolder.docImage);
    }

    @Override
    public int getItemCount() {
        return CommonUtils.getCollectionSize(images);
    }

    /**
     * Built on the first tap and reused afterwards, in the same order as images, so positions line
     * up with preview indices.
     */
    private ArrayList<String> urls;

    final ArrayList<String> getImageUrls() {
        if(urls == null) {
            urls = new ArrayList<>(this.images.size());
            for(ImageModel img : this.images) {
                urls.add(img.url);
            }
        }
        return urls;
    }
}
