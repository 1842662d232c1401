/*
 * Serializes one PathInfo to a file on PathUtil's worker thread, printing the stack trace on any
 * failure.
 */
package com.iflytek.module_mark_homework.widget.pizhu;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

final class SaveTask implements Runnable {
    final String path;
    /**
     * Kept by reference, so changes made to the object before the task runs are written too.
     */
    final PathInfo pathInfo;

    SaveTask(String path, PathInfo pathInfo) {
        this.path = path;
        this.pathInfo = pathInfo;
    }

    @Override
    public void run() {
        ObjectOutputStream oos = null;
        try {
            // Opening the stream truncates the file first, so a write that fails midway leaves a
            // damaged file that PathUtil.get turns into an empty PathInfo.
            oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            oos.writeObject(pathInfo);
            oos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
