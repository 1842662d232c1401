/*
 * Shows a list of downloadable files, one row per FileDownloadItemInfo. Each row gets the file
 * name, a formatted size, an icon chosen by the item's type code, and one of three indicators
 * chosen by its status. Row clicks go to an optional listener, along with the row's position. The
 * caller owns the item list and changes it, so the adapter only reads it. The one exception is
 * status 3: when its progress animation ends, the adapter moves the item to status 4 and rebinds
 * that row itself.
 */
package com.iflytek.plugin.download_file;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;

public class FileDownloadViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. Callers change items here, for example their status, and then
     * notify the adapter so the rows rebind.
     */
    private ArrayList<FileDownloadItemInfo> items;
    private Context context;


    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    FileDownloadViewItemClickListener itemClickListener;
    public interface FileDownloadViewItemClickListener {
        void onClickItem(int position);
    }

    public FileDownloadViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(FileDownloadViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Defers to the default, so every row has the same view type and uses the one layout inflated
     * in createItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public FileDownloadViewAdapter(Context context, ArrayList<FileDownloadItemInfo> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    /**
     * The row's child views are looked up once, in the ViewHolder constructor, so each bind only
     * sets values on them.
     */
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lifetimeSingleGroupView =
                LayoutInflater.from(context).inflate(R.layout.item_download_file_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(lifetimeSingleGroupView);


        return viewHolder;
    }

    public void bindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A new listener is set on every bind because holders are recycled. It reports the
        // position this row was bound at.
        holder.rly_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(position);
                }
            }
        });

        final FileDownloadItemInfo fileDownloadItemInfo = (FileDownloadItemInfo) items.get(position);

        // Appending an empty string always hands setText a String; a null name shows as the text
        // null.
        holder.tv_file_name.setText(fileDownloadItemInfo.getFileName() + "");
        // The size goes through FileSizeFormatter, so for example 2048 bytes shows as 2KB.
        holder.tv_file_size.setText(formatFileSize(fileDownloadItemInfo.getFileByteSize()) + "");

        holder.iv_file_type.setVisibility(View.VISIBLE);
        int resId;
        // Codes 401 to 405 each pick their own icon; 406 and any other code use the generic icon.
        switch (fileDownloadItemInfo.getFileType()) {
            case 401:
                resId = R.mipmap.teac_img_file_type_word;
                break;
            case 402:
                resId = R.mipmap.teac_img_file_type_pdf;
                break;
            case 403:
                resId = R.mipmap.teac_img_file_type_excel;
                break;
            case 404:
                resId = R.mipmap.teac_img_file_type_ppt;
                break;
            case 405:
                resId = R.mipmap.teac_img_file_type_txt;
                break;
            case 406:
            default:
                resId = R.mipmap.teac_img_file_type_other;
                break;
        }
        // The second and third resources are the placeholder shown while loading and the image
        // shown if loading fails.
        ImgLoader.INSTANCE.loadImage(resId, R.mipmap.teac_img_load_def, R.drawable.img_unknown_format, holder.iv_file_type);

        // Every branch sets all three indicators, because a recycled holder still shows the
        // previous row's state. A status outside 0 to 4 looks the same as status 0.
        if (fileDownloadItemInfo.getFileStatus() == 0) {
            holder.iv_undownload.setVisibility(View.VISIBLE);
            holder.pb_loading.setVisibility(View.GONE);
            holder.lly_renew_download.setVisibility(View.GONE);
        } else if (fileDownloadItemInfo.getFileStatus() == 1) {
            holder.iv_undownload.setVisibility(View.GONE);
            holder.pb_loading.setVisibility(View.VISIBLE);
            holder.lly_renew_download.setVisibility(View.GONE);
            // Only status 1 pushes the item's progress value into the view; status 3 shows the
            // same view but starts its animation instead.
            holder.pb_loading.setProgress(fileDownloadItemInfo.getFileDownloadProgress());
        } else if (fileDownloadItemInfo.getFileStatus() == 2) {
            holder.iv_undownload.setVisibility(View.GONE);
            holder.pb_loading.setVisibility(View.GONE);
            holder.lly_renew_download.setVisibility(View.VISIBLE);
        }else if (fileDownloadItemInfo.getFileStatus() == 3) {
            holder.iv_undownload.setVisibility(View.GONE);
            holder.pb_loading.setVisibility(View.VISIBLE);
            holder.lly_renew_download.setVisibility(View.GONE);
            holder.pb_loading.startAnimation();
            // When the animation ends, the model is set to status 4 and the row is rebound. That
            // hides all three indicators, and because the status is no longer 3 the animation is
            // not started again.
            holder.pb_loading.setAnimationCallback(new DownloadProgressView.AnimationCallback() {
                @Override
                public void onAnimationEnd() {
                    fileDownloadItemInfo.setFileStatus(4);
                    notifyItemChanged(position);
                }
            });
        } else if (fileDownloadItemInfo.getFileStatus() == 4) {
            holder.iv_undownload.setVisibility(View.GONE);
            holder.pb_loading.setVisibility(View.GONE);
            holder.lly_renew_download.setVisibility(View.GONE);
        } else {
            holder.iv_undownload.setVisibility(View.VISIBLE);
            holder.pb_loading.setVisibility(View.GONE);
            holder.lly_renew_download.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rly_file;
        ImageView iv_file_type, iv_undownload;
        DownloadProgressView pb_loading;
        LinearLayout lly_renew_download;
        TextView tv_file_name, tv_file_size;

        public ViewHolder(View view) {
            super(view);
            rly_file = view.findViewById(R.id.rly_file);
            iv_file_type = view.findViewById(R.id.iv_file_type);
            iv_undownload = view.findViewById(R.id.iv_undownload);
            pb_loading = view.findViewById(R.id.pb_loading);
            lly_renew_download = view.findViewById(R.id.lly_renew_download);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            tv_file_size = view.findViewById(R.id.tv_file_size);
        }
    }

    // 格式化单位
    public static String formatFileSize(long size) {
        // Delegates unchanged to FileSizeFormatter.format.
        return FileSizeFormatter.format(size);
    }
}
