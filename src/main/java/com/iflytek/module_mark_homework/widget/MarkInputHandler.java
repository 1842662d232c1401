/*
 * Places the handwriting recognition data file from the app's assets into a per-package folder
 * under the app cache directory. copyRecognitionFile checks whether the target exists with
 * non-zero length and, if not, copies it from assets, deleting the target when the copy fails. The
 * path helpers create folders as a side effect and fill mPacketName from the context on first use.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Describe: 识别库的控制类
 */

public class MarkInputHandler {

    /**
     * Package name, filled lazily by onInit and used as the last folder of the app root.
     */
    private String mPacketName;

    /**
     * 复制识别库文件
     * */
    public void copyRecognitionFile(Context context){
        String path = getRecognitionPath(context);
        File hrcFile = new File(path);
        // A missing or zero-length file triggers a copy; an existing non-empty file is reused as
        // is.
        if (!hrcFile.exists() || hrcFile.length() <= 0) {
            if (!copyFileFromAssest(context,
                    "recognition/gmm_cnn_20160406.dat", path)) {
                // Removes the empty or partial target so the next call tries the copy again.
                hrcFile.delete();
            }
        }
    }

    /**
     * 从asset路径中复制资料文件到app目录下面
     *
     * @return 是否成功
     */
    public boolean copyFileFromAssest(Context context, String strPathFileNameFrom, String strPathFileNameTo) {
        // Deletes any existing target, or otherwise creates its parent folders, then creates an
        // empty file before streaming. Returns false if that setup or the copy throws, and true
        // only after the whole asset is written and closed.
        File fTo = null;
        try {
            fTo = new File(strPathFileNameTo);
            if (fTo.exists())
                fTo.delete();
            else
                createLocalDiskPath(fTo.getParent());
            fTo.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open(strPathFileNameFrom);
            // Copies in 2048-byte chunks; read returns -1 at the end, and only len bytes are
            // written because the last chunk may be short.
            byte[] buffer = new byte[2048];
            fos = new FileOutputStream(strPathFileNameTo);
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            is.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                // Closes whatever was opened if the copy threw; errors from close are ignored, and
                // on success the streams were already closed above.
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Creates every missing folder on the path; the mkdirs result is only logged, so a failure
     * surfaces later when createNewFile throws.
     */
    public static void createLocalDiskPath(String localDiskPath) {
        File f = new File(localDiskPath);
        try {
            if (!f.exists()) {
                boolean rtn = f.mkdirs();
                Log.d("createLocalDiskPath", "rtn=" + rtn);
            }
        } catch (Exception ex) {
            Log.d("createLocalDiskPath", "Exception");
        }
    }

    /**
     * 取得识别库的路径
     * */
    public String getRecognitionPath(Context context) {
        // Appends the recognition subfolder and data file name to the app root; that subfolder is
        // created later by copyFileFromAssest, not here.
        String root = getAppRootPath(context);
        return root + "recognition/gmm_cnn_20160406.dat";
    }

    /**
     * 取得app根目录
     * */
    public String getAppRootPath(Context context) {
        // Must run first so mPacketName is set before it goes into the folder path.
        onInit(context);
        File recognition = new File(context.getCacheDir().getPath() + File.separator + "HomeWork" + File.separator
                + mPacketName + File.separator);
        if (!recognition.exists()) {
            recognition.mkdirs();
        }
        // Ends with a separator so callers can append a relative path directly.
        return recognition.getAbsolutePath() + File.separator;
    }

    private void onInit(Context context) {
        if (TextUtils.isEmpty(mPacketName)) {
            mPacketName = context.getPackageName();
        }
    }
}
