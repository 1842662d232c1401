/*
 * Finds office documents in the background by querying the MediaStore files table from an
 * AsyncTask. doInBackground runs two content-resolver queries in parallel, one by MIME type and
 * one by path suffix. It merges their rows into one shared list under a lock and waits for both
 * before returning. Cursor rows become models only when the path ends with a listed document
 * suffix. onPostExecute then logs every found path on the main thread.
 */
package com.iflytek.plugin.file_picker.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.plugin.file_picker.model.LocalFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileScannerTask extends AsyncTask {

    private final Context context;
    /**
     * Holds the query runnables built by scanFiles; each call appends two more.
     */
    List<Runnable> tasks = new ArrayList<>();

    public FileScannerTask(Context context) {
        this.context = context;
    }

    /**
     * Columns read by readCursor; a column missing from this list makes getColumnIndexOrThrow
     * throw.
     */
    final String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.TITLE};

   final String[] columns = projection;
    ArrayList<LocalFileModel> files = new ArrayList<>();

    /**
     * Suffix list that hasExtension checks case-sensitively, so a path ending in .PDF is skipped.
     */
    String[] extensions = {".doc", ".docx", ".xls", ".xlsx", ".pdf", ".ppt", ".pptx"};

    List<Cursor> cursors = new ArrayList<>();


    @Override
    protected List<LocalFileModel> doInBackground(Object[] objects) {
        return scanFiles();
    }

    protected List<LocalFileModel> scanFiles(Void... voids) {
        final ArrayList<LocalFileModel> documents = new ArrayList<>();
        // Indexes 0 and 1 choose the two queries in queryFiles.
        for (int i = 0; i < 2; i++) {
            final int index = i;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ArrayList<LocalFileModel> found = queryFiles(index);
                    // Two threads append to the same list, so appends are serialized on it.
                    synchronized (documents) {
                        documents.addAll(found);
                    }
                }
            };
            tasks.add(task);
        }

        ExecutorService executor = Executors.newFixedThreadPool(3);
        for (Runnable task : tasks) {
            executor.execute(task);
        }
        executor.shutdown();
        // 等待所有查询结束
        while (!executor.isTerminated()) {

        }
        return documents;
    }

    /**
     * @param fileType 0 按 MIME 类型查询 word/pdf，1 按后缀查询 xls、docx、ppt、xlsx、pptx 文档
     * @return 查询到的文件列表
     */
    private ArrayList<LocalFileModel> queryFiles(final int fileType) {


        // 要检索的资源
        Uri Ext_uri = MediaStore.Files.getContentUri("external");

        String selection = null;
        String[] selectionArgs = null;

        // Type 0 binds the two MIME types as arguments, and type 1 matches path endings in the SQL
        // itself. Any other value leaves selection null and queries every file.
        if (fileType == 0) {
            selection = "mime_type = ? or mime_type = ? ";

            selectionArgs = new String[]{"application/msword", "application/pdf"};

        } else if (fileType == 1) {
            selection = "(_data LIKE '%.xls' or _data LIKE '%.docx' or _data LIKE '%.ppt' or _data LIKE '%.xlsx' or _data LIKE '%.pptx')";
        }
        ArrayList<LocalFileModel> models = new ArrayList<>();
        // Rows come back newest-added first; a null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(Ext_uri, columns, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            models = readCursor(cursor);
            cursor.close();
        }
        return models;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The raw AsyncTask passes the doInBackground result as Object, so it is cast back here.
        List<LocalFileModel> documents = (List<LocalFileModel>) o;
        logResults(documents);
    }

    protected void logResults(List<LocalFileModel> result) {
        super.onPostExecute(result);
        for (LocalFileModel document : result) {
            Log.e("xrx", document.getPath());
        }

    }

    private ArrayList<LocalFileModel> readCursor(Cursor cursor) {
        ArrayList<LocalFileModel> models = new ArrayList<LocalFileModel>();
        while (cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            // Rows with no path or with an unlisted suffix are dropped, so the SQL filters only
            // narrow the cursor.
            if (path != null && hasExtension(extensions, path)) {
                LocalFileModel model = new LocalFileModel();
                model.setPath(path);
                model.setName(displayName);
                // The model's extension field receives the MIME type string, or an empty string
                // when the column is null or empty.
                String extension = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                if (extension != null && !TextUtils.isEmpty(extension)) {
                    model.setExtension(extension);
                } else {
                    model.setExtension("");
                }
                model.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                // Duplicates, as judged by LocalFileModel equality, are kept out within one
                // cursor; the two queries' results are merged without this check.
                if (!models.contains(model)) {
                    models.add(model);
                }
            }

        }
        return models;
    }

    /**
     * Returns true at the first suffix the path ends with; an empty array gives false.
     */
    boolean hasExtension(String[] extensions, String path) {
        boolean match = false;
        for (String specificExtension : extensions) {
            if (path.endsWith(specificExtension)) {
                match = true;
                break;
            }
        }
        return match;
    }


}
