/*
 * Submits collected recognition data through CollectPresenter, optionally after uploading a final
 * image file. In onCreate, if the session is logged in and authed and a "finalBmp" path extra
 * exists, the file is uploaded first. The JSON reply is parsed into UniversalFile, and its url is
 * passed to uploadCollectData. Otherwise uploadCollectData runs at once with a null url. The View
 * getters answer from intent extras. uploadCollectImageComplete shows a success dialog whose
 * confirm button sets a result or opens the result page, chosen by intent flags, and then finishes
 * the activity.
 */
package com.calvatix.socialsecurity_recognize.flow.universal

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.calvatix.ijj.module_common.base.BaseActivity
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.UniversalFile
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.log.L
import com.calvatix.ijj.module_common.widget.DialogClickListener
import com.calvatix.ijj.module_common.widget.DialogHelper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.media.SoundPlayer
import com.calvatix.socialsecurity_recognize.media.auth.request.AuthRequest
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.socialsecurity_recognize.flow.collect.CollectContact
import com.calvatix.socialsecurity_recognize.flow.collect.CollectPresenter
import okhttp3.ResponseBody
import java.io.File

class UniversalCollectUploadActivity: BaseActivity<CollectContact.View, CollectPresenter>(), CollectContact.View {

    /**
     * Set from the "isRelative" extra in onCreate, false when absent. It is passed to
     * uploadCollectData and picks the routing in uploadCollectImageComplete.
     */
    var isRelative = false

    override var mPresenter: CollectPresenter = CollectPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recognize_collect_upload)
        initTitle("上传")

        // Only imagePaths is filled, from the "imagesPath" extra, which is null when absent.
        val request = AuthRequest()
        isRelative = intent.getBooleanExtra("isRelative", false)

        request.imagePaths = intent.getStringArrayListExtra("imagesPath")
        // All three checks must hold to upload a file first; failing any one skips straight to
        // uploadCollectData with a null url.
        if (AppSession.getInstance().isLogin && intent.getStringExtra("finalBmp") != null &&
                AppSession.getInstance().isAuthed) {
            //上传照片图片
            val fileApi = RemoteCollectSource()
            // The path extra is known to be non-null here because of the check above.
            fileApi.uploadFile(this, File(intent.getStringExtra("finalBmp")), object : ResponseCallback<ResponseBody> {

                override fun onUpLoadSuccess(t: ResponseBody) {
                    // An OkHttp ResponseBody can be read only once, so the text is kept in json.
                    val json = t.string()
                    val objectMapper = ObjectMapper()
                    // The anonymous TypeReference subclass keeps the generic target type at
                    // runtime for Jackson.
                    val universalFile = objectMapper.readValue<UniversalFile>(json, object : TypeReference<UniversalFile>() {})
                    // Jackson yields null when the body is the JSON literal null, which is treated
                    // as a failed upload.
                    if (universalFile != null) {
                        L.d("[+]------>>>> finalBmp url: " + universalFile.url)
                        val uri = universalFile.url
                        // The uploaded file's url becomes the image reference sent with the
                        // collect data.
                        mPresenter.uploadCollectData(uri, true, isRelative)
                    } else {//返回文件为空
                        // Both buttons only dismiss, leaving the user on this screen with nothing
                        // submitted.
                        DialogHelper.createDialog(this@UniversalCollectUploadActivity, "上传失败，请重试", "知道了", object : DialogClickListener {
                            override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                                dialogInterface.dismiss()
                            }

                            override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                                dialogInterface.dismiss()
                            }
                        }).show()
                    }
                }

                // Upload failure shows the same retry prompt as an empty reply, after printing the
                // stack trace.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    DialogHelper.createDialog(this@UniversalCollectUploadActivity, "上传失败，请重试", "知道了", object : DialogClickListener {
                        override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                            dialogInterface.dismiss()
                        }

                        override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                            dialogInterface.dismiss()
                        }
                    }).show()
                }

                // Progress updates are ignored.
                override fun onProgress(progress: Int) {

                }
            })

        } else {
            // No image upload, so the collect data is sent with a null url.
            mPresenter.uploadCollectData(null, true, isRelative)
        }
    }

    override fun getAgentMember(): AgentMember? {
        // The Serializable extra is cast to AgentMember, giving null when the extra is absent.
        return intent.getSerializableExtra("agentMember") as AgentMember?
    }

    override fun getAuthScore(): Float? {
        // Returns 0f when "maxScore" is missing, so the result is never null.
        return intent.getFloatExtra("maxScore", 0f)
    }

    override fun getCompareImagePath(): String? {
        return intent.getStringExtra("passedImagePath")
    }

    override fun getIsRelatives(): Boolean? {
        // Rereads the extra, so it matches isRelative as set in onCreate.
        return intent.getBooleanExtra("isRelative", false)
    }

    override fun uploadCollectImageComplete(bizId: Long) {
        // Sound is enabled before play, and the submit sound plays only when the session's
        // isSubmit is set.
        SoundPlayer.getInstance().enable()
        if (AppSession.getInstance().isSubmit) {
            SoundPlayer.getInstance().play(this, R.raw.has_submit)
        }
        val dialog = DialogHelper.createDialog(this@UniversalCollectUploadActivity, "提交成功", "知道了", object : DialogClickListener {
            override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                dialogInterface.dismiss()
                // The branch order differs by mode. When not universal, online-bid wins: with both
                // online-bid and isRelative true, only result 2418 is set and nothing is opened.
                // When universal, relative wins: the same flags open the result page and set no
                // result.
                if (!intent.getBooleanExtra("isUniversal", false)) {
                    if (intent.getBooleanExtra("isOnlineBidRecognize", false)) {
                        L.d("isUniversal = false isOnlineBidRecognize true ------------->>>>>>>>>>>>>>>>>>>              1111111111")
                        val resultIntent = Intent()
                        // The result carries authState "1" and the business id under "authId",
                        // with result code 2418.
                        resultIntent.putExtra("authState", "1")//默认认证成功
                        resultIntent.putExtra("authId", bizId)
                        setResult(2418, resultIntent)
                    } else if (isRelative) {
                        // Opens the result page with the same agent member and recognizeStutas 2.
                        ARouter.getInstance().build("/rela/view/recognizeResult")
                                .withSerializable("agentMember", this@UniversalCollectUploadActivity.intent.getSerializableExtra("agentMember"))
                                .withInt("recognizeStutas", 2)
                                .navigation()
                    }
                    // The activity finishes in every non-universal case, even when neither flag is
                    // set.
                    finish()
                } else {
                    if (isRelative) {
                        ARouter.getInstance().build("/rela/view/recognizeResult")
                                .withSerializable("agentMember", this@UniversalCollectUploadActivity.intent.getSerializableExtra("agentMember"))
                                .withInt("recognizeStutas", 2)
                                .navigation()
                    } else if (intent.getBooleanExtra("isOnlineBidRecognize", false)) {
                        L.d("isUniversal = true isOnlineBidRecognize true ------------->>>>>>>>>>>>>>>>>>>              1111111111")
                        val resultIntent = Intent()
                        resultIntent.putExtra("authState", "1")//默认认证成功
                        resultIntent.putExtra("authId", bizId)
                        setResult(2418, resultIntent)
                    }
                    finish()
                }
            }

            // The negative button does nothing.
            override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {

            }
        })
        // Not cancelable, so the dialog closes only through confirm, which always runs the routing
        // and finish.
        dialog.setCancelable(false)
        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if (!isFinishing) {
            dialog.show()
        }
    }
}
