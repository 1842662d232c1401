/*
 * Shows a list of file images as thumbnails. Tapping any thumbnail opens the image preview screen
 * with the paths of all files, starting at the tapped one. Each thumbnail is loaded from the
 * file's resource path, with a default image as the placeholder.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.FileModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    Context context;
    List<FileModel> files;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder instances.
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ImageAdapter(Context context, List<FileModel> files) {
        this.context=context;
        this.files=files;
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.teac_item_punchcard_answer, null);
        return new ImageViewHolder(view);
    }

    static class ImageViewHolder extends CachedViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * p is captured when the row is bound and is then used as the starting index in the preview.
     */
    public void bindImage(final ImageViewHolder h, final int p) {
        ImgLoader.INSTANCE.loadImage(files.get(p).getResourcePath(), R.mipmap.teac_img_load_def, h.$(R.id.iv_img, ImageView.class));
        h.$(R.id.iv_img,ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path list is rebuilt on each click from the current files, so it keeps the
                // adapter's order and the index p lines up with it.
                ArrayList<String> localImgs = new ArrayList<>();
                for (FileModel file : files) {
                    localImgs.add(file.getResourcePath());
                }
                    ImagePreviewActivity.actionStart(context, p, localImgs);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return null == files ? 0 : files.size();
    }
}
