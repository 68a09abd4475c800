/*
 * Shows the current user's authentication or collection status, and routes the single action
 * button to the camera, to an upload or collect screen, or back to target selection. Each onResume
 * asks MainPresenter for the configuration. authenticateConfigLoaded stores that configuration in
 * AppSession and then either renders it or, in the helpType mode, first registers the compare
 * images. registerAuthentication builds an AuthRequest off the main thread, uploads it, and on
 * success calls renderAuthInfo, which reads the stored configuration again. The camera result
 * comes back to onActivityResult, which relies on operationType having been set by the button
 * handler before startCamera.
 */
package com.calvatix.socialsecurity_recognize.flow.authenticate

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calvatix.ijj.module_common.base.BaseMvpActivity
import com.calvatix.ijj.module_common.log.L
import com.calvatix.ijj.module_common.widget.AlertDialogHelper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.RecognizeConfig
import com.calvatix.socialsecurity_recognize.startCamera
import com.calvatix.socialsecurity_recognize.media.AuthUploader
import com.calvatix.socialsecurity_recognize.media.auth.request.AuthRequest
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.CxjmUserInfo
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.flow.collect.CollectActivity
import com.calvatix.socialsecurity_recognize.flow.main.MainContact
import com.calvatix.socialsecurity_recognize.flow.main.MainPresenter
import com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity
import com.calvatix.socialsecurity_recognize.util.ImageEncoder
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

/**
 * Acts as its own MainContact.View, and only authenticateConfigLoaded carries behaviour; the other
 * view callbacks do nothing or return empty data.
 */
