/*
 * Shared Runnable singleton whose run has no effect when invoked.
 */
package com.calvatix.socialsecurity_recognize.flow.universal

internal object NoOpTask: Runnable {
    override fun run() {
        //nothing
    }
}
