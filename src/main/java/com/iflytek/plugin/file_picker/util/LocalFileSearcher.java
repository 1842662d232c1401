/*
 * Walks a storage tree, external storage by default, and reports each word, pdf, excel or ppt file
 * to a listener with its size, modified time and MD5. The calling thread lists the root and queues
 * each non-hidden subdirectory in a shared concurrent queue, starting one worker task per
 * subdirectory. The workers poll that queue and offer newly found subdirectories back into it. The
 * caller blocks, checking once a second, until the pool terminates, then reports the end and
 * clears the searching flag. All of this state sits in the singleton's fields, so one search runs
 * at a time.
 */
package com.iflytek.plugin.file_picker.util;

import android.os.Environment;

import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.plugin.file_picker.model.LocalFileModel;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum LocalFileSearcher {
    INSTANCE;

    private SearchFileListener mSearchFileListener;
    /**
     * Guards against overlapping searches; it is cleared only when searchFile(String) finishes.
     */
    private boolean isSearching = false;

    /**
     * Directories still to be listed, shared by every worker of the current search; a new queue is
     * made for each search.
     */
    private ConcurrentLinkedQueue<File> mFileConcurrentLinkedQueue;

    public void search(SearchFileListener searchFileListener) {
        search(Environment.getExternalStorageDirectory().getAbsolutePath(), searchFileListener);
    }

    //启动搜索
    public void search(String rootPath, SearchFileListener searchFileListener) {
        // A call made while a search is running only reports onSearching, and this applies only
        // when a listener is given.
        if (isSearching && searchFileListener != null) {
            searchFileListener.onSearching();
            return;
        }

        if (searchFileListener != null) {
            searchFileListener.onSearchStart();
        }

        isSearching = true;
        this.mSearchFileListener = searchFileListener;
        mFileConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        // Runs on the calling thread and returns only after the whole tree has been walked.
        searchFile(rootPath);
    }

    // 除隐藏文件外的多线程搜索
    private void searchFile(String rootPath) {
        File rootFile = new File(rootPath);
        // A missing root finds nothing and ends at once.
        if (rootFile.exists()) {
            // Names starting with a dot are skipped, so hidden files and whole hidden directories
            // are never visited.
            File[] fileList = rootFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !name.startsWith(".");
                }
            });
            // listFiles returns null when the path is not a directory or cannot be read; the empty
            // array lets the search still finish and report its end.
            if (fileList == null) {
                fileList = new File[0];
            }

            List<Runnable> tasks = new ArrayList<>();
            for (File file : fileList) {
                // Each top-level directory is queued and adds one worker task, but a worker takes
                // whichever directory is queued, not necessarily that one.
                if (file.isDirectory()) {
                    mFileConcurrentLinkedQueue.offer(file);
                    tasks.add(new Runnable() {
                        @Override
                        public void run() {
                            searchFile();
                        }
                    });
                } else {
                    int type = getFileType(file.getName());

                    // Only recognised document types are built, and only when a listener is set;
                    // this also skips the MD5 pass, which reads the whole file, for everything
                    // else.
                    if (type > 0 && null != mSearchFileListener && file.exists() && file.isFile()) {
                        LocalFileModel localFileModel = new LocalFileModel();
                        localFileModel.setFileType(type);
                        localFileModel.setName(file.getName());
                        localFileModel.setPath(file.getAbsolutePath());
                        // The extension is everything after the last dot, lowercased:
                        // report.final.DOCX gives docx.
                        localFileModel.setExtension(localFileModel.getName().substring(localFileModel.getName().lastIndexOf(".") + 1).toLowerCase());
                        localFileModel.setSize(file.length());
                        localFileModel.setModify_time(file.lastModified());
                        localFileModel.setMd5(MD5.getFileMD5(localFileModel.getPath()));
                        mSearchFileListener.onSearchFind(localFileModel);
                    }
                }
            }

            // The pool size is twice the core count, for example 8 threads on 4 cores; tasks
            // beyond that wait for a free thread.
            ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
            for (Runnable task : tasks) {
                executor.submit(task);
            }
            executor.shutdown();
            // Checks once a second, so the end is reported up to a second after the workers stop;
            // an interrupt is printed and the wait goes on.
            while (!executor.isTerminated()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        // Also reached when the root does not exist, so every started search reports its end.
        if (null != mSearchFileListener) {
            mSearchFileListener.onSearchEnd();
        }
        isSearching = false;
    }

    // 工作线程：从队列中取出目录继续搜索，跳过隐藏文件
    final void searchFile() {
        // Each worker loops until it finds the queue empty; subdirectories it meets are offered
        // back, so the walk is breadth-first and shared among workers.
        while (!mFileConcurrentLinkedQueue.isEmpty()) {
            File file = mFileConcurrentLinkedQueue.poll();
            // Another worker can take the last entry between isEmpty and poll, which gives null
            // here.
            if (file == null) {
                continue;
            }

            File[] fileList = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !name.startsWith(".");
                }
            });
            // An unreadable directory gives null and is simply skipped.
            if (fileList == null) {
                continue;
            }

            for (File child : fileList) {
                if (child.isDirectory()) {
                    mFileConcurrentLinkedQueue.offer(child);
                } else {
                    // Same per-file handling as at the root level, so onSearchFind is called from
                    // several worker threads at once.
                    int type = getFileType(child.getName());
                    if (type > 0 && null != mSearchFileListener && child.exists() && child.isFile()) {
                        LocalFileModel localFileModel = new LocalFileModel();
                        localFileModel.setFileType(type);
                        localFileModel.setName(child.getName());
                        localFileModel.setPath(child.getAbsolutePath());
                        localFileModel.setExtension(localFileModel.getName().substring(localFileModel.getName().lastIndexOf(".") + 1).toLowerCase());
                        localFileModel.setSize(child.length());
                        localFileModel.setModify_time(child.lastModified());
                        localFileModel.setMd5(MD5.getFileMD5(localFileModel.getPath()));
                        mSearchFileListener.onSearchFind(localFileModel);
                    }
                }
            }
        }
    }

    // 1 word，2 pdf，3 excel，4 ppt，-1 其他
    private static int getFileType(String fileName) {
        int type = -1;

        // A null or empty name gives -1.
        if (StringUtils.isEmpty(fileName)) {
            return type;
        }

        int fileNameLength = fileName.length();
        // && binds before ||, so each length check pairs with its own suffix. The length checks
        // need at least one character before the dot, so a name that is just .doc gives -1. For
        // example, notes.docx gives 1 and Sheet.xls gives 3, and matching is case-sensitive.
        if (fileNameLength > 4 && fileName.endsWith(".doc") || fileNameLength > 5 && fileName.endsWith(".docx")) {
            type = 1;
        } else if (fileNameLength > 4 && fileName.endsWith(".xls") || fileNameLength > 5 && fileName.endsWith(".xlsx")) {
            type = 3;
        } else if (fileNameLength > 4 && fileName.endsWith(".ppt") || fileNameLength > 5 && fileName.endsWith(".pptx")) {
            type = 4;
        } else if (fileNameLength > 4 && fileName.endsWith(".pdf")) {
            type = 2;
        }

        return type;
    }

    /**
     * Callbacks for one search: onSearchStart before the walk, onSearchFind for each document from
     * the caller or worker threads, onSearchEnd after the walk, and onSearching when a call is
     * refused.
     */
    public interface SearchFileListener {
        void onSearchStart();

        void onSearchFind(LocalFileModel localFileModel);

        void onSearchEnd();

        void onSearching();
    }
}
