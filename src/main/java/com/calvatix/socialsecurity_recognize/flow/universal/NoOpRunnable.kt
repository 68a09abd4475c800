/*
 * Runnable whose run does nothing, for slots that require a task.
 */
package com.calvatix.socialsecurity_recognize.flow.universal

internal object NoOpRunnable : Runnable {
    override fun run() {

    }
}
