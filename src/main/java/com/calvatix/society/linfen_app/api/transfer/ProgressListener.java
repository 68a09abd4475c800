package com.calvatix.society.linfen_app.api.transfer;

/**
 * Download progress of a streamed response body; called on the main thread.
 */
public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
