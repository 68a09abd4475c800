package com.calvatix.ijj.module_common.http

import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.social.module_common.getApiExceptionMessage
import io.reactivex.functions.Function

/**
 * Unwraps a reply: result code 0 gives its data; any other code fails the stream with an
 * ApiException carrying the message to show.
 */
open class HttpResultFunc<T> : Function<ResponseEntity<T>, T> {

    override fun apply(entity: ResponseEntity<T>): T {
        if (entity.resultCode != 0) {
            throw ApiException(getApiExceptionMessage(entity))
        }
        return entity.data
    }
}

/**
 * A reply that the server answered with a non-zero result code.
 */
class ApiException(message: String?) : RuntimeException(message)
