/*
 * Base observer for a file download: the stream's value goes to onSuccess and its error to
 * onFailure. saveResponseToFile is run by the stream before delivery; it writes the body to disk
 * and reports percent progress through onProgress. Its result map always holds the Retrofit
 * response under "originResult", and after a full write it also holds the saved File under "file".
 * A non-200 answer returns without a "file" entry.
 */
package com.calvatix.society.linfen_app.api.transfer;

import android.support.v4.util.ArrayMap;

import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Desc: 任务抽象类
 */
public abstract class DownloadObserver<T> extends DefaultObserver<T> {
    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 下载成功
     */
    public abstract void onSuccess(T t);

    /**
     * 下载进度
     */
    public abstract void onProgress(int progress, long total);

    /**
     * 下载失败
     */
    public abstract void onFailure(Throwable e);

    /**
     * @param path     文件保存路径
     * @param fileName 文件名
     */
    public ArrayMap<String, Object> saveResponseToFile(Response<ResponseBody> response, String path, String fileName) throws IOException {
        ArrayMap<String, Object> resultData = new ArrayMap<>();
        resultData.put("originResult", response);
        if (response.code() != 200) {
            return resultData;
        }
        ResponseBody responseBody = response.body();
        InputStream is = null;
        // The body is copied in 2 KB chunks.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = responseBody.byteStream();
            // contentLength is -1 when the size is unknown, and then no progress is reported.
            long total = responseBody.contentLength();
            long sum = 0;

            final File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (total > 0) {
                    // This is the percent of bytes so far: 1024 of 4096 bytes gives 25.
                    // Multiplying before dividing keeps integer division from dropping every
                    // partial value to 0.
                    int progress = (int) (sum * 100 / total);
                    // 下载中
                    onProgress(progress, total);
                }
            }
            fos.flush();
            resultData.put("file", file);
            // 下载完成
        } finally {
            // Both streams are closed even when reading or writing throws. A close failure is only
            // logged, and the first IOException still propagates.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return resultData;
    }
}
