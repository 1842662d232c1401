/*
 * Starts and stops recording for a listener with given parameters and adapter, tells whether
 * recording is running, and releases the manager.
 */
package com.iflytek.record;

public abstract interface IRecorderManager
{
  public abstract void destroy();
  
  public abstract boolean isRecording();
  
  public abstract void startRecord(IRecorderListener listener, RecordParams params, IRecorderAdapter adapter);
  
  public abstract void stopRecord(IRecorderListener listener);
}
