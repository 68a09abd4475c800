/*
 * Wraps a response body so that each read of its source is counted. Each read reports the running
 * total, the wrapped body's length and an end flag to the listener on the main thread. The
 * counting source is created on the first source() call and reused afterwards, so the count covers
 * all reads through this body.
 */
package com.calvatix.society.linfen_app.api.transfer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a downloaded body and reports the bytes read so far to a ProgressListener, the download
 * counterpart of UploadRequestBody.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressListener listener;
    /**
     * Created lazily by source() and reused, so bytesRead keeps growing across calls.
     */
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read returns -1 at the end of the stream; that read counts as 0 bytes and
                    // marks done.
                    bytesRead += read != -1 ? read : 0;
                    // Copied into finals because the posted Runnable runs later, when bytesRead
                    // may already have grown.
                    final long total = bytesRead;
                    final boolean done = read == -1;
                    if (listener != null) {
                        // Report progress on the main thread
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                // contentLength() is the wrapped body's length and can be -1 when
                                // the length is unknown.
                                listener.onProgress(total, contentLength(), done);
                            }
                        });
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
