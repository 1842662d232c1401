/*
 * Turns a byte count into a short text size with unit B, KB, MB or GB, dividing by 1024 at each
 * step. KB is truncated to a whole number, while MB and GB keep two truncated decimals.
 */
package com.iflytek.plugin.download_file;

public class FileSizeFormatter {
    /**
     * 格式化单位
     */
    public static String format(long size) {
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = String.valueOf(size) + "B";
        } else {
            long k_size = size / 1024;
            if (k_size < 1024) {
                fileSizeString = String.valueOf(k_size) + "KB";
            } else {
                long m_size = k_size / 1024;
                if (m_size < 1024) {
                    // Worked example: 5,500,000 bytes gives k_size 5371, and 5371*100/1024 = 524,
                    // which prints as 5.24MB. A remainder of 4 would be padded to .04.
                    m_size = k_size * 100 / 1024;
                    fileSizeString = String.valueOf(m_size / 100) + "." + (m_size % 100 < 10 ? "0" : "") + String.valueOf(m_size % 100) + "MB";
                } else {
                    m_size = m_size * 100 / 1024;
                    fileSizeString = String.valueOf(m_size / 100) + "." + (m_size % 100 < 10 ? "0" : "") + String.valueOf(m_size % 100) + "GB";
                }
            }
        }
        return fileSizeString;
    }
}
