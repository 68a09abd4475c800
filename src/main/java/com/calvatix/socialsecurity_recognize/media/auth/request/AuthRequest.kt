package com.calvatix.socialsecurity_recognize.media.auth.request

/**
 * The photos that AuthUploader registers for a user: local image paths, or the encoded compare
 * images (compareUrlList) with the compare images they came from (compressedUrlList, same order).
 */
class AuthRequest {
    var imagePaths: List<String>? = null
    var compareUrlList: MutableList<String>? = null
    var compressedUrlList: MutableList<String?>? = null
}
