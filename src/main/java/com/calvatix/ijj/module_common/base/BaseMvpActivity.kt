/*
 * Ties a presenter's lifetime to the activity and listens for a shared exit broadcast. onCreate
 * attaches the activity as the presenter's view and registers the receiver for the exit action.
 * onDestroy detaches the view and unregisters, so the two steps stay paired for each instance. The
 * activity is also its own BaseMvpView, giving the presenter a Context, error dialogs and toasts.
 */
package com.calvatix.ijj.module_common.base

import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.calvatix.ijj.module_common.broadcast.ExitAppReceiver
import com.calvatix.ijj.module_common.widget.AlertDialogHelper

/**
 *    Description : activity 的基类
 */

abstract class BaseMvpActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : AppCompatActivity(), BaseMvpView {


    /**
     * Read in onCreate, so it must be ready by the time super.onCreate returns.
     */
    abstract val mPresenter: T

    private val exitReceiver: ExitAppReceiver = ExitAppReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unchecked, so each subclass must itself implement V.
        this.mPresenter.attachView(this as V)
        registerExitReceiver()
    }

    private fun registerExitReceiver() {

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.calvatix.exit_app")
        this.registerReceiver(exitReceiver, intentFilter)

    }

    private fun unRegisterExitReceiver() {

        this.unregisterReceiver(exitReceiver)
    }


    override fun getContext(): Context {
        return this
    }


    /**
     * No dialog is shown once the activity is finishing. A null error shows the default text, and
     * only the positive button honours finish.
     */
    override fun showError(error: String?, finish: Boolean) {
        if (!isFinishing) {
            AlertDialogHelper.DialogHelper.createDialog(this, error ?: "糟糕,出错了", "知道了", object : AlertDialogHelper.DialogClickListener {
                override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                    dialogInterface.dismiss()
                    if (finish) {
                        finish()
                    }
                }

                override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                    dialogInterface.dismiss()
                }
            }).show()
        }
    }

    override fun showMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mPresenter.detachView()
        unRegisterExitReceiver()
    }
}
