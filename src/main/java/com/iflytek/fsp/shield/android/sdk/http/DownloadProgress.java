/*
 * Pairs the number of bytes done with the expected total for one transfer, as posted by ApiClient
 * while it reads a body.
 */
package com.iflytek.fsp.shield.android.sdk.http;

public class DownloadProgress
{

  public DownloadProgress(long bytesDone, long totalBytes)
  {
    this.bytesDone = bytesDone;
    this.totalBytes = totalBytes;
  }

  //上传/下载是否完成
  public boolean isComplete()
  {
    // Uses exact equality: 2048 of 2500 is incomplete, and a total of -1 from an unknown length
    // never equals a real byte count.
    return bytesDone == totalBytes;
  }

  public String toString()
  {
    return String.format("%s bytes / %s bytes", new Object[] {
        Long.valueOf(bytesDone), Long.valueOf(totalBytes)
    });
  }

  public long getTotalBytes()
  {
    return totalBytes;
  }

  public void setTotalBytes(long totalBytes)
  {
    this.totalBytes = totalBytes;
  }

  public long getBytesDone()
  {
    return bytesDone;
  }

  public void setBytesDone(long bytesDone)
  {
    this.bytesDone = bytesDone;
  }

  //已上传/下载字节数
  long bytesDone;
  //总字节数
  long totalBytes;
}
