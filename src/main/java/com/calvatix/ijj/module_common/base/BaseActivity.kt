/*
 * Adds shared screen behaviour on top of BaseMvpActivity: a translucent status bar, a common title
 * bar, and closing the soft keyboard when a touch lands outside the focused EditText. Each touch
 * goes through dispatchTouchEvent, which checks ACTION_DOWN with isShouldHideKeyboard, calls
 * hideKeyboard if needed, and then always hands the event on. initTitle and setHomeAction look
 * views up by id, so they work only after a layout holding the common action views has been set.
 */
package com.calvatix.ijj.module_common.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v7.widget.AppCompatTextView
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.romainpiel.shimmer.Shimmer
import com.calvatix.social.module_common.R
import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class BaseActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpActivity<V, T>() {

    private var shimmer: Shimmer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The translucent status flag is applied only on API 19 and above, so layouts there draw
        // under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }


    }

    override fun onResume() {
        super.onResume()

        // The shimmer is started only when the current layout has an action_feedback view, and a
        // new Shimmer is made on every resume.
        if (findViewById<View>(R.id.action_feedback) != null) {
            val shimmer_view = Shimmer()
            shimmer_view.setDuration(20000)
            shimmer_view.start(findViewById(R.id.action_feedback))
            shimmer = shimmer_view
        }

    }

    override fun onPause() {
        shimmer?.cancel()
        shimmer = null
        super.onPause()
    }

    /**
     * By default the home view finishes the activity; calling setHomeAction afterwards replaces
     * that listener, because a view keeps a single click listener.
     */
    protected fun initTitle(title: String, isShowHomeAction: Boolean = true, isShowMenuAction: Boolean = false) {
        val actionTitle = findViewById<AppCompatTextView>(R.id.common_action_title)
        val actionHome=findViewById<View>(R.id.common_action_home)
        val actionMenu=findViewById<View>(R.id.common_action_menu)
        actionTitle.text = title
        actionHome.visibility = if (isShowHomeAction) View.VISIBLE else View.GONE
        actionMenu.visibility = if (isShowMenuAction) View.VISIBLE else View.GONE

        if (actionHome.visibility == View.VISIBLE) { // 默认的左边点击效果
            findViewById<View>(R.id.common_action_home).onClick {
                finish()
            }
        }


    }

    /**
     * 监听左边的点击事件，可以自己处理
     */
    protected fun setHomeAction(onClick: View.OnClickListener) {
        findViewById<View>(R.id.common_action_home).setOnClickListener(onClick)
    }


    /**
     * 隐藏键盘触发的事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so moves and lifts of the same gesture do not hide the
        // keyboard again.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its box
     * in window coordinates. Edges count as outside: for an EditText at left 100 with width 200, x
     * 150 is inside, while x 100 or 350 hides the keyboard.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private fun hideKeyboard(token: IBinder?) {
        // With no token there is no window to close the keyboard from, so nothing happens.
        if (token != null) {
            val im: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
            }

        }
    }

}
