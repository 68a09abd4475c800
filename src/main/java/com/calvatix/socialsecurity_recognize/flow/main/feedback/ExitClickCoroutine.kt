/*
 * Holds a coroutine scope and view for an exit click, but running it does nothing.
 */
package com.calvatix.socialsecurity_recognize.flow.main.feedback

import android.view.View
import kotlinx.coroutines.CoroutineScope

class ExitClickCoroutine {

    private lateinit var scope: CoroutineScope
    private var view: View? = null

    /**
     * Sets the scope and view on a new instance, not on the receiver, and returns that instance.
     */
    fun create(scope: CoroutineScope, view: View?): ExitClickCoroutine {
        val coroutine = ExitClickCoroutine()
        coroutine.scope = scope
        coroutine.view = view
        return coroutine
    }

    suspend fun runWithView(scope: CoroutineScope, view: View?) {
        // The click has no action.
    }
}
