/*
 * Records the authentication photo passed in "imagePath" on the device and uploads the file. It
 * then submits the returned URL for comparison with the config's first compare image and shows the
 * outcome in a dialog that closes the screen. Before the upload starts, onCreate stores a
 * RecordEntity for the path and an AuthenticateEntity with isUpload 0. submit runs from the upload
 * callback and saves that same entity again with isUpload 1 only when the server answers
 * resultCode 0. In help mode the agent member's userId replaces the user's, both on the stored
 * entity and in the request.
 */
package com.calvatix.socialsecurity_recognize.flow.authenticate

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.View
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.widget.DialogClickListener
import com.calvatix.ijj.module_common.widget.DialogHelper
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.social.module_common.networkThrowableToString
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.data.api.ApiService
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.socialsecurity_recognize.database.dao.RecordDao
import com.calvatix.socialsecurity_recognize.database.dao.SessionDao
import com.calvatix.socialsecurity_recognize.database.entity.AuthenticateEntity
import com.calvatix.socialsecurity_recognize.database.entity.RecordEntity
import com.calvatix.socialsecurity_recognize.flow.universal.AuthImageFileTypeToken
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import java.io.File
import java.util.Date

/**
 * Sends the authentication photo ("imagePath") of the user or, in help mode, of the agent member: it
 * goes to the file server, then the authentication (the photo with the config's compare image) to the
 * server, and the answer is shown. Closing the answer goes back to the authentication details.
 */
class AuthenticateUploadActivity : UiBaseActivity() {

    /**
     * Shared by onCreate and submit. It is filled and saved unsent before the upload, then saved
     * again as sent after an accepted submission, so the second save carries the id set in
     * onCreate.
     */
    private val authenticate = AuthenticateEntity()

    /** In help mode (the entry's "helpType") the photo is the agent member's. */
    private val agent: AgentMember?
        get() = AppSession.getInstance().dataInfo?.takeIf { it.getInt("helpType") != 0 }
                ?.getSerializable("agentMember") as AgentMember?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_collect_upload)
        initTitle("上传")
        val imagePath = intent.getStringExtra("imagePath")
        // Without a path there is nothing to record or send, so the dialog is the only outcome and
        // its button closes the screen.
        if (imagePath == null) {
            showAnswer("拍照失败，请返回重试")
            return
        }
        // The photo and the authentication are kept on the device, as the recognition keeps them.
        authenticate.id = RecordDao(this).insert3(RecordEntity().apply {
            // The photo path is kept in the record's idNumber field, the same way CollectActivity
            // stores its photo paths.
            idNumber = imagePath
            createTime = Date()
        })
        // Falls back to the logged-in user's id when not in help mode; if neither is available,
        // userId stays null.
        authenticate.userId = agent?.userId ?: AppSession.getInstance().userInfo?.userId
        authenticate.isUpload = 0
        authenticate.createTime = Date()
        SessionDao(this).save(authenticate)
        // The upload's answer is JSON parsed with AuthImageFileTypeToken, and its url becomes
        // authImage in submit. Progress reports are ignored.
        RemoteCollectSource().uploadFile(this, File(imagePath), object : ResponseCallback<ResponseBody> {
            override fun onUpLoadSuccess(result: ResponseBody) {
                // Reads the whole body as a string once and passes its url, which may be null, to
                // submit.
                submit(ObjectMapper().readValue(result.string(), AuthImageFileTypeToken()).url)
            }

            override fun onError(e: Throwable) {
                // Prefers the network error text, then the exception message, then a generic retry
                // prompt when both are empty or null.
                showAnswer(networkThrowableToString(e).ifEmpty { e.message ?: "上传失败，请重试" })
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    private fun submit(authImage: String?) {
        val params = ArrayMap<String, Any?>()
        params["authImage"] = authImage
        // Only the first compare image of the config is sent. It is null when the config, its
        // strategy or the list is missing or empty.
        params["compareImage"] = AppSession.getInstance().globalConfig?.auth?.authStrategy?.compareImages?.firstOrNull()
        // isAgent and agentUserId are added only in help mode; otherwise the request carries
        // neither key.
        agent?.let {
            params["isAgent"] = "1"
            params["agentUserId"] = it.userId
        }
        AppSession.getInstance().deviceToken?.let { params["deviceToken"] = it }
        params["deviceType"] = "Android"
        params["deviceVersion"] = AppSession.getInstance().deviceVersion
        // A service is built for each call, against the session's baseUrl plus the mobile
        // foundation path.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl + "/foundation/v1.0/mobile/", ApiService::class.java)
                .uploadPass(params = params), ResponseObserver<ResponseEntity<Any>>(this, true) {
            // resultCode 0 means accepted. Only then is the stored authentication marked as sent,
            // so a failed submission keeps isUpload 0 on the device.
            if (it.resultCode == 0) {
                authenticate.isUpload = 1
                SessionDao(this).save(authenticate)
            }
            // On failure the API's own message is shown if it has one, otherwise a generic retry
            // prompt.
            showAnswer(if (it.resultCode == 0) "认证照片已提交" else getApiExceptionMessage(it) ?: "提交失败，请重试")
        })
    }

    private fun showAnswer(message: String) {
        // Callbacks can arrive while the screen is already closing; no dialog is shown then.
        if (isFinishing) return
        // The dialog cannot be cancelled by back or an outside touch, so its single button, which
        // finishes the activity, is the only way out.
        DialogHelper.createDialog(this, message, "知道了", object : DialogClickListener {
            override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                dialogInterface.dismiss()
                finish()
            }

            override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
            }
        }).apply { setCancelable(false) }.show()
    }
}
