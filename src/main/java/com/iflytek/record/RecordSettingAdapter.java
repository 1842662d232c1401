/*
 * Shared, stateless adapter that writes the same values RecordParams starts with, so passing it to
 * startRecord undoes any earlier setter calls on those three settings.
 */
package com.iflytek.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * The app's recording settings: microphone, 16 kHz, mono.
 */
public class RecordSettingAdapter implements IRecorderAdapter {

    private static final RecordSettingAdapter sInstance = new RecordSettingAdapter();

    public static RecordSettingAdapter getInstance() {
        return sInstance;
    }

    @Override
    public void adapt(RecordParams params) {
        params.setAudioSource(MediaRecorder.AudioSource.MIC);
        params.setSampleRate(16000);
        params.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
    }
}
