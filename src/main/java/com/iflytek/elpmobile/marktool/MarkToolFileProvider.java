/*
 * Overrides query only for projections naming _data; any other projection, including null, goes to
 * FileProvider unchanged. The answer is a one-row cursor whose only column is _data, with
 * selection and sort arguments ignored.
 */
package com.iflytek.elpmobile.marktool;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 应用的 FileProvider，authority 为 包名 + ".fileProvider"，路径见 xml/file_paths。相册（7.0 起）和拍照给出它的链接，
 * 取图片路径的界面向链接要 MediaStore 的 _data 列：答以文件路径。
 */
public class MarkToolFileProvider extends FileProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null || !Arrays.asList(projection).contains(MediaStore.MediaColumns.DATA)) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{getFile(uri).getPath()});
        return cursor;
    }

    // 链接的第一段是 xml/file_paths 中根目录的名字，其后是根目录下的路径
    private File getFile(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String root = segments.get(0);
        File file = "files".equals(root) ? getContext().getFilesDir()
                : "cache".equals(root) ? getContext().getCacheDir() : Environment.getExternalStorageDirectory();
        for (String segment : segments.subList(1, segments.size())) {
            file = new File(file, segment);
        }
        return file;
    }
}
