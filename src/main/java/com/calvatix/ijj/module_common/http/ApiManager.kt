package com.calvatix.ijj.module_common.http

import com.calvatix.ijj.module_common.http.header.UserAgentHolder
import com.calvatix.social.module_common.NetworkConfig
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.observers.DefaultObserver
import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Okio
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Makes the modules' Retrofit services and runs their requests off the main thread.
 */
object ApiManager {

    /**
     * JSON fields that a bean does not declare are skipped.
     */
    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /**
     * The base URL must end with "/". Each service gets a client built with the current retry
     * switch and User-Agent of NetworkConfig and UserAgentHolder.
     */
    @JvmStatic
    fun <T> createService(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient.Builder()
                    .retryOnConnectionFailure(NetworkConfig.shouldRetry)
                    .addInterceptor { chain ->
                        val userAgent = UserAgentHolder.getUserAgent()
                        chain.proceed(if (userAgent == null) chain.request()
                        else chain.request().newBuilder().header("User-Agent", userAgent).build())
                    }
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
                            .apply { redactHeader("Authorization") })
                    .build())
            .build()
            .create(service)

    /**
     * Subscribes on the io scheduler and delivers to the observer on the main thread.
     */
    @JvmStatic
    fun <T> execute(observable: Observable<T>, observer: Observer<in T>) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Posts the file as the multipart part "file" to url through the service, off the main thread;
     * the callback gets the progress while the file is sent, then the answer or the failure, on
     * the main thread.
     */
    @JvmStatic
    fun uploadToServer(service: CollectService, url: String, file: File, callback: ResponseCallback<ResponseBody>) {
        val main = Handler(Looper.getMainLooper())
        val content = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        val body = object : RequestBody() {
            override fun contentType() = content.contentType()
            override fun contentLength() = file.length()
            override fun writeTo(sink: BufferedSink) {
                val total = file.length()
                var sent = 0L
                var percent = -1
                Okio.source(file).use { source ->
                    while (true) {
                        val read = source.read(sink.buffer(), 8192)
                        if (read == -1L) break
                        sink.flush()
                        sent += read
                        val now = if (total == 0L) 100 else (sent * 100 / total).toInt()
                        if (now != percent) {
                            percent = now
                            main.post { callback.onProgress(now) }
                        }
                    }
                }
            }
        }
        execute(service.upload(url, MultipartBody.Part.createFormData("file", file.name, body)),
                object : DefaultObserver<ResponseBody>() {
                    override fun onNext(t: ResponseBody) = callback.onUpLoadSuccess(t)
                    override fun onError(e: Throwable) = callback.onError(e)
                    override fun onComplete() {}
                })
    }
}
