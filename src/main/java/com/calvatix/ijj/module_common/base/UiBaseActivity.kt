/*
 * Base activity that makes the status bar translucent on KitKat and later, keeps an exit-app
 * broadcast receiver registered from creation until destruction, restarts a shimmer on the
 * feedback view on every resume, and lets subclasses set up a shared title bar through initTitle.
 */
package com.calvatix.ijj.module_common.base

import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import com.romainpiel.shimmer.Shimmer
import com.calvatix.social.module_common.R
import com.calvatix.ijj.module_common.broadcast.ExitAppReceiver
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Activity基类，主要进行一些统一操作
 */
open class UiBaseActivity : AppCompatActivity() {

    /**
     * One instance is kept so onDestroy unregisters exactly the object that onCreate registered.
     */
    private val exitReceiver: ExitAppReceiver = ExitAppReceiver(this)

    private var feedbackShimmer: Shimmer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        //注册退出广播
        registerExitReceiver()
    }

    /**
     * 注册退出广播
     */
    private fun registerExitReceiver() {
        val filter = IntentFilter()
        // Every instance of this class that has not been destroyed receives broadcasts with this
        // action.
        filter.addAction("com.calvatix.exit_app")
        registerReceiver(exitReceiver, filter)
    }

    /**
     * 解除退出广播
     */
    private fun unregisterExitReceiver() {
        unregisterReceiver(exitReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Layouts without the feedback view skip the shimmer, because findViewById returns null
        // for them.
        if (findViewById<View>(R.id.action_feedback) == null) {
            return
        }

        // A new Shimmer is created and started on every resume.
        feedbackShimmer?.cancel()
        val shimmer = Shimmer()
        feedbackShimmer = shimmer
        // Milliseconds: 20 * 1000 gives a 20-second animation.
        shimmer.setDuration(20 * 1000L)
        shimmer.start(findViewById(R.id.action_feedback))
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackShimmer?.cancel()
        feedbackShimmer = null
        unregisterExitReceiver()
    }

    /**
     * 初始化标题
     */
    protected fun initTitle(title: String, isShowHomeAction: Boolean = true, isShowMenuAction: Boolean = false) {
        (findViewById<View>(R.id.common_action_title) as AppCompatTextView).text = title

        // The title, home and menu views must all be in the layout; if one is missing, the cast or
        // the visibility call throws.
        findViewById<View>(R.id.common_action_home).visibility = if (isShowHomeAction) {
            VISIBLE
        } else {
            GONE
        }

        findViewById<View>(R.id.common_action_menu).visibility = if (isShowMenuAction) {
            VISIBLE
        } else {
            GONE
        }

        //默认添加点击事件
        if (findViewById<View>(R.id.common_action_home).visibility == VISIBLE) {
            // Home closes the activity by default, but only when it is shown; calling
            // setHomeClickListener after initTitle replaces this handler.
            findViewById<View>(R.id.common_action_home).onClick {
                finish()
            }
        }
    }

    /**
     * 设置Home的点击事件
     */
    protected fun setHomeClickListener(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.common_action_home).setOnClickListener(onClickListener)
    }
}
