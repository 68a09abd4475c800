package com.calvatix.socialsecurity_recognize.util

import android.content.Context
import android.util.Base64
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Reads a compare image, from the server (http/https) or from a local path, as Base64 text.
 * It blocks, so it runs off the main thread.
 */
object ImageEncoder {

    fun encode(context: Context, path: String): String {
        val bytes = if (path.startsWith("http://") || path.startsWith("https://")) {
            OkHttpClient().newCall(Request.Builder().url(path).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("图片下载失败(${response.code()})")
                response.body()!!.bytes()
            }
        } else {
            File(path).readBytes()
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
