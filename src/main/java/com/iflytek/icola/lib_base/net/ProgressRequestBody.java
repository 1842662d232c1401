/*
 * Lets upload progress be reported: writeTo sends the wrapped body through a counting sink, and
 * each chunk that reaches the real sink adds to a running count passed to the listener with the
 * expected length. A write failure is reported through failed() and then rethrown.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.net.interfaces.IUploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a body and tells the listener how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final IUploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, IUploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The counter sits under the buffer, so it sees bytes only as the buffer drains into the
        // real sink. total is -1 when the length is unknown, and then the done flag never turns
        // true.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total, written == total);
                }
            }
        });
        try {
            requestBody.writeTo(bufferedSink);
            // Without this flush the last buffered bytes would neither reach sink nor be counted,
            // and progress would stop short of total.
            bufferedSink.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
    }
}
