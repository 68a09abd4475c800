/*
 * A DefaultObserver for a module request whose callbacks ApiManager.execute delivers on the main
 * thread. The loading dialog is made at construction and shown in onStart, which runs when the
 * observer is subscribed. Every later callback first dismisses it, so whichever of onNext, onError
 * or onComplete comes first closes it. Each UI step first checks liveContext, so a closed screen
 * gets no dialog.
 */
package com.calvatix.ijj.module_common.http

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.calvatix.ijj.module_common.widget.DialogClickListener
import com.calvatix.ijj.module_common.widget.DialogHelper
import com.calvatix.social.module_common.networkThrowableToString
import io.reactivex.observers.DefaultObserver
import java.lang.ref.WeakReference

/**
 * Hands each item to consumerOnNext. With showLoading a progress dialog covers the request; a
 * failure is shown in an alert. The context is held weakly, and with none nothing is shown.
 */
open class ResponseObserver<T : Any>(context: Context?, showLoading: Boolean, private val consumerOnNext: (T) -> Unit)
    : DefaultObserver<T>() {

    /**
     * Held weakly, so a pending request does not keep a closed Activity from being collected.
     */
    private val contextRef = if (context == null) null else WeakReference(context)
    /**
     * Made only when both showLoading and a context are given; otherwise it is null and each
     * progressDialog?. call is skipped.
     */
    private val progressDialog = if (showLoading && context != null) ProgressDialog(context) else null

    init {
        progressDialog?.setMessage("正在努力中...您别急...")
        progressDialog?.setCancelable(false)
    }

    /**
     * The context while it can still show a dialog.
     */
    private fun liveContext(): Context? {
        val context = contextRef?.get()
        // A finishing Activity counts as gone; a context that is not an Activity is returned as it
        // is.
        return if (context is Activity && context.isFinishing) null else context
    }

    override fun onStart() {
        if (liveContext() != null) progressDialog?.show()
    }

    override fun onNext(t: T) {
        // Dismissed before the consumer runs, so the consumer can open its own UI; on a stream
        // with several items the dialog closes at the first.
        dismissDialog()
        consumerOnNext(t)
    }

    override fun onError(e: Throwable) {
        dismissDialog()
        val context = liveContext()
        if (context == null) {
            // With no live context, the error only reaches the stack trace.
            e.printStackTrace()
            return
        }
        // An ApiException carries the server's message from HttpResultFunc; other failures are
        // turned into text by networkThrowableToString. A null or empty result falls back to the
        // default text.
        val message = if (e is ApiException) e.message else networkThrowableToString(e)
        DialogHelper.createDialog(context, if (message.isNullOrEmpty()) "未知错误" else message, "知道了",
                object : DialogClickListener {
                    override fun onPositiveClick(dialog: DialogInterface, view: View) {
                        dialog.dismiss()
                    }

                    override fun onNegativeClick(dialog: DialogInterface, view: View) {
                    }
                }).show()
    }

    override fun onComplete() {
        dismissDialog()
    }

    private fun dismissDialog() {
        // The isShowing check makes the second call, as in onNext followed by onComplete, do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing && liveContext() != null) progressDialog.dismiss()
    }
}
