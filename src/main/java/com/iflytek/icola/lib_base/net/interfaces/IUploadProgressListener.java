/*
 * Upload progress callback that gets the sent and total sizes with a done flag, plus a failure
 * signal.
 */
package com.iflytek.icola.lib_base.net.interfaces;

public interface IUploadProgressListener {
    void onProgress(long resourceSize, long totalSize, boolean done);

    void failed();
}
