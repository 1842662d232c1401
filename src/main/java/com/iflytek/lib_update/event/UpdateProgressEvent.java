/*
 * Download progress event; the constructor clamps the value into 0–100, so 150 becomes 100 and -5
 * becomes 0.
 */
package com.iflytek.lib_update.event;

public class UpdateProgressEvent
{
    public int mProgress;

    public UpdateProgressEvent(int progress)
    {
        if (progress > 100)
        {
            mProgress = 100;
        } else if (progress < 0)
        {
            mProgress = 0;
        } else
        {
            mProgress = progress;
        }
    }
}
