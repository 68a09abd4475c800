package com.calvatix.social.module_common

import android.util.SparseArray

/**
 * Network settings shared by the modules: the retry switch, the app server's base URL and the
 * server's table of error-code messages.
 */
object NetworkConfig {

    /**
     * Read by ApiManager when it builds a client, so a change applies to the requests made after it.
     */
    @JvmStatic
    var shouldRetry: Boolean = true

    @JvmStatic
    var baseUrl: String? = null

    private var errorMessages: SparseArray<String>? = null

    /**
     * Null until a table has been set; getApiExceptionMessage then uses its built-in texts.
     */
    @JvmStatic
    fun errorMessages(): SparseArray<String>? = errorMessages

    @JvmStatic
    fun setErrorMessages(messages: SparseArray<String>?) {
        errorMessages = messages
    }
}
