/*
 * Lists FileDownloadItemInfo rows in a vertical RecyclerView and moves each row through download
 * states on click. init must run before setItems or any click, since it creates the item list and
 * the adapter both rely on. A click goes to an outside listener if one is set; otherwise the
 * built-in handler starts a download through requestDownload, which may first ask about data
 * usage, and then startDownload. Download callbacks update the captured item's progress and status
 * and refresh its row, showing a custom toast on failure.
 */
package com.iflytek.plugin.download_file;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

import java.io.File;
import java.util.ArrayList;

public class FileDownloadView extends RecyclerView {

    /**
     * Set in init; used for toasts and dialogs, and cast to FragmentActivity when the data-usage
     * dialog is shown.
     */
    Context context;

    FileDownloadViewAdapter adapter;
    ArrayList<FileDownloadItemInfo> items;

    /**
     * Null by default, which enables the built-in handler below; once set it receives every click
     * instead.
     */
    FileDownloadViewListener listener;

    public FileDownloadView(Context context) { super(context); }
    public FileDownloadView(Context context, @Nullable AttributeSet attrs) { super(context, attrs); }
    public FileDownloadView(Context context, @Nullable AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * The constructors do not call this, so it must run once before setItems, which notifies the
     * adapter created here.
     */
    public void init(Context context) {
        this.context = context;
        items = new ArrayList<>();
        adapter = new FileDownloadViewAdapter(context, items);
        adapter.setItemClickListener(itemClickListener);
        this.setAdapter(adapter);
        this.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setListener(FileDownloadViewListener listener) {
        this.listener = listener;
    }

    FileDownloadViewAdapter.FileDownloadViewItemClickListener itemClickListener = new FileDownloadViewAdapter.FileDownloadViewItemClickListener() {
        @Override
        public void onClickItem(int position) {
            if (listener != null) {
                listener.onClickItem(position);
            } else {
                // Position indexes items, so it must match the list last passed to setItems.
                FileDownloadItemInfo itemInfo = items.get(position);

                if (itemInfo.getFileStatus() == FileDownloadItemInfo.FILE_STATUS_UNDOWNLOADED || itemInfo.getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_FAILED) {

                    // The row is marked downloading before any dialog, so a second tap during the
                    // prompt only shows the wait toast.
                    itemInfo.setFileStatus(FileDownloadItemInfo.FILE_STATUS_DOWNLOADING);
                    adapter.notifyDataSetChanged();
                    requestDownload(position);
                } else if (itemInfo.getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOADING) {
                    ToastHelper.showToast(context, "正在下载，请稍后...");

                } else if (itemInfo.getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_SUCCESS || itemInfo.getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOADED) {

                    DocPreviewActivity.start(context, itemInfo.getFileName(), itemInfo.getFilePath());
                }
            }
        }
    };

    public void requestDownload(final int position) {
        final FileDownloadItemInfo fileItem = items.get(position);

        // 移动网络下且文件大于 5MB 时先提示流量消耗
        if (NetUtils.getConnectedType(context) == 0 && fileItem.getFileByteSize() > (5 * 1024 * 1024)) {
            SpannableStringBuilderCompact ssb = new SpannableStringBuilderCompact();
            ssb.append("当前为移动网络，下载将耗费")
                    .append(FileSizeFormatter.format(fileItem.getFileByteSize()), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("流量，确定下载吗？");

            CommonDialog dialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示",
                    ssb.toString(),
                    "取消",
                    "继续下载");

            // The download starts only from the right button. Cancelling returns the item to the
            // undownloaded status.
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                    fileItem.setFileStatus(FileDownloadItemInfo.FILE_STATUS_UNDOWNLOADED);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRightClicked() {
                    startDownload(position);
                }
            });
            // context must be a FragmentActivity here, or the cast throws ClassCastException.
            DialogFragmentHelper.showFragmentDialog(dialog, ((FragmentActivity) context).getSupportFragmentManager(), "download");
            return;
        }
        startDownload(position);
    }

    /**
     * Sets the status again because the dialog's right button reaches this directly, and repaints
     * the row before the request goes out.
     */
    final void startDownload(final int position) {
        final FileDownloadItemInfo item = items.get(position);
        item.setFileStatus(FileDownloadItemInfo.FILE_STATUS_DOWNLOADING);
        adapter.notifyDataSetChanged();

        File destinationFile = new File(item.getFilePath());
        // The download lands beside the target as a .bak file: for /data/docs/a.pdf the directory
        // is /data/docs and the name a.pdf.bak.
        String fileName = destinationFile.getName() + ".bak";
        String fileDir = destinationFile.getParent();

        // The callbacks capture item and position now, so later refreshes target that row index
        // even if setItems changes the list in the meantime.
        NetWorks.getInstance().downloadWithUrl(item.getFileUrl(), fileDir, fileName, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int progress) {
                // 当前下载进度
                item.setFileDownloadProgress(progress);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onSuccess(DownloadInfo info) {
                item.setFileStatus(FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_SUCCESS);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(DownloadInfo info) {
                showDownloadError(context, info, item);

                // The toast is shown before the status change, and the row then repaints as
                // failed, so a new tap restarts the download.
                item.setFileStatus(FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_FAILED);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Refills the existing list in place instead of replacing it, so the adapter built in init
     * keeps the same list reference.
     */
    public void setItems(ArrayList<FileDownloadItemInfo> itemInfos) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(itemInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null context shows nothing; otherwise the application context inflates and shows a centred
     * short toast with a custom layout.
     */
    final void showDownloadError(Context context, DownloadInfo info, FileDownloadItemInfo item) {
        if (context != null) {
            context = context.getApplicationContext();
            final Toast toast = new Toast(context);
            final View view_layout = LayoutInflater.from(context).inflate(R.layout.teac_layout_toast_doc, null);

            TextView tvErr = (TextView) view_layout.findViewById(R.id.tv_error_cause);
            // An empty message from DownloadInfo gives the generic retry text; otherwise the
            // message follows the failure prefix.
            tvErr.setText(StringUtils.isEmpty(info.getMsg()) ? "文件下载失败，请稍后重试~" : "文件下载失败，" + info.getMsg());

            TextView tvName = (TextView) view_layout.findViewById(R.id.tv_doc_name);
            tvName.setText(item.getFileName());

            ImageView imageView = (ImageView) view_layout.findViewById(R.id.iv_doc_type);

            // Types without a case, such as image, voice, video and the plain document code 400,
            // keep this generic icon.
            int res = R.mipmap.teac_img_file_type_other;
            switch (item.getFileType()) {
                case FileDownloadItemInfo.FILE_TYPE_DOCUMENT_WORD: res = R.mipmap.teac_img_file_type_word; break;
                case FileDownloadItemInfo.FILE_TYPE_DOCUMENT_PDF: res = R.mipmap.teac_img_file_type_pdf; break;
                case FileDownloadItemInfo.FILE_TYPE_DOCUMENT_EXCEL: res = R.mipmap.teac_img_file_type_excel; break;
                case FileDownloadItemInfo.FILE_TYPE_DOCUMENT_PPT: res = R.mipmap.teac_img_file_type_ppt; break;
                case FileDownloadItemInfo.FILE_TYPE_DOCUMENT_TXT: res = R.mipmap.teac_img_file_type_txt; break;
                case FileDownloadItemInfo.FILE_TYPE_OTHER: res = R.mipmap.teac_img_file_type_other; break;
            }

            imageView.setImageResource(res);

            toast.setView(view_layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Implemented by the host to take over click handling; it receives only the row position.
     */
    public interface FileDownloadViewListener {
        void onClickItem(int position);
    }
}
