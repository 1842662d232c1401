/*
 * Turns FileSelectView's list into grid cells. Each cell is either the add cell with a "count/max"
 * hint, or a file cell showing an image thumbnail or a file-type icon, an optional delete button
 * and an upload-state indicator. Clicks on a cell's image area, delete button or add area are
 * passed to clickListener with that cell's position. The list is the view's own object: the view
 * changes it and calls notifyDataSetChanged, and the adapter only reads it.
 */
package com.iflytek.plugin.upload_file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;

public class FileSelectViewAdapter extends BaseAdapter {

    /**
     * The same object the owning view holds, so its changes appear after notifyDataSetChanged.
     */
    private ArrayList<FileSelectViewItemInfo> items;
    private Context context;
    private int maxCount;
    FileSelectViewItemClickListener clickListener;

    public FileSelectViewAdapter(Context context, ArrayList<FileSelectViewItemInfo> items, int maxCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
    }

    public FileSelectViewItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(FileSelectViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is then never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadImageGridViewAdapterHolder mViewHolder = null;
        // The holder is created once per inflated view and kept in its tag, so recycled views skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_image_gridview, null);
            mViewHolder = new UploadImageGridViewAdapterHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (UploadImageGridViewAdapterHolder) convertView.getTag();
        }
        final UploadImageGridViewAdapterHolder finalMViewHolder = mViewHolder;

        // Listeners are set again on every call, because a recycled view may now stand for another
        // position; each one captures this call's position.
        finalMViewHolder.rly_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickItem(position);
                }
            }
        });

        finalMViewHolder.rly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickItemDelete(position);
                }
            }
        });

        finalMViewHolder.rly_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickAdd();
                }
            }
        });


        FileSelectViewItemInfo itemInfo = items.get(position);
        if (itemInfo.isAdd()) {
            finalMViewHolder.rly_image.setVisibility(View.GONE);
            finalMViewHolder.rly_add.setVisibility(View.VISIBLE);
            // The add cell is last, so the real count is size minus one; for example 3 items plus
            // the add cell with maxCount 9 shows "3/9".
            finalMViewHolder.tv_hint.setText("" + (items.size() - 1) + "/" + maxCount);
        } else {
            finalMViewHolder.rly_image.setVisibility(View.VISIBLE);
            finalMViewHolder.rly_add.setVisibility(View.GONE);
            if (itemInfo.isCanDelete()) {
                finalMViewHolder.rly_delete.setVisibility(View.VISIBLE);
            } else {
                finalMViewHolder.rly_delete.setVisibility(View.GONE);
            }
            //文件类型100为图片
            if (itemInfo.getFileType() == 100) {
                finalMViewHolder.iv_content.setVisibility(View.VISIBLE);
                finalMViewHolder.iv_content_file.setVisibility(View.GONE);
                ImgLoader.INSTANCE.loadImage(itemInfo.getLocalPath(), R.mipmap.teac_img_load_def, R.drawable.img_unknown_format, finalMViewHolder.iv_content);
            } else {
                finalMViewHolder.iv_content.setVisibility(View.GONE);
                finalMViewHolder.iv_content_file.setVisibility(View.VISIBLE);
                int file_type_res = R.mipmap.teac_img_file_type_other;
                switch (itemInfo.getFileType()) {
                    case 401:
                        file_type_res = R.mipmap.teac_img_file_type_word;
                        break;
                    case 402:
                        file_type_res = R.mipmap.teac_img_file_type_pdf;
                        break;
                    case 403:
                        file_type_res = R.mipmap.teac_img_file_type_excel;
                        break;
                    case 404:
                        file_type_res = R.mipmap.teac_img_file_type_ppt;
                        break;
                    case 405:
                        file_type_res = R.mipmap.teac_img_file_type_txt;
                        break;
                    default:
                        file_type_res = R.mipmap.teac_img_file_type_other;
                        break;
                }
                ImgLoader.INSTANCE.loadImage(file_type_res, R.mipmap.teac_img_load_def, R.drawable.img_unknown_format, finalMViewHolder.iv_content_file);
            }

            //上传状态：1 上传中，2 上传失败，3 上传成功
            if (itemInfo.getStatus() == 0) {
                finalMViewHolder.pb_loding.setVisibility(View.VISIBLE);
                finalMViewHolder.lly_renew_upload.setVisibility(View.GONE);
            } else if (itemInfo.getStatus() == 1) {
                finalMViewHolder.pb_loding.setVisibility(View.VISIBLE);
                finalMViewHolder.lly_renew_upload.setVisibility(View.GONE);
            } else if (itemInfo.getStatus() == 2) {
                finalMViewHolder.pb_loding.setVisibility(View.GONE);
                finalMViewHolder.lly_renew_upload.setVisibility(View.VISIBLE);
            } else if (itemInfo.getStatus() == 3) {
                finalMViewHolder.pb_loding.setVisibility(View.GONE);
                finalMViewHolder.lly_renew_upload.setVisibility(View.GONE);
            } else {
                finalMViewHolder.pb_loding.setVisibility(View.GONE);
                finalMViewHolder.lly_renew_upload.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Caches a cell's child views, looked up once when the view is inflated.
     */
    class UploadImageGridViewAdapterHolder {
        RelativeLayout rly_image;//图片容器
        ImageView iv_content;//图片
        ImageView iv_content_file;//文件图片
        ProgressBar pb_loding;//进度条
        LinearLayout lly_renew_upload;//重新上传按钮
        RelativeLayout rly_delete;//删除按钮
        RelativeLayout rly_add;//添加图片
        TextView tv_hint;//添加图片提示语

        public UploadImageGridViewAdapterHolder(View view) {
            rly_image = view.findViewById(R.id.rly_image);
            iv_content = view.findViewById(R.id.iv_content);
            iv_content_file = view.findViewById(R.id.iv_content_file);
            pb_loding = view.findViewById(R.id.pb_loding);
            lly_renew_upload = view.findViewById(R.id.lly_renew_upload);
            rly_delete = view.findViewById(R.id.rly_delete);
            rly_add = view.findViewById(R.id.rly_add);
            tv_hint = view.findViewById(R.id.tv_hint);
        }
    }

    /**
     * 数据适配器item子项的点击事件监听接口
     */
    public static interface FileSelectViewItemClickListener {

        /**
         * 点击添加图片的回调方法
         */
        void onClickAdd();

        /**
         * 点击图片的回调方法
         *
         * @param position
         */
        void onClickItem(int position);

        /**
         * 点击删除按钮的回调方法
         *
         * @param position
         */
        void onClickItemDelete(int position);
    }
}
