package com.calvatix.socialsecurity_recognize.media

import android.content.Context
import android.util.Base64
import com.calvatix.socialsecurity_recognize.media.auth.request.AuthRequest
import java.io.File

/**
 * Registers a user's reference faces: the photos that a later face comparison of that user is
 * made against (the ID card photo read over NFC, or the compare images of the authentication
 * config). They are kept in the app's files under the user's id, replacing an earlier set.
 */
class AuthUploader {

    companion object {
        /** Type of a request whose compareUrlList holds ImageEncoder's Base64 images; any other type registers imagePaths. */
        private const val TYPE_ENCODED = 1

        fun upload(context: Context, userId: Long, request: AuthRequest, type: Int) {
            val images = if (type == TYPE_ENCODED) request.compareUrlList.orEmpty().map { Base64.decode(it, Base64.NO_WRAP) }
            else request.imagePaths.orEmpty().map { File(it).readBytes() }
            val dir = File(context.filesDir, "recognize/faces/$userId")
            dir.deleteRecursively()
            if (!dir.mkdirs()) throw java.io.IOException("cannot create $dir")
            images.forEachIndexed { index, bytes -> File(dir, "$index.jpg").writeBytes(bytes) }
        }
    }
}
