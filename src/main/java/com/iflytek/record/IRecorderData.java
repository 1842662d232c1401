/*
 * Callbacks that deliver recorded data chunks with length and time, or report a read error.
 */
package com.iflytek.record;

public abstract interface IRecorderData
{
  public abstract void onReadDataError();
  
  public abstract void onRecordData(byte[] data, int length, long time);
}
