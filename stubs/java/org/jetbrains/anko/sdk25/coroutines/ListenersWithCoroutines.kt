/*
 * Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk25.coroutines, anko-sdk25-coroutines),
 * which no registry serves, on kotlinx-coroutines 1.x: a click launches the handler as a coroutine
 * on the main thread (at once when the click comes on the main thread).
 */
package org.jetbrains.anko.sdk25.coroutines

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> CoroutineScope(MainThread).launch { handler(v) } }
}

/** Runs coroutines on the main looper. */
private object MainThread : CoroutineDispatcher() {
    private val handler = Handler(Looper.getMainLooper())

    override fun isDispatchNeeded(context: CoroutineContext) = Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
