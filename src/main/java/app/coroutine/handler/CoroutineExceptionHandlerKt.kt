package app.coroutine.handler

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

/**
 * Mechanism for dealing with an unhandled coroutine exception within the specified context.
 */
public fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Invoke an exception handler from the context if present
    context[CoroutineExceptionHandler]?.let {
        // A handler in the context takes full ownership: once it runs, cancellation filtering and
        // job cancellation are skipped.
        it.handleException(context, exception)
        return
    }
    // Cancellation exceptions are not reported
    if (exception is CancellationException) return
    // Cancel the job in the context if it is active, and report the exception to the thread's handler
    val job = context[Job]
    // A job that is already complete or cancelled cannot be cancelled, so the exception goes to
    // the thread's uncaught handler.
    if (job == null || !job.isActive) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    } else {
        job.cancel(CancellationException(exception.message).apply { initCause(exception) })
        // Cancelling only signals a normal cancellation, so the failure also goes to the thread's handler.
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}
