/*
 * Computes lowercase hex MD5 digests of files and UTF-8 strings, and URL-encodes file names. Both
 * digest methods return null on any failure.
 */
package com.iflytek.app.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Descriptions: 文件与字符串的 md5、文件名编码
 */
public class FileUtils {

    /**
     * 文件内容的 md5（小写十六进制）；文件不存在或读取失败返回 null
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads the file in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 字符串（UTF-8）的 md5（小写十六进制）
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 文件名按 UTF-8 做 url 编码，空格编为 %20
     */
    public static String encodeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, which turns spaces into +. A literal + in the name is
            // already encoded as %2B, so the replace only touches spaces: "a b+c" becomes
            // "a%20b%2Bc".
            return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return fileName;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending. Each byte gives two
            // digits, so an MD5 digest becomes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
