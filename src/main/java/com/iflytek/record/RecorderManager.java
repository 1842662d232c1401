/*
 * Lazily created singleton that runs each recording on a new thread. startRecord lets the adapter
 * rewrite the params, stores the listener and raises the volatile mRecording flag before starting
 * the thread, and record then opens AudioRecord and reads until the flag drops. stopRecord and
 * destroy only clear that flag, so the thread ends at its next loop check and releases the
 * recorder itself.
 */
package com.iflytek.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Records 16-bit PCM from the microphone on its own thread and hands each buffer to the listener:
 * onStart, then onRecordData until stopped, then onFinished; onError(params, code) when the
 * recorder can't start (ERROR_INIT) or the listener refuses to start (ERROR_START).
 */
public class RecorderManager implements IRecorderManager {

    public static final int ERROR_INIT = 1;
    public static final int ERROR_START = 2;
    /**
     * Reported when AudioRecord.read returns a negative result inside the read loop.
     */
    public static final int ERROR_READ = 3;

    private static RecorderManager sInstance;

    private volatile boolean mRecording;
    /**
     * Thread that owns the current recording; a running loop that finds it replaced by a newer
     * thread stops.
     */
    private volatile Thread mThread;
    private IRecorderListener mListener;

    public static synchronized RecorderManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecorderManager();
        }
        return sInstance;
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public synchronized void startRecord(final IRecorderListener listener, final RecordParams params, IRecorderAdapter adapter) {
        // A second start while one runs is ignored, and its adapter and listener are not used.
        if (mRecording) {
            return;
        }
        if (adapter != null) {
            adapter.adapt(params);
        }
        mListener = listener;
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(listener, params);
            }
        }, "RecorderManager");
        mThread.start();
    }

    private void record(IRecorderListener listener, RecordParams params) {
        AudioRecord audioRecord = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(params.getSampleRate(), params.getChannelConfig(),
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                // A non-positive result is an error code, so fall back to a tenth of a second of
                // 16-bit mono audio: 16000 / 10 * 2 = 3200 bytes.
                bufferSize = params.getSampleRate() / 10 * 2;
            }
            audioRecord = new AudioRecord(params.getAudioSource(), params.getSampleRate(), params.getChannelConfig(),
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                mRecording = false;
                listener.onError(params, ERROR_INIT);
                return;
            }
            if (!listener.onStart(params)) {
                mRecording = false;
                listener.onError(params, ERROR_START);
                return;
            }
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            // Ends when stopRecord clears the flag or when a later startRecord has replaced
            // mThread after a stop; in both cases the listener gets onFinished.
            while (mRecording && mThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    mRecording = false;
                    listener.onError(params, ERROR_READ);
                    return;
                }
                if (read > 0) {
                    // Each chunk is copied into an array of exactly read bytes, so the listener
                    // may keep it while buffer is reused by the next read.
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    listener.onRecordData(data);
                }
            }
            listener.onFinished(params);
        } catch (Exception e) {
            // Any exception, including one thrown from a listener callback, is reported as
            // ERROR_INIT.
            mRecording = false;
            listener.onError(params, ERROR_INIT);
        } finally {
            if (audioRecord != null) {
                try {
                    // A failing stop is ignored so that release still runs.
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
    }

    /**
     * Ends the recording; the listener gets onFinished from the recording thread. A null listener
     * stops whatever recording runs.
     */
    @Override
    public synchronized void stopRecord(IRecorderListener listener) {
        // Any other listener is ignored, so one caller cannot end a recording another caller
        // started.
        if (listener == null || listener == mListener) {
            mRecording = false;
        }
    }

    @Override
    public void destroy() {
        stopRecord(null);
    }
}
