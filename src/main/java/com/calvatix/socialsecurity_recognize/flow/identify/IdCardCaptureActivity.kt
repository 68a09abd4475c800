/*
 * Runs the two-sided ID card capture for recognition, then hands off to the collect flow. Each tap
 * on a card face launches the system camera into a new timestamped file, and onActivityResult
 * records that path for the face named in currentPhotoRequest and shows a compressed preview.
 * Submitting chains three asynchronous calls in a fixed order: uploadFrontPhoto, then
 * uploadBackPhoto, then uploadIdCardInfo, each starting the next only on success, with the
 * returned image URLs collected into fields along the way. A successful submission either opens
 * the collect tip screen or starts the camera directly, and later results carrying code 2418 are
 * routed to CollectActivity or returned to the caller.
 */
package com.calvatix.socialsecurity_recognize.flow.identify

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v4.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.squareup.picasso.Picasso
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.UniversalFile
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.ijj.module_common.log.L
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.RecognizeConfig
import com.calvatix.socialsecurity_recognize.startCamera
import com.calvatix.socialsecurity_recognize.data.api.ApiService
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.socialsecurity_recognize.flow.collect.CollectActivity
import com.calvatix.socialsecurity_recognize.flow.collect.CollectTipActivity
import kotlinx.android.synthetic.main.activity_id_card_capture.*
import okhttp3.ResponseBody
import org.jetbrains.anko.toast
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.IOException

class IdCardCaptureActivity : UiBaseActivity() {

    companion object {

        /**
         * These two values only tag which face is being shot through currentPhotoRequest; the
         * camera itself is always launched with request code 0x61A.
         */
        val REQUEST_FRONT_PHOTO = 201
        val REQUEST_BACK_PHOTO = 202
    }

    /**
     * Folder that camera() writes captures into; it is assigned in onCreate before any click
     * handler can call camera().
     */
    lateinit var mFilepath: String
    private var mProviderUri: Uri? = null
    private var mUri: Uri? = null
    /**
     * Zero until a capture button is tapped; a camera result arriving while it is still zero
     * matches neither branch and is dropped.
     */
    private var currentPhotoRequest = 0
    /**
     * Local paths of the original captures; both must be set before submit proceeds, and they are
     * deleted only after the server accepts the card info.
     */
    private var frontPhotoPath: String? = null
    private var backPhotoPath: String? = null
    /**
     * Remote URLs parsed from each upload response, sent together by uploadIdCardInfo.
     */
    private var frontPhotoUrl: String? = null
    private var backPhotoUrl: String? = null
    /**
     * Null when no agent member was passed in; a non-null value marks the submission as an agent
     * one and changes where the flow goes next.
     */
    private var agentMember: AgentMember? = null
    private var isRetired = false
    /**
     * Created lazily on the first submit and dismissed on every failure or final response.
     */
    private var uploadDialog: ProgressDialog? = null
    /**
     * Target file of the most recent camera launch, replaced on each launch; onActivityResult
     * reads the path from here rather than from the returned Intent.
     */
    var currentFile: File? = null

