/*
 * Opens the feedback screen through ARouter when its click runs.
 */
package com.calvatix.socialsecurity_recognize.flow.main.feedback

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope

class FeedbackClickCoroutine {

    private lateinit var scope: CoroutineScope
    private var view: View? = null

    /**
     * Sets the scope and view on a new instance, not on the receiver, and returns that instance.
     */
    fun create(scope: CoroutineScope, view: View?): FeedbackClickCoroutine {
        val coroutine = FeedbackClickCoroutine()
        coroutine.scope = scope
        coroutine.view = view
        return coroutine
    }

    suspend fun runWithView(scope: CoroutineScope, view: View?) {
        // Builds the feedback route, adds a long extra of 502 under enterPage, and navigates.
        ARouter.getInstance().build("/app/feedback/main")
            .withLong("enterPage", 502)
            .navigation()
    }
}
