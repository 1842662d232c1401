/*
 * Carries the settings the recording thread reads when it opens AudioRecord, defaulting to the
 * microphone, 16000 Hz and mono; an adapter may overwrite them before recording starts.
 */
package com.iflytek.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Settings of one recording (16-bit PCM) and the file it goes to.
 */
public class RecordParams {

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Has no default and stays null until set; it reaches the listener inside the params passed to
     * each callback.
     */
    private String fileId;

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
