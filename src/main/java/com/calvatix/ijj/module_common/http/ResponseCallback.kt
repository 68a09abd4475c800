package com.calvatix.ijj.module_common.http

/**
 * The outcome of a file upload (ApiManager.uploadToServer), delivered on the main thread.
 */
interface ResponseCallback<T> {

    fun onUpLoadSuccess(result: T)

    fun onError(e: Throwable)

    /** Percent of the file sent so far. */
    fun onProgress(progress: Int)
}
