/*
 * Loads and stores PathInfo objects with Java serialization, one file per path. Reads run on the
 * caller's thread and return an empty PathInfo instead of failing. save hands the write to
 * SaveTask on one shared background thread, so writes run one at a time in the order they were
 * submitted.
 */
package com.iflytek.module_mark_homework.widget.pizhu;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PathUtil {

    /**
     * One worker thread means saves to the same file never overlap, and the last one submitted is
     * what ends up on disk.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    // Reads a serialized PathInfo; falls back to an empty one if the file is missing or unreadable.
    public static PathInfo get(String path) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        PathInfo pathInfo = null;
        try {
            File file = new File(path);
            if(!file.exists()){
                return new PathInfo();
            }
            fis = new FileInputStream(path);
            // Closing this wrapper also closes fis, which is why the finally block closes fis only
            // when ois was never built.
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            pathInfo = (PathInfo) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pathInfo != null ? pathInfo : new PathInfo();
    }


    public static void save(String path, PathInfo pathInfo) {
        executorService.execute(new SaveTask(path, pathInfo));
    }

}
