/*
 * Binds a list of local file models into selectable RecyclerView rows that show a type icon, name,
 * formatted size and storage-relative path. Selection state lives in the shared LocalFileManager
 * singleton, not in the adapter. Each bind asks it whether a file is locked or selected. Each row
 * click updates it and posts a FileSelectEvent on the default EventBus. The adapter holds the
 * caller's list itself, so changes to that list show only after the adapter is notified.
 */
package com.iflytek.plugin.file_picker.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.plugin.file_picker.event.FileSelectEvent;
import com.iflytek.plugin.file_picker.model.LocalFileModel;
import com.iflytek.plugin.file_picker.util.LocalFileManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only for the toasts shown from click handlers.
     */
    Context context;
    private List<LocalFileModel> files;

    public LocalFileAdapter(Context context, List<LocalFileModel> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, so the next line
        // sets them again to give full-width rows whose height follows their content.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_local_file, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileViewHolder fileViewHolder = (FileViewHolder) holder;
        final LocalFileModel model = files.get(position);
        // Type codes follow LocalFileSearcher: 1 word, 2 pdf, 3 excel, 4 ppt. Any other value,
        // such as -1, gets the generic icon. Every branch sets a background, so a recycled row
        // never keeps the previous file's icon.
        switch (model.getFileType()) {
            case 1:
                fileViewHolder.iv_icon.setBackgroundResource(R.mipmap.teac_img_file_type_word);
                break;
            case 2:
                fileViewHolder.iv_icon.setBackgroundResource(R.mipmap.teac_img_file_type_pdf);
                break;
            case 3:
                fileViewHolder.iv_icon.setBackgroundResource(R.mipmap.teac_img_file_type_excel);
                break;
            case 4:
                fileViewHolder.iv_icon.setBackgroundResource(R.mipmap.teac_img_file_type_ppt);
                break;
            default:
                fileViewHolder.iv_icon.setBackgroundResource(R.mipmap.teac_img_file_type_other);
        }
        fileViewHolder.tv_name.setText(model.getName());
        fileViewHolder.tv_size.setText(FileUtil.formatFileSize(model.getSize()));

        // 通过字符串处理，去掉手机内部存储基路径
        String localPath = model.getPath();
        // Removes the external storage root wherever it occurs; with a root of
        // /storage/emulated/0, the path /storage/emulated/0/Download/a.pdf shows as
        // /Download/a.pdf.
        localPath = localPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        fileViewHolder.tv_path.setText(localPath);
        // 点击路径时以 Toast 显示完整路径文本
        fileViewHolder.tv_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the view's current text, which is the path after the storage root was
                // removed.
                ToastHelper.showToast(context, ((TextView) v).getText().toString());
            }
        });

        // Both branches reset the checkbox and the clickable flag because holders are reused
        // across positions; locked files get the disabled checkbox.
        if (LocalFileManager.INSTANCE.isLockFile(model)) {
            fileViewHolder.iv_check.setBackgroundResource(R.drawable.teac_checkbox_unable);
            fileViewHolder.ll_main.setClickable(false);
        } else {
            fileViewHolder.ll_main.setClickable(true);
            fileViewHolder.iv_check.setBackgroundResource(LocalFileManager.INSTANCE.isSelectedFile(model) ? R.drawable.teac_checkbox_checked : R.drawable.teac_checkbox_uncheck);
            // A new listener is set on each bind so it captures this position's model and holder.
            fileViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is matched by path in LocalFileManager, so a different model
                    // object with the same path counts as selected.
                    if (LocalFileManager.INSTANCE.isSelectedFile(model)) {
                        LocalFileManager.INSTANCE.removeFileSelect(model);
                        fileViewHolder.iv_check.setBackgroundResource(R.drawable.teac_checkbox_uncheck);
                        EventBus.getDefault().post(new FileSelectEvent(false, model));
                    } else if (LocalFileManager.INSTANCE.addFileSelect(model)) {
                        fileViewHolder.iv_check.setBackgroundResource(R.drawable.teac_checkbox_checked);
                        EventBus.getDefault().post(new FileSelectEvent(true, model));
                    } else {
                        ToastHelper.showCommonToast(context, "不能选更多文件了");
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no view lookups.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_size;
        TextView tv_path;
        ImageView iv_check;

        private FileViewHolder(View view) {
            super(view);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            tv_path = (TextView) view.findViewById(R.id.tv_path);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            // 设置路径支持Marquee跑马灯的条件
            tv_path.setSelected(true);
        }
    }
}
