package com.calvatix.socialsecurity_recognize.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import java.io.ByteArrayOutputStream

/**
 * Helpers for the photo files the camera screen writes.
 */
object BitmapFileHelper {

    /** Hands the file to the media scanner. */
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /** The rotation in degrees that the JPEG's EXIF orientation asks for (0 when it has none). */
    fun readDegree(path: String): Int =
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

    /** The bitmap turned by degree degrees; with recycle the source is recycled when a new bitmap was made. */
    fun rotateBitmap(bitmap: Bitmap, degree: Int, recycle: Boolean = false): Bitmap {
        if (degree == 0) return bitmap
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
                Matrix().apply { postRotate(degree.toFloat()) }, true)
        if (recycle && rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    /** The bitmap compressed in the format at full quality; null when it cannot be compressed. */
    fun toBytes(bitmap: Bitmap, format: Bitmap.CompressFormat): ByteArray? {
        val out = ByteArrayOutputStream()
        return if (bitmap.compress(format, 100, out)) out.toByteArray() else null
    }
}
