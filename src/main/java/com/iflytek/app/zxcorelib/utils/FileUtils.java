/*
 * Static file helpers that report failure by returning false or null instead of throwing, printing
 * any IOException's stack trace. The writers share createFile to make the target and any missing
 * folders first. File streams opened here are closed in a finally block through closeQuietly,
 * which also swallows close errors. Input streams handed in by callers are read but not closed.
 */
package com.iflytek.app.zxcorelib.utils;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Lets finally blocks close without a second try/catch; a failed close is printed but never
     * turns a returned success into a failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the file and its folders when missing; true when it exists afterwards. */
    public static boolean createFile(String path) {
        // new File(null) throws NullPointerException, so path must be non-null.
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folders could not be made, createNewFile
            // throws IOException and the method returns false.
            parent.mkdirs();
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and here,
            // so that case reads as failure.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted depth first so the folder is empty when its own delete runs; a
        // child that fails to delete leaves the folder in place and the result false.
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error, in which case only the final delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** The file's text, or null when it cannot be read. */
    public static StringBuffer readFile(String path, String charset) {
        File file = new File(path);
        // isFile is false for folders and missing paths, which both give null without opening
        // anything.
        if (!file.isFile()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // also ends in null.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            String line;
            boolean first = true;
            // readLine strips \n, \r or \r\n, and newlines are only put between lines, so
            // "a\r\nb\n" comes back as "a\nb".
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    buffer.append("\n");
                }
                first = false;
                buffer.append(line);
            }
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /** Writes the stream into the file at path (made when missing); true on success. */
    public static boolean copyStreamToFile(InputStream inputStream, String path) {
        if (inputStream == null || !createFile(path)) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates, so an existing file's old bytes are replaced rather than
            // appended to.
            out = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1; the input stream stays open for the
            // caller to close.
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the result is the full encoded
        // image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Writes bytes into the file at path; with deleteOld an existing file is replaced first. */
    public static boolean saveBytesToFile(String path, byte[] bytes, boolean deleteOld) {
        if (path == null || bytes == null) {
            return false;
        }
        File file = new File(path);
        // The delete result is ignored; FileOutputStream truncates anyway, so old content is
        // replaced even without deleteOld.
        if (deleteOld && file.exists()) {
            file.delete();
        }
        if (!createFile(path)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
