/*
 * Streams a successful reply straight to the target file rather than into memory and reports the
 * file, not bytes, to the subclass. Any 2xx status other than 206 overwrites the file. An
 * unsuccessful status leaves the file untouched and reports the status message as the error.
 */
package com.iflytek.app.framework.project.asynchttp;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;

/**
 * Writes the reply body into a file; a partial reply (206, after a Range header) is appended to it.
 */
public abstract class FileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    protected final File file;

    public FileAsyncHttpResponseHandler(File file) {
        this.file = file;
    }

    public File getTargetFile() {
        return file;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, file);
    }

    @Override
    public void sendResponseMessage(Response response) throws IOException {
        onPreProcessResponse(this, toHttpResponse(response));
        Header[] headers = getHeaders(response);
        if (!response.isSuccessful()) {
            sendFailureMessage(response.code(), headers, null, new IOException(response.message()));
            return;
        }
        boolean append = response.code() == 206;
        // Progress counts from the existing size: resuming a 3000-byte file with a 2000-byte reply
        // reports counts rising from 3000 toward a total of 5000.
        long offset = append ? file.length() : 0;
        long length = response.body() != null ? response.body().contentLength() : -1;
        if (file.getParentFile() != null) {
            // Creates missing parent folders; if that fails, FileOutputStream below throws.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            readBody(response.body(), out, (int) offset, length < 0 ? -1 : (int) (offset + length));
        } finally {
            // Closed before success is sent, so the file is complete when onSuccess runs.
            out.close();
        }
        sendSuccessMessage(response.code(), headers, null);
    }
}
