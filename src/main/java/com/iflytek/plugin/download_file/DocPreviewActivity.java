/*
 * Opens a local file in the reader view. start() puts the name and path into the intent, and
 * initView() reads them back, sets the title, and either shows a hint or lets the reader open the
 * file. onDestroy() stops the reader if one was created.
 */
package com.iflytek.plugin.download_file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * Shows a local document (Word, PDF, PPT, Excel, text) in the X5 file reader, with its name as the
 * title; a file the reader can't open shows a message instead.
 */
public class DocPreviewActivity extends BaseMvpActivity implements TbsReaderView.ReaderCallback {

    private static final String EXTRA_FILE_NAME = "extra_file_name";
    private static final String EXTRA_FILE_PATH = "extra_file_path";

    private TbsReaderView mReaderView;

    public static void start(Context context, String fileName, String filePath) {
        Intent intent = new Intent(context, DocPreviewActivity.class);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_doc_preview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // getStringExtra gives null for either value when the activity is started without start();
        // the existence check below then decides.
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        setTitle(fileName);
        TextView hint = $(R.id.tv_hint);
        // A missing file returns before the reader is created, which is why mReaderView can still
        // be null in onDestroy.
        if (!FileUtil.isFileExist(filePath)) {
            hint.setText("文件不存在");
            hint.setVisibility(View.VISIBLE);
            return;
        }
        mReaderView = new TbsReaderView(this, this);
        ((FrameLayout) $(R.id.fl_content)).addView(mReaderView);
        String ext = FileUtil.getExtension(filePath);
        // preOpen is asked, with the file's extension, whether the reader supports this type; only
        // then is the file opened.
        if (mReaderView.preOpen(ext, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
            // The reader gets a scratch directory named tbs_reader_temp under the app's external
            // files dir.
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, FileUtil.getExternalFilesDir(this, "tbs_reader_temp").getAbsolutePath());
            mReaderView.openFile(bundle);
        } else {
            hint.setText("暂不支持预览此文件");
            hint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    @Override
    protected void onDestroy() {
        if (mReaderView != null) {
            // Stops the reader before the activity is torn down.
            mReaderView.onStop();
        }
        super.onDestroy();
    }
}
