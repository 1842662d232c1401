/*
 * WorkManager job that deletes the file whose path comes in the input data under local_path. It
 * then broadcasts a media-scan intent for that file so the gallery can refresh. It always returns
 * success, whether or not the file existed.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.iflytek.newclass.app_teacher_core.utils.HomeworkFileProvider;

import java.io.File;

public class DeleteFileWorker extends Worker {
    public DeleteFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Data inputData = getInputData();
        String localPath = inputData.getString("local_path");

        File file = new File(localPath);

        // A missing file is skipped. The delete result is not checked before the scan is
        // requested.
        if (file.exists()) {
            //删除文件
            file.delete();
            //通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    HomeworkFileProvider.getFileUri(getApplicationContext(), file));
            getApplicationContext().sendBroadcast(intent);
        }

        return ListenableWorker.Result.success();
    }
}
