/*
 * Uploads a collected image, then reports its stored URL together with identity details to the
 * server. onCreate takes the first path from the imagesPath extra and passes it to
 * uploadImageFile. On a successful upload, the response body is parsed into a UniversalFile, and
 * uploadUrlToServer posts its url with the city, county, idNumber, province and userName extras. A
 * server resultCode of 0 opens NfcRecognizePassActivity and closes this screen; other failures
 * show an alert or toast.
 */
package com.calvatix.ijj.module_recognize.flow.nfc

import android.content.Intent
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.MenuItem
import com.fasterxml.jackson.databind.ObjectMapper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.data.api.ApiService
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.ijj.module_common.bean.UniversalFile
import okhttp3.ResponseBody
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast
import java.io.File

class NfcCollectUploadActivity : UiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_collect_upload)
        supportActionBar?.setTitle("上传")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val imagesPath = intent.getStringArrayListExtra("imagesPath")
        // Only the first path is uploaded; any later paths are ignored. A missing or empty list
        // shows an alert whose button closes the screen.
        if (imagesPath != null && imagesPath.isNotEmpty()) {
            uploadImageFile(File(imagesPath[0]))
        } else {
            alert {
                message = "上传失败，请返回重试"
                positiveButton("知道了") {
                    finish()
                }
            }.show()
        }
    }

    private fun uploadImageFile(file: File) {
        RemoteCollectSource().uploadFile(this, file, object : ResponseCallback<ResponseBody> {
            // Progress updates are ignored; the layout shows no progress.
            override fun onProgress(progress: Int) {

            }

            override fun onUpLoadSuccess(t: ResponseBody) {
                // The response body can be read only once, so it is read into a string before
                // parsing.
                val data = t.string()
                // The TypeReference subclass supplies the target type to Jackson at runtime.
                val res: UniversalFile? = ObjectMapper().readValue(data, UniversalFileTypeReference())

                // If parsing yields null, nothing more happens and the screen stays open.
                if (res != null) {
                    uploadUrlToServer(res)
                }
            }

            override fun onError(e: Throwable) {
                alert {
                    message = "数据上传失败,请返回重试"
                    negativeButton("重新采集") {
                        it.dismiss()
                        this@NfcCollectUploadActivity.finish()
                    }
                }.show()
                e.printStackTrace()
            }
        })
    }

    private fun uploadUrlToServer(file: UniversalFile) {
        // Keys are sent as the request parameters, and each value is copied from the extra of the
        // same name.
        val map = ArrayMap<String, String>()
        map["city"] = intent.getStringExtra("city")
        map["collectImageUrl"] = file.url
        map["county"] = intent.getStringExtra("county")
        map["idNumber"] = intent.getStringExtra("idNumber")
        map["province"] = intent.getStringExtra("province")
        map["userName"] = intent.getStringExtra("userName")

        // The `!!` throws if no route server has been stored in the session.
        val request = ApiManager.createService("${AppSession.getInstance().baseUrl!!}/foundation/v1.0/mobile/",
                ApiService::class.java).request(params = map)
        ApiManager.execute(request, ResponseObserver(this, false) {
            val resultCode = it.resultCode
            // Only resultCode 0 counts as success; the screen stays open after any other code, so
            // the user can leave with the up button.
            if (resultCode == 0) {
                toast("上传成功")
                startActivity(Intent(this, NfcRecognizePassActivity::class.java))
                finish()
            } else {
                toast("上传失败")
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            when (it.itemId) {
                // The up arrow closes the screen, and the item still goes to the superclass.
                android.R.id.home -> { finish() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
