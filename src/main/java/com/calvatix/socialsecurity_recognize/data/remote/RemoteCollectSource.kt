/*
 * Sends collected information to the backend. uploadFile pushes a file to the session's upload
 * URL, compressing it with Luban first when a Context is given. postCollectData submits a
 * key-value body to one of two collect endpoints. Both read the base URL, upload URL and token
 * from the shared AppSession singleton at call time. If the upload URL or base URL is missing
 * during an upload, the callback's onError is called instead of an exception being thrown.
 */
package com.calvatix.socialsecurity_recognize.data.remote

import android.content.Context
import android.support.v4.util.ArrayMap

import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.CollectService
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.api.ApiService

import io.reactivex.Observer

import java.io.File

import okhttp3.ResponseBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 信息采集：远程数据源
 */
class RemoteCollectSource{

    /**
     *  上传文件到后台（有context时先压缩，小于200KB的不压缩）
     */
    fun uploadFile(context: Context?, file: File, observer: ResponseCallback<ResponseBody>) {
        // With a Context, compression runs first and the upload starts only from its success
        // callback. Without one, the elvis branch uploads the original file directly.
        context?.run {
            // launch() runs the compression asynchronously, and ignoreBy(200) leaves files under
            // 200 KB uncompressed.
            Luban.with(context)
                .load(file)
                .ignoreBy(200)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        // A null compressed file is reported as an upload failure instead of being
                        // sent.
                        file?.run {
                            // Both session URLs must be set; otherwise the caller gets onError
                            // instead of a request being made.
                            if (AppSession.getInstance().uploadUrl != null && AppSession.getInstance().baseUrl != null){
                                val response = ApiManager.createService(AppSession.getInstance().baseUrl!!, CollectService::class.java)
                                ApiManager.uploadToServer(
                                    response,
                                    AppSession.getInstance().uploadUrl!!,
                                    file,
                                    observer
                                )
                            }else{
                                observer.onError(RuntimeException("暂无法上传"))
                            }
                        } ?: observer.onError(RuntimeException("上传失败，请返回重试"))
                    }

                    override fun onStart() {
                    }

                    override fun onError(e: Throwable?) {
                        // A null compression error is replaced with a generic exception, so the
                        // callback always receives a Throwable.
                        observer.onError(e ?: RuntimeException("上传失败，请返回重试！"))
                    }
                }).launch()
        }?:run {
            if (AppSession.getInstance().uploadUrl != null && AppSession.getInstance().baseUrl != null){
                val response = ApiManager.createService(AppSession.getInstance().baseUrl!!, CollectService::class.java)
                ApiManager.uploadToServer(
                    response,
                    AppSession.getInstance().uploadUrl!!,
                    file,
                    observer
                )
            }else{
                observer.onError(RuntimeException("暂无法上传"))
            }
        }
    }

    /**
     * 提交数据入库
     * @param isUniversal 是否使用通用提交接口
     */
    fun postCollectData(isUniversal: Boolean, postBody: ArrayMap<String, Any?>, observer: Observer<ResponseEntity<Long>
            >) {
        // Both branches share the base path and token, and isUniversal only picks the ApiService
        // method. Unlike uploadFile, a null baseUrl here throws through !!.
        if (isUniversal){
            val service = AppSession.getInstance().baseUrl!! + "/foundation/v1.0/mobile/"
            val response = ApiManager.createService(service, ApiService::class.java)
                .postUniversalCollectData(AppSession.getInstance().token,  postBody)
            ApiManager.execute(response, observer)
        }else{
            val service = AppSession.getInstance().baseUrl!! + "/foundation/v1.0/mobile/"
            val response = ApiManager.createService(service, ApiService::class.java)
                .postCollectData(AppSession.getInstance().token, postBody)
            ApiManager.execute(response, observer)
        }
    }

}
