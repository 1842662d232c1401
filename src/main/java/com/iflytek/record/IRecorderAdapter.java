package com.iflytek.record;

/**
 * Fills in the recording settings (source, rate, channels) before a recording starts.
 */
public interface IRecorderAdapter {
    void adapt(RecordParams params);
}
