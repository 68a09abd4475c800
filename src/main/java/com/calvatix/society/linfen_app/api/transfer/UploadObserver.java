/*
 * Base observer for a file upload: the response goes to onSuccess, an error to onFailure, and
 * completion is only logged. Byte counts from UploadRequestBody are turned into a percent for
 * onProgressPercent.
 */
package com.calvatix.society.linfen_app.api.transfer;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;

import io.reactivex.observers.DefaultObserver;

/**
 * Desc: 任务抽象类
 */
public abstract class UploadObserver<T> extends DefaultObserver<T> {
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
        LogUtility.d("file upload completed!");
    }

    /**
     * 上传成功
     */
    public abstract void onSuccess(T t);

    /**
     * 上传进度
     */
    public abstract void onProgressPercent(int progress);

    /**
     * 上传失败
     */
    public abstract void onFailure(Throwable e);

    public void updateProgress(long bytesWritten, long contentLength) {
        // Integer percent, multiplied before dividing: 512 of 2048 bytes gives 25.
        onProgressPercent((int) (100 * bytesWritten / contentLength));
    }
}