class AuthenticateDetailActivity : BaseMvpActivity<MainContact.View, MainPresenter>(), MainContact.View {
    override var mPresenter: MainPresenter = MainPresenter()
    /**
     * Tells which flow the next camera result continues. A button handler sets it just before
     * startCamera, and onActivityResult reads it. As a plain field it starts as null in a
     * recreated activity, and a camera result then only shows the failure toast.
     */
    var operationType: Int? = null
    /**
     * Paths of the compare images. In the default mode a non-empty list also marks that
     * registration has already started, so the re-render after a successful upload does not upload
     * again.
     */
    var mCompareImages: MutableList<String?> = mutableListOf()
    /**
     * Holds the subscriptions of both upload stages so that onDestroy can drop their callbacks.
     */
    private val mDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_authenticate_detail)
        supportActionBar?.let {
            it.title = "认证详情"
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the configuration is reloaded each time the screen comes back
        // to the foreground. getIntExtra falls back to 0, so extras without helpType also take the
        // default branch.
        if (intent.extras == null || intent.getIntExtra("helpType", 0) == 0) {
            if (AppSession.getInstance().token != null) {
                mPresenter.loadAuthenticateConfig()
            } else {
                // Without a token no configuration is requested, and the only action in the dialog
                // closes the screen.
                AlertDialogHelper.DialogHelper.createDialog(this, "获取配置失败，请返回尝试重新获取！", "知道了", object : AlertDialogHelper.DialogClickListener {
                    override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                    }

                    override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                        dialogInterface.dismiss()
                        finish()
                    }
                }).show()
            }
        } else {
            if (AppSession.getInstance().token != null) {
                // Agent request: isAgent is sent as the string "1" and agentUserId as a Long,
                // which is -1 when the extra is missing.
                val param = ArrayMap<String, Any>().apply {
                    put("isAgent", "1")
                    put("agentUserId", intent.getLongExtra("agentUserId", -1L))
                }
                mPresenter.loadAuthenticateConfig(param)
            } else {
                AlertDialogHelper.DialogHelper.createDialog(this, "获取配置失败，请返回尝试重新获取！", "知道了", object : AlertDialogHelper.DialogClickListener {
                    override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                    }

                    override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                        dialogInterface.dismiss()
                        finish()
                    }
                }).show()
            }
        }
    }

    /**
     * Rebuilds the screen from the configuration stored in AppSession. A collect section takes
     * precedence: the auth section is read only when collect is null, and with neither present
     * only the name and ID number are filled. Each call replaces the start button's click handler,
     * so the most recently rendered status decides what the button does.
     */
    private fun renderAuthInfo() {
        findViewById<TextView>(R.id.recognize_detail_text_user_name).text = AppSession.getInstance().userInfo?.userName
        findViewById<TextView>(R.id.recognize_detail_text_id_number).text = AppSession.getInstance().userInfo?.idNumber
        val globalConfiguration: GlobalConfig? = AppSession.getInstance().globalConfig
        if (globalConfiguration == null) {
            toast("获取配置信息失败，请返回重试")
            finish()
        } else if (globalConfiguration.collect != null) {
            findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state).text = "当前认证状态：${globalConfiguration.collect!!.collectInfo?.collectStatusName}"
            // Only a missing status or "-2" lets the user start a collection photo.
            // CLIENT_RECOGNIZE then sends the camera result to CollectActivity. Any other status
            // leaves the button grey and unclickable.
            when (globalConfiguration.collect!!.collectInfo?.collectStatus) {
                null, "-2" -> {
                    findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                        operationType = RecognizeConfig.CLIENT_RECOGNIZE
                        startCamera()
                    }
                }
                else -> {
                    // any other collect status disables the button
                    findViewById<Button>(R.id.recognize_detail_action_start_authenticate)
                            .setBackgroundColor(Color.LTGRAY)
                    findViewById<Button>(R.id.recognize_detail_action_start_authenticate)
                            .isClickable = false
                }
            }
        } else if (globalConfiguration.auth != null) {
            // The compare images are registered once: a successful registration calls
            // renderAuthInfo again, which then only renders.
            if (mCompareImages.isEmpty()) {
                mCompareImages.addAll(globalConfiguration.auth?.authStrategy?.compareImages
                        ?: arrayListOf())
                // This uploads before the status widgets below are set.
                registerAuthentication()
            }
            // The status name is written into the shared configuration object, so the cycle
            // headline built further down shows it. When authInfo is null this assignment does
            // nothing.
            if (globalConfiguration.auth?.authInfo?.authStatus == null) {
                globalConfiguration.auth?.authInfo?.authStatusName = "尚未认证"
                findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                    operationType = RecognizeConfig.OPERATION_AUTHENTICATE
                    startCamera()
                }
            } else {
                // "0" and "1" both turn the button into a return to SelectTargetActivity, and "0"
                // also shows the check result block. "-2" and unknown values open the camera for
                // authentication. "-1" colours the label red, shows the reason and labels the
                // button for re-authentication, and its click returns to SelectTargetActivity.
                when (globalConfiguration.auth?.authInfo?.authStatus) {
                    "0" -> {
                        findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state).textColor = Color.GREEN
                        findViewById<LinearLayout>(R.id.recognize_detail_container_check_result).visibility = View.VISIBLE
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate)
                                .text = "返回首页"
                        findViewById<TextView>(R.id.recognize_detail_text_require)
                                .text = resources.getString(R.string.recognize_description)
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // SelectTargetActivity in the task instead of stacking a new one on
                            // top.
                            startActivity(intentFor<SelectTargetActivity>().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }
                    }
                    "1" -> {
                        findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state).textColor = Color.GREEN
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate)
                                .text = "返回首页"
                        findViewById<TextView>(R.id.recognize_detail_text_require)
                                .text = resources.getString(R.string.recognize_description)
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                            startActivity(intentFor<SelectTargetActivity>().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }
                    }
                    "-2" -> {
                        findViewById<TextView>(R.id.recognize_detail_text_require)
                                .text = resources.getString(R.string.take_photo_hint)
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                            operationType = RecognizeConfig.OPERATION_AUTHENTICATE
                            startCamera()
                        }
                    }
                    "-1" -> {
                        findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state).textColor = Color.RED
                        findViewById<TextView>(R.id.recognize_detail_unpass_reason).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.recognize_detail_unpass_reason).text = AppSession.getInstance().globalConfig?.auth?.authInfo?.reason
                        findViewById<LinearLayout>(R.id.recognize_detail_container_check_result).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.recognize_detail_text_require)
                                .text = resources.getString(R.string.recognize_description)
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate)
                                .text = "重新认证"
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                            startActivity(intentFor<SelectTargetActivity>().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }
                    }
                    else -> {
                        findViewById<Button>(R.id.recognize_detail_action_start_authenticate).onClick {
                            operationType = RecognizeConfig.OPERATION_AUTHENTICATE
                            startCamera()
                        }
                    }
                }
            }
            // The cycle decides the headline: a cycle containing "月" uses authMonth, otherwise one
            // containing "年" uses authYear, and a cycle with neither leaves the label unchanged.
            // For example, a missing status with authMonth 3 gives "3月份认证结果：尚未认证".
            if (globalConfiguration.auth!!.authInfo?.cycle.orEmpty().contains("月")) {
                findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state)
                        .text = "${globalConfiguration.auth!!.authInfo?.authMonth}月份认证结果：${globalConfiguration.auth!!.authInfo?.authStatusName}"
            } else if (globalConfiguration.auth!!.authInfo?.cycle.orEmpty().contains("年")) {
                findViewById<TextView>(R.id.recognize_detail_text_current_month_authenticate_state)
                        .text = "${globalConfiguration.auth!!.authInfo?.authYear}年认证结果：${globalConfiguration.auth!!.authInfo?.authStatusName}"
            }
        }
    }

    /**
     * Works in two chained stages. The first builds the AuthRequest on an IO thread. The second
     * uploads it in a separate IO subscription and then re-renders on the main thread. An empty
     * list only shows a toast, and nothing is uploaded.
     */
    private fun registerAuthentication() {
        if (mCompareImages.isNotEmpty()) {
            mDisposables.add(Observable.create(ObservableOnSubscribe<AuthRequest> {
                val request = AuthRequest()
                request.compareUrlList = arrayListOf()
                // compareUrlList holds each path after ImageEncoder.encode, while
                // compressedUrlList keeps the raw paths, both in list order. A null entry makes
                // it!! throw inside create, and RxJava delivers that throw to the error toast.
                request.compareUrlList!!.addAll(mCompareImages.map { ImageEncoder.encode(this@AuthenticateDetailActivity, it!!) })
                request.compressedUrlList = arrayListOf()
                request.compressedUrlList!!.addAll(mCompareImages)
                it.onNext(request)
                it.onComplete()
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ request ->
                mDisposables.add(Observable.create(ObservableOnSubscribe<Unit> {
                    // The upload runs only when a userId is known; otherwise the stream fails with
                    // the read-user-info message. After onError the emitter ignores the onComplete
                    // that follows, so only the error reaches the subscriber. An exception thrown
                    // by upload also ends up in the error toast.
                    AppSession.getInstance().userInfo?.userId?.run {
                        AuthUploader.upload(this@AuthenticateDetailActivity, AppSession.getInstance().userInfo!!.userId!!, request, 1)
                        it.onNext(Unit)
                    } ?: it.onError(RuntimeException("读取用户信息失败，请返回重试"))
                    it.onComplete()
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    L.d("register complete")
                    // Re-rendering reads AppSession again. Because mCompareImages is now
                    // non-empty, this pass does not start another upload.
                    renderAuthInfo()
                }, { throwable ->
                    throwable.printStackTrace()
                    toast("出错了:${throwable.message}")
                }))
            }, { throwable ->
                throwable.printStackTrace()
                toast("出错了:${throwable.message}")
            }))
        } else {
            toast("获取采集照片失败，请返回重试")
        }
    }

    /**
     * Clearing before super disposes both stages, so no upload callback touches views or shows a
     * toast once the activity is gone.
     */
    override fun onDestroy() {
        mDisposables.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 211: result of the camera screen opened by startCamera
        if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
            // The path is passed on unchanged, and it is null if the result carried none.
            val imagePath = data?.getStringExtra("imagePath")
            when (operationType) {
                RecognizeConfig.CLIENT_RECOGNIZE -> startActivity(intentFor<CollectActivity>()
                        .putExtra("imagePath", imagePath))
                RecognizeConfig.OPERATION_AUTHENTICATE -> startActivity(intentFor<AuthenticateUploadActivity>()
                        .putExtra("imagePath", imagePath))
                else -> toast("操作失败，请重试")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up navigation finishes the screen, and the result of super is still returned.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun authenticateConfigLoaded(globalConfig: GlobalConfig?) {
        AppSession.getInstance().globalConfig = globalConfig
        // Uses the same helpType test as onResume. In that mode the list is replaced without an
        // emptiness check, so every configuration load, and so every resume, registers the images
        // again. Rendering then happens only after a successful upload.
        if (intent.extras != null && intent.getIntExtra("helpType", 0) != 0) {
            mCompareImages = globalConfig?.auth?.authStrategy?.compareImages
                    ?: arrayListOf()
            registerAuthentication()
        } else {
            renderAuthInfo()
        }
    }

    /**
     * This screen takes no action on user-level forwarding or auth-time callbacks.
     */
    override fun forwardByUserLevel(cxjmUserInfo: CxjmUserInfo?) {
    }

    /**
     * This screen supplies no place entries: each call returns a new empty map.
     */
    override fun loadPlace(): ArrayMap<String, Any> {
        return ArrayMap()
    }

    override fun showAuthTime(authTime: AuthTime) {
    }
}
