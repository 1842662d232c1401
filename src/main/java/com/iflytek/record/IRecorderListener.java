/*
 * Callbacks for one recording session: onStart returns a boolean, onRecordData takes each buffer
 * and returns an int, and the rest report finish, error or interrupt.
 */
package com.iflytek.record;

public abstract interface IRecorderListener
{
  public abstract void onError(RecordParams params, int errorCode);
  
  public abstract void onFinished(RecordParams params);
  
  public abstract int onRecordData(byte[] data);
  
  public abstract void onRecordInterrupt();
  
  public abstract boolean onStart(RecordParams params);
}
