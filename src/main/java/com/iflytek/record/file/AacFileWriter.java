/*
 * Turns raw PCM into an AAC file through four calls in order: open creates the output file, init
 * starts a mono AAC-LC encoder at the given rate, appendPcmData feeds chunks and writes whatever
 * frames are ready, and close flushes the encoder and releases everything. Each encoded frame is
 * written behind its own 7-byte ADTS header. mSamples counts samples queued so far and sets each
 * input buffer's presentation time. appendPcmData and close are synchronized, so a close waits for
 * a chunk in progress.
 */
package com.iflytek.record.file;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 16-bit mono PCM to AAC-LC with MediaCodec and writes it as an ADTS stream.
 */
public class AacFileWriter {

    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;
    /**
     * A rate's position in this table is the frequency index written into each header.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000,
            12000, 11025, 8000, 7350};

    private FileOutputStream mOut;
    private MediaCodec mCodec;
    private int mSampleRate;
    private long mSamples;

    public void open(String path) throws IOException {
        mOut = new FileOutputStream(path);
    }

    public void init(int sampleRate) throws IOException {
        mSampleRate = sampleRate;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
    }

    public synchronized void appendPcmData(byte[] data, int length) {
        // Before both open and init have run, data is dropped without error.
        if (mCodec == null || mOut == null) {
            return;
        }
        try {
            int offset = 0;
            while (offset < length) {
                int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                // No free input buffer yet, so pull finished output to let the encoder make room,
                // then try again.
                if (index < 0) {
                    drain(false);
                    continue;
                }
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                // A chunk larger than the codec's input buffer is spread over several buffers.
                int size = Math.min(input.remaining(), length - offset);
                input.put(data, offset, size);
                // Presentation time in microseconds from samples already queued, at two bytes per
                // sample: after 3200 bytes at 16000 Hz mSamples is 1600 and the next time is
                // 100000.
                mCodec.queueInputBuffer(index, 0, size, mSamples * 1000000L / mSampleRate, 0);
                mSamples += size / 2;
                offset += size;
                drain(false);
            }
        } catch (Exception e) {
            // a failed write or encoder leaves the file as far as it got; let the caller know
            throw new RuntimeException(e);
        }
    }

    private void drain(boolean endOfStream) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int waits = 0;
        while (true) {
            int index = mCodec.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // While running, one empty poll ends the drain; at end of stream it waits up to
                // 100 polls of TIMEOUT_US, about one second, for the final frames.
                if (!endOfStream || ++waits > 100) {
                    return;
                }
                continue;
            }
            if (index < 0) {
                // Other negative codes, such as an output format change, carry no data; poll
                // again.
                continue;
            }
            // Codec config data is not written, since each frame's ADTS header carries profile,
            // rate index and channel count.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                // The length given to the header counts the header too: a 300-byte frame becomes
                // 307 bytes.
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame, frame.length);
                output.position(info.offset);
                output.get(frame, 7, info.size);
                mOut.write(frame);
            }
            mCodec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    private void writeAdtsHeader(byte[] packet, int packetLength) {
        int profile = 2;
        // A rate missing from the table falls back to index 8, the 16000 entry.
        int freqIndex = 8;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == mSampleRate) {
                freqIndex = i;
                break;
            }
        }
        int channels = 1;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // Profile 2 is stored as 1 in the top two bits; at 16000 Hz this byte is (1 << 6) + (8 <<
        // 2) = 96.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        // The 13-bit frame length is split over three bytes: for 307 the top two bits here are 0,
        // byte 4 gets 307 >> 3 = 38, and byte 5 gets the low bits 3 shifted up five, plus 0x1F,
        // giving 127.
        packet[3] = (byte) (((channels & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public synchronized void close() throws IOException {
        try {
            if (mCodec != null) {
                try {
                    int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        // An empty buffer flagged end of stream makes the encoder flush its last
                        // frames for drain(true); if no input buffer frees within TIMEOUT_US the
                        // flush is skipped.
                        mCodec.queueInputBuffer(index, 0, 0, mSamples * 1000000L / Math.max(mSampleRate, 1),
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        drain(true);
                    }
                } catch (IllegalStateException ignored) {
                } finally {
                    mCodec.stop();
                    mCodec.release();
                    mCodec = null;
                }
            }
        } finally {
            // The file is closed even when stopping or releasing the codec throws.
            if (mOut != null) {
                mOut.close();
                mOut = null;
            }
        }
    }
}