    /**
     * Forwarded unchanged to the server as "relatives" and to every screen launched afterwards.
     */
    var isRelative = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_card_capture)

        initTitle(title = "身份认证")

        // Both click handlers only hide their overlay; nothing brings these overlays back on this
        // screen.
        recognize_id_card_remark_action_confirm.setOnClickListener {
            recognize_id_card_remark_container.visibility = View.GONE
        }

        id_card_capture_tip_closer.setOnClickListener {
            id_card_capture_tip_container.visibility = View.GONE
        }

        // Captures go to a Pictures folder on external storage, which the camera app writes to
        // through the EXTRA_OUTPUT URI.
        mFilepath = File(Environment.getExternalStorageDirectory(), "Pictures").path

        agentMember = intent.getSerializableExtra("agentMember") as AgentMember?

        isRelative = intent.getBooleanExtra("isRelative", false)

        // When true, a 2418 result goes straight to CollectActivity ahead of every other routing
        // rule.
        isRetired = intent.getBooleanExtra("isRetired", false)

        findViewById<View>(R.id.take_front_photo).setOnClickListener {
            currentPhotoRequest = REQUEST_FRONT_PHOTO
            camera()
        }

        findViewById<View>(R.id.take_backend_photo).setOnClickListener {
            currentPhotoRequest = REQUEST_BACK_PHOTO
            camera()
        }

        findViewById<View>(R.id.action_submit_id_card_photos).setOnClickListener {
            // Both faces are required; the toast asks the user to take the photos first.
            if (frontPhotoPath.isNullOrEmpty() || backPhotoPath.isNullOrEmpty()) {
                Toast.makeText(this, "请先拍照", Toast.LENGTH_SHORT).show()
            } else {
                // The dialog is made only once; later submits reuse the stored instance.
                if (uploadDialog == null) {
                    uploadDialog = ProgressDialog.show(this, "提交", "正在上传您的照片...")
                }

                // Starts the chain; frontPhotoPath!! inside is safe because of the check above.
                uploadFrontPhoto()
            }
        }
    }

    private fun uploadFrontPhoto() {
        RemoteCollectSource().uploadFile(this, File(frontPhotoPath!!), object : ResponseCallback<ResponseBody> {
            override fun onUpLoadSuccess(bytes: ResponseBody) {
                try {
                    // The response body can be read only once, so its text is taken here and then
                    // parsed by Jackson.
                    val deleteUrl = bytes.string()
                    // A JSON parse failure from Jackson is also an IOException, so it falls into
                    // the same catch as a read failure.
                    val universalFile = ObjectMapper().readValue<UniversalFile>(deleteUrl, object : TypeReference<UniversalFile>() {})
                    if (universalFile != null) {
                        // The local captures are deleted only after the ID card info is accepted. A
                        // failed upload keeps the files so the user can submit again.
                        frontPhotoUrl = universalFile.url
                        uploadBackPhoto()
                    }
                } catch (e: IOException) {
                    // The dialog is dismissed only while the activity is not finishing, so a
                    // screen that is closing is left alone.
                    if (!isFinishing) {
                        uploadDialog?.dismiss()
                    }
                    e.printStackTrace()
                    Toast.makeText(this@IdCardCaptureActivity, "上传失败，请重新拍照并提交", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {
                if (!isFinishing) {
                    uploadDialog?.dismiss()
                }
                e.printStackTrace()
                Toast.makeText(this@IdCardCaptureActivity, "上传失败，请重新拍照并提交", Toast.LENGTH_SHORT).show()
            }

            // Upload progress is ignored; the dialog stays indeterminate.
            override fun onProgress(progress: Int) {
            }
        })
    }

    private fun uploadBackPhoto() {
        // backPhotoPath!! holds because submit checked both paths before the chain began.
        RemoteCollectSource().uploadFile(this, File(backPhotoPath!!), object : ResponseCallback<ResponseBody> {
            override fun onUpLoadSuccess(bytes: ResponseBody) {
                try {
                    val deleteUrl = bytes.string()
                    val universalFile = ObjectMapper().readValue<UniversalFile>(deleteUrl, object : TypeReference<UniversalFile>() {})
                    if (universalFile != null) {
                        backPhotoUrl = universalFile.url
                        // Runs only when the back upload has also succeeded, so both URL fields
                        // are set by the time the info is sent.
                        uploadIdCardInfo()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    if (!isFinishing) {
                        uploadDialog?.dismiss()
                    }
                    Toast.makeText(this@IdCardCaptureActivity, "上传失败，请重新拍照并提交", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {
                if (!isFinishing) {
                    uploadDialog?.dismiss()
                }
                e.printStackTrace()
                Toast.makeText(this@IdCardCaptureActivity, "上传失败，请重新拍照并提交", Toast.LENGTH_SHORT).show()
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    private fun uploadIdCardInfo() {
        // Request body: the two image URLs, agent fields only when an agent member exists, and the
        // relatives flag every time.
        val map = ArrayMap<String, Any?>()
        map["idNumberFaceImageUrl"] = frontPhotoUrl
        map["idNumberNationalUrl"] = backPhotoUrl

        if (agentMember != null) {
            // The agent flag is sent as the string "1", not as a boolean.
            map["isAgent"] = "1"
            map["userId"] = agentMember!!.userId
        }

        map["relatives"] = isRelative
        // Fails with a NullPointerException if the session has no base URL.
        val url = "${AppSession.getInstance().getBaseUrl()!!}/foundation/v1.0/mobile/"
        ApiManager.execute(ApiManager.createService(url, ApiService::class.java)
                .submitIdCardInfo(params = map)
                , ResponseObserver(this, false, { responseEntity ->
            if (!isFinishing) {
                uploadDialog?.dismiss()
                val code = responseEntity.resultCode
                // Only a result code of exactly 0 counts as success; a null or any other code
                // shows the server's message, or the generic retry text when there is none.
                if (code != null && code == 0) {
                    toast("上传成功！")
                    // Deletes the original captures; the compressed copies Luban made for previews
                    // are not touched here.
                    L.d("delete file -> ${File(frontPhotoPath!!).deleteRecursively()}")
                    L.d("delete file -> ${File(backPhotoPath!!).deleteRecursively()}")

                    val sharedPreferences = getSharedPreferences("collectTipPreference", Context.MODE_PRIVATE)
                    // The tip screen is shown unless the preference has been set to false, since
                    // the default is true.
                    val switch = sharedPreferences.getBoolean("collectTipSwitch", true)

                    if (switch) {
                        // Request code 5351 is matched in onActivityResult together with result
                        // code 2418.
                        startActivityForResult(Intent(this, CollectTipActivity::class.java)
                                .putExtra("operationType", RecognizeConfig.CLIENT_RECOGNIZE)
                                .putExtra("agentMember", agentMember)
                                .putExtra("userId", agentMember?.userId?.toString() ?: AppSession.getInstance().getUserInfo()?.userId.toString())
                                .putExtra("isUniversal", intent.getBooleanExtra("isUniversal", false))
                                .putExtra("isRelative", isRelative)
                                .putExtra("isOnlineBidRecognize", intent.getBooleanExtra("isOnlineBidRecognize", false))
                                .putExtra("fileUrl", intent.getStringExtra("fileUrl"))
                                , 5351)

                        // Outside the online bid flow this screen closes at once, so it stays
                        // alive to receive the 5351 result only in the online bid flow.
                        if (!intent.getBooleanExtra("isOnlineBidRecognize", false)) {
                            finish()
                        }
                    } else {
                        val intent = Intent().putExtra("agentMember", agentMember)
                                .putExtra("userId", agentMember?.userId?.toString() ?: AppSession.getInstance().getUserInfo()?.userId.toString())
                                .putExtra("isRelative", isRelative)
                                .putExtra("isOnlineBidRecognize", this@IdCardCaptureActivity.intent
                                        .getBooleanExtra("isOnlineBidRecognize", false))
                                .putExtra("isUniversal", this@IdCardCaptureActivity.intent
                                        .getBooleanExtra("isUniversal", false))

                        // Falls back to 1 image when any link of the global config chain is null.
                        val collectImageNumber = AppSession.getInstance().getGlobalConfig()?.collect?.collectStrategy?.collectImageNumber
                                ?: 1
                        // isBack is true exactly when an agent member was supplied.
                        startCamera(isBack = agentMember != null, needImageCount = collectImageNumber, extras = intent)

                        // Inside this lambda, this is the activity, so this.intent is the
                        // launching Intent and not the local one built above.
                        if (!this.intent.getBooleanExtra("isOnlineBidRecognize", false)) {
                            finish()
                        }
                    }
                } else {
                    toast(getApiExceptionMessage(responseEntity) ?: "上传出错，请重试")
                }
            }
        }))
    }

    private fun camera() {
        // A millisecond timestamp gives each shot its own file, so retaking one face never
        // overwrites the other face's photo.
        val file = "${System.currentTimeMillis()}.jpg"
        currentFile = File(mFilepath, file)
        // A local copy of the mutable field, so the calls below work on one fixed non-null File.
        val currentFile = currentFile!!

        if (!currentFile.parentFile.exists()) {
            currentFile.parentFile.mkdirs()
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The stock camera package is preferred when it is installed; otherwise any app that
        // handles the capture intent may answer.
        if (packageManager.getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProviderUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", currentFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mProviderUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                this.grantUriPermission(packageName, mProviderUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            // Before N a plain file URI is accepted by the camera app.
            mUri = Uri.fromFile(currentFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
        }

        try {
            startActivityForResult(intent, 0x61A)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "摄像头未准备好！", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0x61A -> {
                    // With EXTRA_OUTPUT set, the returned data is usually empty, so success is
                    // judged only by the URI that camera() stored for this SDK level.
                    val targetUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mProviderUri else mUri
                    if (targetUri == null) {
                        Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show()
                    } else {
                        when (currentPhotoRequest) {
                            REQUEST_FRONT_PHOTO -> {
                                frontPhotoPath = currentFile?.path

                                // Luban leaves files under 200 KB uncompressed; the result is used
                                // only for the preview, while the path stored above keeps the
                                // original that is uploaded.
                                Luban.with(this).load(File(frontPhotoPath))
                                        .ignoreBy(200)
                                        .setCompressListener(object : OnCompressListener {
                                            override fun onSuccess(file: File?) {
                                                Picasso.with(this@IdCardCaptureActivity)
                                                        .load(file)
                                                        .config(android.graphics.Bitmap.Config.ARGB_4444)
                                                        .into(findViewById<View>(R.id.take_front_photo) as ImageView)
                                            }

                                            override fun onStart() {
                                            }

                                            // A failed compression only logs the error; the path
                                            // is already recorded, so submitting still works
                                            // without a preview.
                                            override fun onError(e: Throwable?) {
                                                e?.printStackTrace()
                                            }
                                        }).launch()
                            }

                            REQUEST_BACK_PHOTO -> {
                                backPhotoPath = currentFile?.path

                                Luban.with(this).load(File(backPhotoPath))
                                        .ignoreBy(200)
                                        .setCompressListener(object : OnCompressListener {
                                            override fun onSuccess(file: File?) {
                                                Picasso.with(this@IdCardCaptureActivity)
                                                        .load(file)
                                                        .config(android.graphics.Bitmap.Config.ARGB_4444)
                                                        .into(findViewById<View>(R.id.take_backend_photo) as ImageView)
                                            }

                                            override fun onStart() {
                                            }

                                            override fun onError(e: Throwable?) {
                                                e?.printStackTrace()
                                            }
                                        }).launch()
                            }
                        }
                    }
                }
            }
        } else if ((requestCode == 211 || requestCode == 5351) && resultCode == 2418) {
            val imagePaths = data?.getStringExtra("imagePaths")
            if (isRetired) {
                startActivity(Intent(this, CollectActivity::class.java)
                        .putExtra("imagePath", imagePaths)
                        .putExtra("agentMember", agentMember))
            } else if (intent.getBooleanExtra("isOnlineBidRecognize", false)) {
                // Online bid callers get the auth state and id back; authId is -1 when the extra
                // is missing, and both are null when no data Intent came back.
                setResult(2418, Intent().putExtra("authState", data?.getStringExtra("authState"))
                        .putExtra("authId", data?.getLongExtra("authId", -1)))
                finish()
            } else {
                // Both branches mark the collect screen as universal; only the relatives branch
                // also passes isRelative.
                if (isRelative) {
                    startActivity(Intent(this, CollectActivity::class.java)
                            .putExtra("imagePath", imagePaths)
                            .putExtra("agentMember", agentMember)
                            .putExtra("isUniversal", true)
                            .putExtra("isRelative", isRelative))
                } else {
                    startActivity(Intent(this, CollectActivity::class.java)
                            .putExtra("imagePath", imagePaths)
                            .putExtra("agentMember", agentMember)
                            .putExtra("isUniversal", true))
                }
            }

            // Every 2418 result ends this screen once the next step has been started.
            finish()
        }
    }
}
