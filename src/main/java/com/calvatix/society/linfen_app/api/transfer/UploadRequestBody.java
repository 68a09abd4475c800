/*
 * Sends a file as application/octet-stream while counting the bytes written. Each running total,
 * with the file's length, goes to the UploadObserver on the main thread. writeTo puts a
 * CountingSink between the file body and the network sink, so every chunk OkHttp writes is counted
 * as it passes.
 */
package com.calvatix.society.linfen_app.api.transfer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {

    private RequestBody body;
    private UploadObserver<ResponseBody> observer;

    public UploadRequestBody(File file, UploadObserver<ResponseBody> observer) {
        body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.observer = observer;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffered over the counting sink, so counts arrive per buffered chunk; the flush pushes
        // the last bytes through it.
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counted only after the delegate's write returns, so a failed write adds nothing.
            bytesWritten += byteCount;
            // Report progress on the main thread
            Observable.just(bytesWritten)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long bytesWritten) throws Exception {
                            // With no observer, progress is dropped.
                            if (observer != null) {
                                // contentLength() comes from the wrapped file body.
                                observer.updateProgress(bytesWritten, contentLength());
                            }
                        }
                    });
        }
    }
}
